/*
 * All tests share one engine started in a static temporary folder, and each test makes its own
 * browser through the browser helper, which loads the HTML right after creation. Logging is
 * checked by recording SLF4J events into a queue. Search is checked by stepping through hits, and
 * zoom by sending made-up key and wheel events to the view's own listeners. Printing is checked by
 * reading the PDF back with PDFBox.
 */
package jxbrowser.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.ObjectClosedException;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.PrintHtmlCallback;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayDeque;
import java.util.Base64;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;

import jxbrowser.TestEngine;
import jxbrowser.callback.PDFExporterCallback;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.event.EventRecordingLogger;
import org.slf4j.event.SubstituteLoggingEvent;
import org.slf4j.helpers.SubstituteLogger;

/** A browser's page: drawn, logged, searched, shown in Swing and printed to PDF. */
class PageTest {

    /**
     * findNext and findPrevious report a miss as a present false, not as an empty Optional.
     */
    private static final Optional<Boolean> FOUND = Optional.of(true);
    private static final Optional<Boolean> NOT_FOUND = Optional.of(false);
    private static final int CTRL = InputEvent.CTRL_DOWN_MASK;

    @TempDir
    static File dataDir;

    private final Queue<SubstituteLoggingEvent> events = new ArrayDeque<>();

    @BeforeAll
    static void start() throws Exception {
        TestEngine.start(dataDir, TestEngine.NO_PROXY, false);
    }

    private static JxBrowser browser(String html) {
        JxBrowser browser = JxBrowserUtils.create();
        browser.setHtml(html);
        return browser;
    }

    /**
     * Scans the top-left 400 by 100 pixels, so the image must be at least that big. Only the low
     * byte of each RGB value, the blue channel, is read: white gives 255, black text gives 0, and
     * anything below 128 counts as dark.
     */
    private static boolean hasDarkPixels(BufferedImage image) {
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 400; x++) {
                if ((image.getRGB(x, y) & 0xff) < 128) {
                    return true;
                }
            }
        }
        return false;
    }

    private void logState(JxBrowser browser) {
        JxBrowserUtils.logErrorBrowserStateSilently(browser, new EventRecordingLogger(
                new SubstituteLogger("test", events, false), events), "Caller", new IllegalStateException("boom"));
    }

    @Test
    void thePageIsLoadedDrawnAndLoggedWithItsScreenshot() throws Exception {
        assertFalse(hasDarkPixels(browser("").getScreenshot()));
        JxBrowser browser = browser("<h1>Hello</h1>");
        assertEquals("<h1>Hello</h1>", browser.getHtml());
        // The address of a page loaded from an HTML string counts as local.
        assertTrue(new LocalNavigationUrlAcceptor().acceptURL(browser.getCurrentLocation()));
        assertTrue(hasDarkPixels(browser.getScreenshot()));

        logState(browser);

        // The arguments run: caller name, address, Base64 of the HTML, Base64 PNG of the
        // screenshot, then text containing the exception.
        SubstituteLoggingEvent event = events.remove();
        assertEquals(1, event.getMarkers().size());
        Object[] values = event.getArgumentArray();
        assertEquals("Caller", values[0]);
        assertEquals(browser.getCurrentLocation(), values[1]);
        assertEquals("<h1>Hello</h1>", new String(Base64.getDecoder().decode((String) values[2])));
        BufferedImage screenshot = JxBrowserUtils.fromBase64ToImagePNG((String) values[3]);
        assertTrue(screenshot.getWidth() == 1920 && hasDarkPixels(screenshot));
        assertTrue(((String) values[4]).contains("IllegalStateException: boom"));
    }

    @Test
    void aClosedBrowserIsLoggedWithoutThrowing() {
        JxBrowser browser = browser("<p>closed</p>");
        browser.getBrowser().close();

        // Logging a closed browser doesn't throw; the ObjectClosedException from reading it
        // becomes the event's throwable.
        logState(browser);

        assertFalse(JxBrowserUtils.isNotDisposed(browser));
        assertInstanceOf(ObjectClosedException.class, events.remove().getThrowable());
    }

    @Test
    void searchWalksTheHitsWithCaseWholeWordsAndWrapAround() {
        // Without regard to case, cat occurs four times here: cat, Cat, the start of catalog, and
        // cat again.
        JxBrowserSearch search = new JxBrowserSearch(browser("<p>cat Cat catalog cat \"it's a\\b\" über</p>").getBrowser());
        JxBrowserSearchParams any = new JxBrowserSearchParams("cat", false, false, false);

        // Without wrapArround the fifth findNext misses. The three findPrevious calls then walk
        // back to the first hit, and a fourth one misses.
        for (int hit = 0; hit < 4; hit++) {
            assertEquals(FOUND, search.findNext(any));
        }
        assertEquals(NOT_FOUND, search.findNext(any));
        for (int hit = 0; hit < 3; hit++) {
            assertEquals(FOUND, search.findPrevious(any));
        }
        assertEquals(NOT_FOUND, search.findPrevious(any));
        // With wrapArround the backward search jumps from the first hit to the last.
        assertEquals(FOUND, search.findPrevious(new JxBrowserSearchParams("cat", false, true, false)));
        assertEquals(NOT_FOUND, search.findNext(new JxBrowserSearchParams("dog", false, true, false)));

        JxBrowserSearchParams upper = new JxBrowserSearchParams("Cat", true, true, false);
        // Case-sensitive Cat matches only once, so the second find wraps back to that hit, and
        // without wrapArround the next one misses.
        assertEquals(FOUND, search.findNext(upper));
        assertEquals(FOUND, search.findNext(upper));
        assertEquals(NOT_FOUND, search.findNext(new JxBrowserSearchParams("Cat", true, false, false)));
        // With whole words, catalo inside catalog is no hit; without them it is one.
        assertEquals(NOT_FOUND, search.findNext(new JxBrowserSearchParams("catalo", false, true, true)));
        assertEquals(FOUND, search.findNext(new JxBrowserSearchParams("catalo", false, true, false)));
        assertEquals(FOUND, search.findNext(new JxBrowserSearchParams("\"it's a\\b\"", true, true, true)));
        // Matching without regard to case also covers non-ASCII letters: Über finds über.
        assertEquals(FOUND, search.findNext(new JxBrowserSearchParams("Über", false, true, true)));
    }

    @Test
    void onlyLocalAddressesAreAccepted() {
        LocalNavigationUrlAcceptor acceptor = new LocalNavigationUrlAcceptor();
        // The scheme is compared without regard to case, so FILE and About pass, and a data
        // address may hold a newline.
        assertTrue(acceptor.acceptURL(new File("page.html").toURI().toString())
                && acceptor.acceptURL("FILE:///page.html")
                && acceptor.acceptURL("data:text/html,<p>\n</p>")
                && acceptor.acceptURL("About:Blank"));
        assertFalse(acceptor.acceptURL("http://example.test/") || acceptor.acceptURL("https://example.test/"));
    }

    @Test
    void zoomKeysAndTheWheelZoomOnlyWithControlOrMeta() {
        JxBrowserView view = new JxBrowserView(browser(""));
        Browser browser = view.getBrowser().getBrowser();
        BrowserView component = view.getBrowserView();
        // The test takes the first key listener and the first wheel listener of the Swing view as
        // the zoom handlers.
        KeyListener keys = component.getKeyListeners()[0];
        MouseWheelListener wheel = component.getMouseWheelListeners()[0];

        // Ctrl with numpad plus and Meta with equals each zoom in one step: 100 to 110 to 120.
        keys.keyPressed(new KeyEvent(component, KeyEvent.KEY_PRESSED, 0, CTRL, KeyEvent.VK_ADD, '+'));
        keys.keyPressed(new KeyEvent(component, KeyEvent.KEY_PRESSED, 0, InputEvent.META_DOWN_MASK, KeyEvent.VK_EQUALS, '='));
        assertEquals(120, browser.zoomLevel());
        // Ctrl with numpad minus and Ctrl with the minus key each zoom out one step, back to 100.
        keys.keyPressed(new KeyEvent(component, KeyEvent.KEY_PRESSED, 0, CTRL, KeyEvent.VK_SUBTRACT, '-'));
        keys.keyPressed(new KeyEvent(component, KeyEvent.KEY_PRESSED, 0, CTRL, KeyEvent.VK_MINUS, '-'));
        assertEquals(100, browser.zoomLevel());
        // The last MouseWheelEvent argument is the wheel rotation: -1 zooms in to 110, then 2
        // brings the zoom back to 100.
        wheel.mouseWheelMoved(new MouseWheelEvent(component, MouseWheelEvent.MOUSE_WHEEL, 0, CTRL, 0, 0, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
        assertEquals(110, browser.zoomLevel());
        wheel.mouseWheelMoved(new MouseWheelEvent(component, MouseWheelEvent.MOUSE_WHEEL, 0, CTRL, 0, 0, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 2));
        assertEquals(100, browser.zoomLevel());

        keys.keyPressed(new KeyEvent(component, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ADD, '+'));
        wheel.mouseWheelMoved(new MouseWheelEvent(component, MouseWheelEvent.MOUSE_WHEEL, 0, 0, 0, 0, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
        assertEquals(100, browser.zoomLevel());
    }

    private static CountDownLatch printed(JxBrowser browser, File file) {
        CountDownLatch latch = new CountDownLatch(1);
        browser.getBrowser().set(PrintHtmlCallback.class, new PDFExporterCallback(file, latch));
        browser.getBrowser().mainFrame().print();
        return latch;
    }

    @Test
    void printingWritesAnA4PdfOfThePageUnlessTheFileCannotBeWritten() throws Exception {
        File file = new File(dataDir, "page.pdf");
        // The count is already 0 when print returns, so no waiting is needed here.
        assertEquals(0, printed(browser("<h1>Report</h1><p>Printed page</p>"), file).getCount());
        try (PDDocument pdf = Loader.loadPDF(file)) {
            assertEquals(1, pdf.getNumberOfPages());
            assertEquals(PDRectangle.A4.getHeight(), pdf.getPage(0).getMediaBox().getHeight(), 0.5);
            String text = new PDFTextStripper().getText(pdf);
            assertTrue(text.contains("Report") && text.contains("Printed page"), text);
        }
        File unwritable = new File(dataDir, "missing/page.pdf");
        // The file sits in a folder that doesn't exist, so it can't be written. The latch is still
        // released, so nothing waits forever, and no file appears.
        assertEquals(0, printed(browser("<p>page</p>"), unwritable).getCount());
        assertFalse(unwritable.exists());
    }
}
