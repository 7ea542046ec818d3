/*
 * Wraps one engine browser and passes each call straight through to it. Page HTML goes in and out
 * through the main frame; the address, screenshot and closed state come from the browser; zoom
 * steps go to the browser; and key and mouse-wheel callbacks are registered on it by their class.
 */
package jxbrowser.impl;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.input.MoveMouseWheelCallback;
import com.teamdev.jxbrowser.browser.callback.input.PressKeyCallback;

import java.awt.image.BufferedImage;
import java.util.Optional;

public class JxBrowser {

    public static int counter;

    private final Browser browser;

    public JxBrowser(Browser browser) {
        this.browser = browser;
    }

    public Browser getBrowser() {
        return browser;
    }

    public void setHtml(String html) {
        browser.mainFrame().loadHtml(html);
    }

    public String getHtml() {
        return browser.mainFrame().html();
    }

    public String getCurrentLocation() {
        return browser.url();
    }

    public BufferedImage getScreenshot() {
        return browser.bitmap();
    }

    public boolean isDisposed() {
        return browser.isClosed();
    }

    public void setPressKeyCallback(PressKeyCallback callback) {
        browser.set(PressKeyCallback.class, callback);
    }

    public void setMouseWheelCallBack(MoveMouseWheelCallback callback) {
        browser.set(MoveMouseWheelCallback.class, callback);
    }

    public void zoomIn() {
        browser.zoomIn();
    }

    public void zoomOut() {
        browser.zoomOut();
    }

    /**
     * Runs the script in the main frame and keeps only a Boolean result: a string, a number or
     * null gives an empty Optional, since null fails instanceof.
     */
    public static Optional<Boolean> executeJavaScriptAndReturnValue(Browser browser, String script) {
        Object value = browser.mainFrame().executeJavaScript(script);
        return value instanceof Boolean ? Optional.of((Boolean) value) : Optional.empty();
    }
}
