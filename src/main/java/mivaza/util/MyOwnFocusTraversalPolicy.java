package mivaza.util;

import java.awt.Component;
import java.util.Vector;

import com.swtdesigner.FocusTraversalOnArray;

/**
 * Moves the focus through the given components in order and wraps around.
 */
public class MyOwnFocusTraversalPolicy extends FocusTraversalOnArray {

    public MyOwnFocusTraversalPolicy(Vector<Component> order) {
        super(order.toArray(new Component[0]));
    }
}
