/*
 * Declares how Observers register, unregister and receive one broadcast text message.
 */
package mivaza.interfaces;

public interface SubjectObserver {
	public void registerObserver(Observer o);

	public void removeObserver(Observer o);

	public void notifyAllObservers(String message);
}
