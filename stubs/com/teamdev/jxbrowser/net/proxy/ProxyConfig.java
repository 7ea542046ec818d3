// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.net.proxy;

/** How a profile connects: directly or through proxies. */
public interface ProxyConfig {
}
