/*
 * Plain stand-in for the Substance widget library's fade kinds (see FadeConfigurationManager).
 */
package org.jvnet.lafwidget.animation;

public enum FadeKind {
    ROLLOVER, GHOSTING_BUTTON_PRESS, ARM, FOCUS_LOOP_ANIMATION
}
