/*
 * Each test calls the library without a started engine. initialize is refused. Creation fails with
 * JxBrowserNotInitializedException as the cause, whether it is called directly or asynchronously.
 * Debug tabs open no window without the property.
 */
package jxbrowser.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import jxbrowser.TestEngine;
import jxbrowser.debug.DebugBrowserComputer;
import jxbrowser.util.JxBrowserNotInitializedException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What the library does while no engine runs; the stand-in's licence check stays on here. */
class BeforeEngineTest {

    @TempDir
    File dataDir;

    @Test
    void theLicenceKeyIsRefusedAndNothingRuns() {
        assertThrows(IllegalStateException.class,
                () -> JxBrowserUtils.initialize(dataDir, TestEngine.NO_PROXY, false, false));
        // create wraps the checked cause in a RuntimeException.
        RuntimeException e = assertThrows(RuntimeException.class, JxBrowserUtils::create);
        assertInstanceOf(JxBrowserNotInitializedException.class, e.getCause());
        // Without an engine, registering a crash listener returns null.
        assertNull(JxBrowserUtils.addEngineCrashedListener(crashed -> { }));
    }

    @Test
    void asyncCreationFailureReachesTheCallbackAndItsOwnFailureIsLogged() throws Exception {
        CompletableFuture<Throwable> cause = new CompletableFuture<>();
        String log = TestEngine.logOf(() -> {
            JxBrowserUtils.asyncCreate(new JxBrowserCreationCallback() {
                @Override
                public void browserCreated(JxBrowser browser) {
                }

                @Override
                public void browserCreationFailed(Throwable e) {
                    cause.complete(e);
                    // Throwing here checks that a failing callback is logged rather than lost.
                    throw new IllegalStateException("the callback broke");
                }
            });
            assertInstanceOf(JxBrowserNotInitializedException.class, cause.get(10, TimeUnit.SECONDS));
            // Gives the logging of the callback's exception time to happen while standard error is
            // still captured.
            Thread.sleep(500);
        });
        assertTrue(log.contains("IllegalStateException: the callback broke"), log);
    }

    @Test
    void withoutTheDebugPropertyNoDebugWindowOpens() {
        DebugBrowserComputer.getInstance().createTab("Page", "<p>page</p>", false);
        // Counts every frame in the JVM, so this holds only when nothing in this JVM has opened a
        // window.
        assertEquals(0, Frame.getFrames().length);
    }
}
