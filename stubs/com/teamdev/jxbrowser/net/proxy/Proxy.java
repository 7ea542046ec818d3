// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.net.proxy;

/** A profile's proxy settings; direct connections until configured. */
public final class Proxy {

    private volatile ProxyConfig config = DirectProxyConfig.newInstance();

    public void config(ProxyConfig config) {
        this.config = config;
    }

    public ProxyConfig config() {
        return config;
    }
}
