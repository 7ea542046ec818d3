/*
 * Gives tests one way to start the engine and to capture its output. start turns the licence check
 * off before initializing, engineOf reaches the engine behind a browser, and logOf collects
 * standard error around an action.
 */
package jxbrowser;

import com.teamdev.jxbrowser.engine.Engine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import jxbrowser.impl.JxBrowser;
import jxbrowser.impl.JxBrowserUtils;
import jxbrowser.util.ProxyConfig;

/** Starts the library's engine behind the stand-in's licence check, and reads what it logs. */
public final class TestEngine {

    /**
     * Proxy off, no host, port 0 and no proxy login.
     */
    public static final ProxyConfig NO_PROXY = new ProxyConfig(false, null, 0, false, null, null);

    private TestEngine() {
    }

    public static void start(File dataDir, ProxyConfig proxyConfig, boolean headless) throws Exception {
        start(dataDir, proxyConfig, headless, false);
    }

    public static void start(File dataDir, ProxyConfig proxyConfig, boolean headless, boolean debugAllowed)
            throws Exception {
        // Must come before forceInitialize; with the check on, initialize throws
        // IllegalStateException, as BeforeEngineTest shows.
        Engine.disableLicenceCheckForTests();
        JxBrowserUtils.forceInitialize(dataDir, proxyConfig, headless, debugAllowed);
    }

    public static Engine engineOf(JxBrowser browser) {
        return browser.getBrowser().profile().engine();
    }

    public interface Action {
        void run() throws Exception;
    }

    /** What is logged to standard error while the action runs. */
    public static String logOf(Action action) throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush is on so each line reaches the buffer at once; System.setErr is global, so
        // output from any thread is captured meanwhile.
        System.setErr(new PrintStream(log, true));
        try {
            action.run();
        } finally {
            // Restored in finally, so a failing action doesn't leave standard error redirected for
            // later tests.
            System.setErr(err);
        }
        return log.toString();
    }
}
