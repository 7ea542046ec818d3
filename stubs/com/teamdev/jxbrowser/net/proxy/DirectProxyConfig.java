// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.net.proxy;

/** Connections without a proxy. */
public record DirectProxyConfig() implements ProxyConfig {

    public static DirectProxyConfig newInstance() {
        return new DirectProxyConfig();
    }
}
