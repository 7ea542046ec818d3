// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.net.proxy;

/** Per-scheme proxy rules ("scheme=host:port;..."), and the hosts that bypass them. */
public record CustomProxyConfig(String proxyRules, String bypassRules) implements ProxyConfig {

    public static CustomProxyConfig newInstance(String proxyRules, String bypassRules) {
        return new CustomProxyConfig(proxyRules, bypassRules);
    }
}
