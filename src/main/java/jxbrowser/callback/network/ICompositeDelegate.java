/*
 * Lets callers add and remove delegates of type T while running.
 */
package jxbrowser.callback.network;

public interface ICompositeDelegate<T> {

    void add(T delegate);

    void remove(T delegate);
}
