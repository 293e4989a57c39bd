/*
 * Plain stand-in for the Substance look and feel of this name. The only build Maven Central serves
 * refuses Swing work outside the event thread, which this program does from main() on, so the
 * program gets Swing's own Metal look and feel, with plain fonts and narrow button margins so that
 * the program's fixed-size buttons and labels keep their text.
 */
package org.jvnet.substance.skin;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class SubstanceOfficeSilver2007LookAndFeel extends MetalLookAndFeel {

    public SubstanceOfficeSilver2007LookAndFeel() {
        UIManager.put("swing.boldMetal", Boolean.FALSE);
    }

    @Override
    public UIDefaults getDefaults() {
        UIDefaults defaults = super.getDefaults();
        defaults.put("Button.margin", new InsetsUIResource(2, 4, 2, 4));
        return defaults;
    }
}
