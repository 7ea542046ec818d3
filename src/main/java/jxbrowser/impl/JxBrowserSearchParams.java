/*
 * Carries one search request: the text plus flags for case sensitivity, wrapArround and whole
 * words. PageTest shows a search without wrapArround stopping after the last hit, and whole words
 * rejecting part of a word.
 */
package jxbrowser.impl;

public class JxBrowserSearchParams {

    private final String text;
    private final boolean caseSensitive;
    private final boolean wrapArround;
    private final boolean wholeWords;

    public JxBrowserSearchParams(String text, boolean caseSensitive, boolean wrapArround, boolean wholeWords) {
        this.text = text;
        this.caseSensitive = caseSensitive;
        this.wrapArround = wrapArround;
        this.wholeWords = wholeWords;
    }

    public String getText() {
        return text;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public boolean isWrapArround() {
        return wrapArround;
    }

    public boolean isWholeWords() {
        return wholeWords;
    }
}
