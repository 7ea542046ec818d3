// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.engine;

import com.teamdev.jxbrowser.ObjectClosedException;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.event.EngineCrashed;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.profile.Profile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

/** The engine: its profiles and browsers. It starts no Chromium process. */
public final class Engine {

    private static final Logger logger = Logger.getLogger(Engine.class.getName());
    private static volatile boolean licenceChecked = true;

    static {
        logger.setUseParentHandlers(false);
        logger.addHandler(new ConsoleHandler());
    }

    private final EngineOptions options;
    private final List<Browser> browsers = new CopyOnWriteArrayList<>();
    private final Profiles profiles = new Profiles();
    private final List<Consumer<EngineCrashed>> crashListeners = new CopyOnWriteArrayList<>();
    private volatile boolean closed;

    private Engine(EngineOptions options) {
        this.options = options;
    }

    /** Starts an engine. Like the engine with a key it does not hold valid, it refuses every licence key. */
    public static Engine newInstance(EngineOptions options) {
        if (licenceChecked) {
            throw new IllegalStateException("The licence key is refused: the stand-in engine holds no valid key");
        }
        String level = System.getProperty("jxbrowser.logging.level");
        if (level != null) {
            logger.setLevel(Level.parse(level));
        }
        logger.info("Engine started");
        return new Engine(options);
    }

    /** For tests only: switches the licence refusal off for the test's own run. */
    public static void disableLicenceCheckForTests() {
        licenceChecked = false;
    }

    // The engine's own logger, reached through reflection by the library's log bridge
    private static Logger logger() {
        return logger;
    }

    public EngineOptions options() {
        return options;
    }

    public boolean isClosed() {
        return closed;
    }

    public List<Browser> browsers() {
        return browsers;
    }

    public Profiles profiles() {
        if (closed) {
            throw new ObjectClosedException("The engine is closed");
        }
        return profiles;
    }

    public Subscription on(Class<EngineCrashed> event, Consumer<EngineCrashed> listener) {
        // The event argument is ignored and the listener is kept for the engine's whole life: this
        // Subscription offers no unsubscribe, unlike JxBrowser's, which can remove the listener
        // again.
        crashListeners.add(listener);
        return new Subscription();
    }

    public void close() {
        browsers.forEach(Browser::close);
        closed = true;
        logger.info("Engine closed");
    }

    /** For tests: does the engine's part of a crash. The engine closes and tells its listeners the exit code. */
    public void crash(int exitCode) {
        logger.warning("Engine crashed with exit code " + exitCode);
        close();
        crashListeners.forEach(listener -> listener.accept(new EngineCrashed(exitCode)));
    }

    public final class Profiles {

        private final List<Profile> list = new CopyOnWriteArrayList<>();

        public List<Profile> list() {
            return List.copyOf(list);
        }

        public Profile newProfile(String name) {
            Profile profile = new Profile(Engine.this, name);
            list.add(profile);
            return profile;
        }
    }
}
