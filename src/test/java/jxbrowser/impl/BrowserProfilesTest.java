/*
 * Starts one engine for the whole class with a proxy that needs a login. It then checks how
 * JxBrowserUtils.create shares profiles by name and configuration, how proxy and site logins reach
 * each profile's network, and how upload data sent to the engine's own scheme becomes the page.
 * The tests share that engine, so the proxy test puts the proxy back when it ends.
 */
package jxbrowser.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.net.ByteData;
import com.teamdev.jxbrowser.net.Network;
import com.teamdev.jxbrowser.net.TextData;
import com.teamdev.jxbrowser.net.callback.BeforeSendUploadDataCallback;
import com.teamdev.jxbrowser.net.proxy.CustomProxyConfig;
import com.teamdev.jxbrowser.net.proxy.DirectProxyConfig;
import com.teamdev.jxbrowser.profile.Profile;

import java.io.File;
import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import jxbrowser.TestEngine;
import jxbrowser.callback.network.ICompositeDelegate;
import jxbrowser.util.JxBrowserConfiguration;
import jxbrowser.util.ProxyConfig;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BrowserProfilesTest {

    private static final ProxyConfig PROXY = new ProxyConfig(true, "proxy.test", 3128, true, "proxy-user", "pass");
    private static final JxBrowserConfiguration AUTH = new JxBrowserConfiguration("de-DE", true, "login", "secret");

    @TempDir
    static File dataDir;

    @BeforeAll
    static void start() throws Exception {
        TestEngine.start(dataDir, PROXY, false);
    }

    private static Profile profileOf(JxBrowser browser) {
        return browser.getBrowser().profile();
    }

    private static Optional<String> user(Network network, boolean proxy) {
        // Looks up the user name the network answers with, for the proxy when proxy is true and
        // otherwise for a site; empty means no credentials.
        return network.authenticate(proxy).map(PasswordAuthentication::getUserName);
    }

    @Test
    void browsersShareTheProfileOfTheirNameAndConfiguration() {
        JxBrowser browser = JxBrowserUtils.create("shop", AUTH);
        Profile profile = profileOf(browser);

        // The same name with an equal configuration shares the profile; a different name, or no
        // configuration instead of AUTH, gives another one.
        assertSame(profile, profileOf(JxBrowserUtils.create("shop", AUTH)));
        assertNotSame(profile, profileOf(JxBrowserUtils.create("bank", AUTH)));
        assertNotSame(profile, profileOf(JxBrowserUtils.create("shop")));
        // Two calls with neither name nor configuration share one profile, and it differs from the
        // one for AUTH alone.
        assertSame(profileOf(JxBrowserUtils.create()), profileOf(JxBrowserUtils.create()));
        assertNotSame(profileOf(JxBrowserUtils.create()), profileOf(JxBrowserUtils.create(AUTH)));
        assertFalse(profile.spellChecker().isEnabled());
        assertEquals("de-DE", profile.network().acceptLanguage());
        assertEquals(1080, browser.getScreenshot().getHeight());
    }

    @Test
    void proxyAndAuthenticationFollowTheConfigurations() {
        Network server = profileOf(JxBrowserUtils.create("auth", AUTH)).network();
        Profile plain = profileOf(JxBrowserUtils.create("auth"));
        CustomProxyConfig rules = (CustomProxyConfig) plain.proxy().config();
        // split with limit -1 keeps trailing empty pieces, so 5 pieces means the host and port
        // occur four times in the rules.
        assertEquals(5, rules.proxyRules().split("proxy.test:3128", -1).length);
        // The profile without a configuration still answers the proxy login from PROXY but has no
        // site login, while AUTH supplies one.
        assertEquals(Optional.of("proxy-user"), user(plain.network(), true));
        assertEquals(Optional.of("login"), user(server, false));
        assertEquals(Optional.empty(), user(plain.network(), false));

        // An update equal to the current settings leaves the rules object in place.
        JxBrowserUtils.updateProxyConfiguration(new ProxyConfig(true, "proxy.test", 3128, true, "proxy-user", "pass"));
        assertSame(rules, plain.proxy().config());
        JxBrowserUtils.updateProxyConfiguration(new ProxyConfig(true, "proxy.test", 3128, false, null, null));
        assertEquals(Optional.empty(), user(plain.network(), true));
        // Turning the proxy off switches to a direct connection; the site login from AUTH is
        // unaffected.
        JxBrowserUtils.updateProxyConfiguration(TestEngine.NO_PROXY);
        assertInstanceOf(DirectProxyConfig.class, plain.proxy().config());
        assertEquals(Optional.empty(), user(plain.network(), true));
        assertEquals(Optional.of("login"), user(server, false));
        // Restores the class-wide proxy for the tests that run after this one on the shared
        // engine.
        JxBrowserUtils.updateProxyConfiguration(PROXY);
    }

    @Test
    void uploadDataToTheEchoSchemeIsLoadedAsThePage() {
        JxBrowser browser = JxBrowserUtils.create("upload");
        Browser internal = browser.getBrowser();
        String url = internal.profile().engine().options().schemes().keySet().iterator().next().name() + "://form";
        @SuppressWarnings("unchecked")
        ICompositeDelegate<BeforeSendUploadDataCallback> delegate = (ICompositeDelegate<BeforeSendUploadDataCallback>)
                internal.profile().network().callback(BeforeSendUploadDataCallback.class);
        List<String> seen = new ArrayList<>();
        BeforeSendUploadDataCallback recorder = params -> {
            seen.add(params.url());
            return BeforeSendUploadDataCallback.Response.proceed();
        };
        delegate.add(recorder);

        // The posted text, non-ASCII characters included, becomes the page, and the address stays
        // as given.
        internal.loadUrl(url, new TextData("<p>Grüße</p>"));
        assertEquals("<p>Grüße</p>", browser.getHtml());
        assertEquals(url, browser.getCurrentLocation());
        delegate.remove(recorder);
        internal.loadUrl(url, new ByteData("<p>bytes</p>".getBytes()));
        assertEquals("<p>bytes</p>", browser.getHtml());
        // A load without upload data leaves the previous page in place.
        internal.loadUrl(url + "/none", null);
        assertEquals("<p>bytes</p>", browser.getHtml());
        // The recorder saw only the first load, since it was removed before the second.
        assertEquals(List.of(url), seen);
    }
}
