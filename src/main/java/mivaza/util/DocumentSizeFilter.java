/*
 * Caps a Swing document's length. insertString is handled as a replace of zero characters, so the
 * one check in replace covers typing, pasting and overwriting alike. An edit that would overflow
 * is dropped whole, not cut down to fit.
 */
package mivaza.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Refuses inserts and replacements that would make the document longer than the limit.
 */
public class DocumentSizeFilter extends DocumentFilter {

    private int maxCharacters;

    public DocumentSizeFilter(int maxCharacters) {
        this.maxCharacters = maxCharacters;
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String str, AttributeSet attr) throws BadLocationException {
        replace(fb, offset, 0, str, attr);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String str, AttributeSet attrs) throws BadLocationException {
        int added = str == null ? 0 : str.length();
        // New length is the old length minus the removed characters plus the added ones. With
        // limit 160 and length 158, replacing 2 characters by 4 gives 160 and passes, while
        // replacing them by 5 gives 161 and is dropped.
        if (fb.getDocument().getLength() - length + added <= maxCharacters) {
            super.replace(fb, offset, length, str, attrs);
        }
    }
}
