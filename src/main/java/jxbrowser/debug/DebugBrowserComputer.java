package jxbrowser.debug;

import javax.swing.SwingUtilities;

import jxbrowser.impl.JxBrowser;
import jxbrowser.impl.JxBrowserCreationCallback;
import jxbrowser.impl.JxBrowserUtils;

public class DebugBrowserComputer {

    private static DebugBrowserComputer instance;
    private static DebugBrowserFrame desktopFrame;
    private static DebugBrowserFrame mobileFrame;
    private static boolean enabled;
    private static final Object lock = new Object();

    private DebugBrowserComputer() {
    }

    public static DebugBrowserComputer getInstance() {
        if (instance == null) {
            synchronized (DebugBrowserComputer.class) {
                if (instance == null) {
                    instance = new DebugBrowserComputer();
                }
            }
        }
        return instance;
    }

    static {
        // Decodes the XOR-encoded string constants, stored as length-prefixed chunks.
        String[] strings = new String[3];
        int count = 0;
        String encoded = "*Z\u0004+\u000c\"$\u001cP\u0011-\u000epf\u0003P\u00047\u0007g\u0015*Z\u0004+\u000c\"$\u001cP\u0011-\u000epf\nZ\u00155\u001fm6\u000f\u0004G\u0004,\u0004u5\u000bMH:\u000e`3\u0009";
        int encodedLength = encoded.length();
        int chunkLength = 20;
        int position = -1;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 110;
                        break;
                    case 1:
                        key = 63;
                        break;
                    case 2:
                        key = 102;
                        break;
                    case 3:
                        key = 94;
                        break;
                    case 4:
                        key = 107;
                        break;
                    case 5:
                        key = 2;
                        break;
                    default:
                        key = 70;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            break;
        }

    	desktopFrame = null;
    	mobileFrame = null;
        if (Boolean.TRUE.toString().equals(System.getProperty(strings[2]))) {
            desktopFrame = new DebugBrowserFrame(strings[1], DebugBrowserFrame.BrowserType.DESKTOP);
            mobileFrame = new DebugBrowserFrame(strings[0], DebugBrowserFrame.BrowserType.MOBILE);
            enabled = true;
        }
    }

    public void createTab(String title, String html, boolean mobile) {
        if (!enabled) {
            return;
        }
        JxBrowserUtils.asyncCreate(new TabCreator(title, html, mobile));
    }

    private static class TabCreator implements JxBrowserCreationCallback {

        private final String title;
        private final String html;
        private final boolean mobile;

        private TabCreator(String title, String html, boolean mobile) {
            this.title = title;
            this.html = html;
            this.mobile = mobile;
        }

        @Override
        public void browserCreated(JxBrowser browser) throws Exception {
            SwingUtilities.invokeAndWait(() -> {

final int m_flag = DebugBrowserFrame.flag;

                synchronized (lock) {
                    browser.setHtml(html);
                    if (mobile) {
                        mobileFrame.createTab(browser, title);
                        if (m_flag != 0) {
                            desktopFrame.createTab(browser, title);
                        }
                    } else {
                        desktopFrame.createTab(browser, title);
                    }
                }
            });
        }

        @Override
        public void browserCreationFailed(Throwable e) throws Exception {
        }
    }
}
