/*
 * Checked exception that turns up as the cause when browsers are requested without an engine.
 */
package jxbrowser.util;

public class JxBrowserNotInitializedException extends Exception {
}
