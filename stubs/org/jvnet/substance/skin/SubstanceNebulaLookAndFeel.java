/*
 * Plain stand-in for the Substance look and feel of this name: the same Metal look and feel as the
 * stand-in SubstanceOfficeSilver2007LookAndFeel.
 */
package org.jvnet.substance.skin;

public class SubstanceNebulaLookAndFeel extends SubstanceOfficeSilver2007LookAndFeel {
}
