/*
 * Starts an engine with the jxbrowser.debug property set. It checks that createTab opens a
 * phone-sized and a desktop-sized debug window and puts each page in the right one. Windows are
 * looked up among all frames of the JVM rather than through references.
 */
package jxbrowser.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTabbedPane;

import jxbrowser.TestEngine;
import jxbrowser.impl.JxBrowserView;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs under a display (xvfb-run). */
class DebugWindowsTest {

    @TempDir
    File dataDir;

    static List<DebugBrowserFrame> debugWindows() {
        // Sorted by width, the 400-wide mobile frame comes before the 1280-wide desktop one.
        return Arrays.stream(Frame.getFrames())
                .filter(DebugBrowserFrame.class::isInstance)
                .map(DebugBrowserFrame.class::cast)
                .sorted(Comparator.comparingInt(Frame::getWidth))
                .collect(Collectors.toList());
    }

    private static JTabbedPane tabsOf(DebugBrowserFrame window) {
        // JFrame.add puts the tabbed pane into the content pane, so it is child 0 there.
        return (JTabbedPane) window.getContentPane().getComponent(0);
    }

    @Test
    void theDebugPropertyOpensBothWindowsAndCreateTabFillsThem() throws Exception {
        // Set before the engine starts; BeforeEngineTest shows that no window opens without it.
        System.setProperty("jxbrowser.debug", "true");
        TestEngine.start(dataDir, TestEngine.NO_PROXY, false);

        // The last argument sends the page to the mobile window when true and to the desktop one
        // when false.
        DebugBrowserComputer.getInstance().createTab("Phone page", "<p>phone</p>", true);
        DebugBrowserComputer.getInstance().createTab("Desktop page", "<p>desktop</p>", false);

        List<DebugBrowserFrame> windows = debugWindows();
        assertEquals(2, windows.size());
        DebugBrowserFrame mobile = windows.get(0);
        DebugBrowserFrame desktop = windows.get(1);
        assertTrue(mobile.isVisible() && desktop.isVisible());
        assertTrue(mobile.getHeight() > mobile.getWidth());
        assertNotEquals(mobile.getTitle(), desktop.getTitle());
        // Tabs may appear after createTab returns, so this polls every 50 ms, 200 times at most,
        // which is ten seconds, until both tabs exist.
        for (int wait = 0; wait < 200 && tabsOf(mobile).getTabCount() + tabsOf(desktop).getTabCount() < 2; wait++) {
            Thread.sleep(50);
        }
        assertEquals("Phone page", tabsOf(mobile).getTitleAt(0));
        assertEquals("<p>phone</p>", ((JxBrowserView) tabsOf(mobile).getComponentAt(0)).getBrowser().getHtml());
        assertEquals(1, tabsOf(desktop).getTabCount());
        assertEquals("<p>desktop</p>", ((JxBrowserView) tabsOf(desktop).getComponentAt(0)).getBrowser().getHtml());
    }
}
