/*
 * Each test starts a fresh engine in a fresh temporary folder, and the engine is shut down after
 * each test. The tests check the options the engine starts with, that a second initialize is
 * ignored with an error, that shutdown closes browsers and the engine, and that a crash brings up
 * a new engine with the same folder and proxy.
 */
package jxbrowser.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.EngineOptions;

import java.io.File;
import java.util.logging.Logger;
import java.util.stream.Stream;

import jxbrowser.TestEngine;
import jxbrowser.util.ProxyConfig;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.bridge.SLF4JBridgeHandler;

class EngineTest {

    @TempDir
    File dataDir;

    @AfterEach
    void shutdown() {
        JxBrowserUtils.shutdown();
    }

    @Test
    void initializeStartsTheEngineWithItsOptionsAndLogsThroughSlf4j() throws Exception {
        // Headless with debugging allowed; output is captured while the engine starts.
        String log = TestEngine.logOf(() -> TestEngine.start(dataDir, TestEngine.NO_PROXY, true, true));
        EngineOptions options = TestEngine.engineOf(JxBrowserUtils.create()).options();

        assertTrue(options.userDataDir().toFile().isDirectory());
        // The Chromium folder sits directly in the test folder, and the user data folder sits
        // directly in the Chromium folder.
        assertEquals(dataDir, options.chromiumDir().toFile().getParentFile());
        assertEquals(options.chromiumDir(), options.userDataDir().getParent());
        assertEquals(7, options.switches().size());
        assertEquals(1, options.schemes().size());
        assertEquals(9222, options.remoteDebuggingPort());
        assertTrue(log.contains("INFO com.teamdev.jxbrowser.engine.Engine - Engine started"), log);
        assertTrue(log.contains("INFO jxbrowser.impl.JxBrowserUtils - "), log);
        // The Engine's java.util.logging logger must carry only SLF4J bridge handlers.
        assertTrue(Stream.of(Logger.getLogger(Engine.class.getName()).getHandlers())
                .allMatch(SLF4JBridgeHandler.class::isInstance));
    }

    @Test
    void aSecondInitializeLogsAnErrorAndKeepsTheEngine() throws Exception {
        // This overload starts with debugging off.
        TestEngine.start(dataDir, TestEngine.NO_PROXY, true);
        Engine engine = TestEngine.engineOf(JxBrowserUtils.create());

        String log = TestEngine.logOf(() -> JxBrowserUtils.initialize(dataDir, TestEngine.NO_PROXY, true, true));

        assertTrue(log.contains("ERROR jxbrowser.impl.JxBrowserUtils - "), log);
        assertSame(engine, TestEngine.engineOf(JxBrowserUtils.create()));
        // The second call's debug flag had no effect: the first engine still has no remote
        // debugging port.
        assertNull(engine.options().remoteDebuggingPort());
    }

    @Test
    void shutdownClosesTheBrowsersAndTheEngine() throws Exception {
        TestEngine.start(dataDir, TestEngine.NO_PROXY, false);
        JxBrowser browser = JxBrowserUtils.create();

        JxBrowserUtils.shutdown();

        assertTrue(browser.isDisposed());
        assertTrue(JxBrowserUtils.isDisposed(browser));
        assertTrue(TestEngine.engineOf(browser).isClosed());
    }

    @Test
    void aCrashedEngineIsRestartedWithTheSameFolderAndProxy() throws Exception {
        TestEngine.start(dataDir, new ProxyConfig(true, "proxy.test", 3128, false, null, null), false);
        JxBrowser before = JxBrowserUtils.create();
        Engine crashed = TestEngine.engineOf(before);

        // The crash is logged, so output is captured around it.
        String log = TestEngine.logOf(() -> crashed.crash(3));

        // create after the crash already gets a browser from a new, open engine.
        JxBrowser after = JxBrowserUtils.create();
        Engine restarted = TestEngine.engineOf(after);
        assertNotSame(crashed, restarted);
        assertFalse(restarted.isClosed());
        assertTrue(before.isDisposed());
        // The new engine keeps the user data folder and the proxy config of the crashed one.
        assertEquals(crashed.options().userDataDir(), restarted.options().userDataDir());
        assertEquals(before.getBrowser().profile().proxy().config(), after.getBrowser().profile().proxy().config());
        // The crash line from EngineCrashedConsumer carries the value passed to crash.
        assertTrue(log.contains("INFO jxbrowser.impl.EngineCrashedConsumer - ") && log.contains("3"), log);
    }
}
