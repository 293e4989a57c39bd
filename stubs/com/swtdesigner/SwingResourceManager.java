/*
 * Stand-in for the GUI designer's generated helper com.swtdesigner.SwingResourceManager, which no
 * package registry serves. Only the members the program calls: images and icons loaded from the
 * class path relative to a class. A missing resource gives null, as the program expects.
 */
package com.swtdesigner;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;

public class SwingResourceManager {

    public static Image getImage(Class<?> base, String path) {
        URL url = base.getResource(path);
        return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
    }

    public static ImageIcon getIcon(Class<?> base, String path) {
        Image image = getImage(base, path);
        return image == null ? null : new ImageIcon(image);
    }
}
