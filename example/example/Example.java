/*
 * Walks once through the library's main path: start the engine in a folder under the system temp
 * directory, load an HTML string into a new browser, search it, print it to PDF, log its state and
 * shut down. Every later step needs the engine from initialize, so a refused start ends the
 * program at once.
 */
package example;

import com.teamdev.jxbrowser.browser.callback.PrintHtmlCallback;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jxbrowser.callback.PDFExporterCallback;
import jxbrowser.impl.BrowserContextFileSystemController;
import jxbrowser.impl.JxBrowser;
import jxbrowser.impl.JxBrowserSearch;
import jxbrowser.impl.JxBrowserSearchParams;
import jxbrowser.impl.JxBrowserUtils;
import jxbrowser.util.ProxyConfig;

import org.slf4j.LoggerFactory;

/** What a program does with the library: start the engine, show a page, search it, export it, log it, stop. */
public class Example {

    public static void main(String[] args) throws Exception {
        File dataDir = new File(System.getProperty("java.io.tmpdir"), BrowserContextFileSystemController.DEFAULT_DATA_DIR);
        try {
            // The arguments are the data folder, a config with the proxy off, then the headless
            // and debug flags; initialize throws IllegalStateException when the engine refuses to
            // start.
            JxBrowserUtils.initialize(dataDir, new ProxyConfig(false, null, 0, false, null, null), true, false);
        } catch (IllegalStateException e) {
            System.out.println("The engine did not start: " + e.getMessage());
            System.exit(1);
        }
        System.out.println("Engine started in " + dataDir);

        JxBrowser browser = JxBrowserUtils.create();
        browser.setHtml("<h1>Example</h1><p>A page with a word to find.</p>");
        System.out.println("Page at " + browser.getCurrentLocation());

        System.out.println("Found 'word': " + new JxBrowserSearch(browser.getBrowser())
                .findNext(new JxBrowserSearchParams("word", false, true, true)).orElse(false));

        File pdf = new File(dataDir, "example.pdf");
        CountDownLatch printed = new CountDownLatch(1);
        browser.getBrowser().set(PrintHtmlCallback.class, new PDFExporterCallback(pdf, printed));
        browser.getBrowser().mainFrame().print();
        // The latch is released even when the PDF can't be written, so the file check is what
        // shows success; await gives up after ten seconds.
        System.out.println("PDF written to " + pdf + ": " + (printed.await(10, TimeUnit.SECONDS) && pdf.isFile()));

        JxBrowserUtils.logErrorBrowserStateSilently(browser, LoggerFactory.getLogger(Example.class),
                Example.class.getName(), new Exception("example error"));
        JxBrowserUtils.shutdown();
        System.out.println("Browser closed: " + browser.isDisposed());
    }
}
