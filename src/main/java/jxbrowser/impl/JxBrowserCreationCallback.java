/*
 * Receives either the new browser or the failure from an asynchronous creation.
 */
package jxbrowser.impl;

public interface JxBrowserCreationCallback {

    void browserCreated(JxBrowser browser) throws Exception;

    void browserCreationFailed(Throwable e) throws Exception;
}
