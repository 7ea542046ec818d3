/*
 * Searches a page forwards or backwards for text described by the given parameters.
 */
package jxbrowser.api;

import java.util.Optional;

import jxbrowser.impl.JxBrowserSearchParams;

public interface BrowserSearch {

    Optional<Boolean> findNext(JxBrowserSearchParams params);

    Optional<Boolean> findPrevious(JxBrowserSearchParams params);
}
