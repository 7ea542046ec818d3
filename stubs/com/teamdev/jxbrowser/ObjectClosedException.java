// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser;

/** Thrown when a closed object is used. */
public class ObjectClosedException extends IllegalStateException {

    public ObjectClosedException(String message) {
        super(message);
    }
}
