// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.profile;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.net.Network;
import com.teamdev.jxbrowser.net.proxy.Proxy;

/** An engine profile: its browsers share its network, proxy and spell checker. */
public final class Profile {

    private final Engine engine;
    private final String name;
    private final SpellChecker spellChecker = new SpellChecker();
    private final Network network = new Network();
    private final Proxy proxy = new Proxy();

    public Profile(Engine engine, String name) {
        this.engine = engine;
        this.name = name;
    }

    public Engine engine() {
        return engine;
    }

    public String name() {
        return name;
    }

    /**
     * This stub only builds a Browser object and adds it to the engine's list; JxBrowser creates
     * the browser in Chromium.
     */
    public Browser newBrowser() {
        Browser browser = new Browser(this);
        engine.browsers().add(browser);
        return browser;
    }

    public SpellChecker spellChecker() {
        return spellChecker;
    }

    public Network network() {
        return network;
    }

    public Proxy proxy() {
        return proxy;
    }

    public static final class SpellChecker {

        private boolean enabled = true;

        public void disable() {
            enabled = false;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
