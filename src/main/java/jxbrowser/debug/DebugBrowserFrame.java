/*
 * Window whose tabs each show one browser view; createTab wraps each browser in a new view. The
 * type picks a tall, phone-shaped size of 400 by 800 or a wide one of 1280 by 800, and the window
 * appears as soon as it is built.
 */
package jxbrowser.debug;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import jxbrowser.impl.JxBrowser;
import jxbrowser.impl.JxBrowserView;

public class DebugBrowserFrame extends JFrame {

    public static int flag;

    public enum BrowserType { DESKTOP, MOBILE }

    private final JTabbedPane tabs = new JTabbedPane();

    public DebugBrowserFrame(String title, BrowserType type) {
        super(title);
        add(tabs);
        if (type == BrowserType.MOBILE) {
            setSize(400, 800);
        } else {
            setSize(1280, 800);
        }
        setVisible(true);
    }

    public void createTab(JxBrowser browser, String title) {
        tabs.addTab(title, new JxBrowserView(browser));
    }
}
