/*
 * Proxy settings as one value: whether to use a proxy, its host and port, and whether to
 * authenticate and with which user name and password. Fields are final and of immutable types, and
 * equality and hashing cover all six, so a new object with the same settings counts as unchanged.
 */
package jxbrowser.util;

import java.util.Objects;

public class ProxyConfig {

    private final boolean useProxy;
    private final String proxyHost;
    private final int proxyPort;
    private final boolean useProxyAuth;
    private final String userName;
    private final String password;

    public ProxyConfig(boolean useProxy, String proxyHost, int proxyPort,
                       boolean useProxyAuth, String userName, String password) {
        this.useProxy = useProxy;
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        this.useProxyAuth = useProxyAuth;
        this.userName = userName;
        this.password = password;
    }

    public boolean isUseProxy() {
        return useProxy;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public boolean isUseProxyAuth() {
        return useProxyAuth;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProxyConfig)) return false;
        ProxyConfig that = (ProxyConfig) o;
        // Primitives compare with ==, the rest with Objects.equals. BrowserProfilesTest shows that
        // an update with an equal config leaves the profile's proxy rules object untouched.
        return useProxy == that.useProxy && proxyPort == that.proxyPort && useProxyAuth == that.useProxyAuth
                && Objects.equals(proxyHost, that.proxyHost)
                && Objects.equals(userName, that.userName)
                && Objects.equals(password, that.password);
    }

    @Override
    public int hashCode() {
        return Objects.hash(useProxy, proxyHost, proxyPort, useProxyAuth, userName, password);
    }
}
