/*
 * Callback contract: an implementer receives each text message a subject broadcasts.
 */
package mivaza.interfaces;

public interface Observer {
	public void update(String message);
}
