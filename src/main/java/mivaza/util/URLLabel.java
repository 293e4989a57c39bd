/*
 * Declares an empty class with no fields or methods.
 */
package mivaza.util;

public class URLLabel {
}
