/*
 * Push-based source: subscribe registers an observer for values of T.
 */
package reactive;

public interface Observable<T>
{
    public void subscribe(Observer<? super T> observer);
}
