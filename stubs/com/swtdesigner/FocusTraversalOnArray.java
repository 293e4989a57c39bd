/*
 * Stand-in for the GUI designer's com.swtdesigner.FocusTraversalOnArray, which no package registry
 * serves: a focus traversal policy that steps through the given components in order and wraps
 * around at both ends.
 */
package com.swtdesigner;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

public class FocusTraversalOnArray extends FocusTraversalPolicy {
    private final Component[] components;

    public FocusTraversalOnArray(Component[] components) {
        this.components = components;
    }

    private int indexOf(Component component) {
        for (int i = 0; i < components.length; i++) {
            if (components[i] == component) {
                return i;
            }
        }
        return -1;
    }

    public Component getComponentAfter(Container container, Component component) {
        return components[(indexOf(component) + 1) % components.length];
    }

    public Component getComponentBefore(Container container, Component component) {
        int index = indexOf(component);
        return components[(index <= 0 ? components.length : index) - 1];
    }

    public Component getFirstComponent(Container container) {
        return components[0];
    }

    public Component getLastComponent(Container container) {
        return components[components.length - 1];
    }

    public Component getDefaultComponent(Container container) {
        return getFirstComponent(container);
    }
}
