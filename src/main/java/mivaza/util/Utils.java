package mivaza.util;

public class Utils {

    /**
     * True when every character is a digit or '+'.
     */
    public static boolean containsOnlyNumbersAndPlus(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Constants.VALID_ASCII_CHARS_RECEIVER.indexOf(text.charAt(i)) == -1) {
                return false;
            }
        }
        return true;
    }
}
