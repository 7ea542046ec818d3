/*
 * Decides whether a browser may go to a given address.
 */
package jxbrowser.api;

public interface NavigationUrlAcceptor {

    boolean acceptURL(String url);
}
