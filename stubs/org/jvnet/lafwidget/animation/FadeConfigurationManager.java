/*
 * Plain stand-in for the Substance widget library's fade manager. The stand-in look and feel
 * (Metal) has no fade animations, so there is nothing to turn off.
 */
package org.jvnet.lafwidget.animation;

import java.awt.Component;

public class FadeConfigurationManager {
    private static final FadeConfigurationManager INSTANCE = new FadeConfigurationManager();

    public static FadeConfigurationManager getInstance() {
        return INSTANCE;
    }

    public void disallowFades(FadeKind fadeKind, Component component) {
    }
}
