/*
 * Names a browser profile by a profile name together with a configuration. Two ids are equal only
 * when both parts are equal, and hashCode mixes the same two fields, so equal ids also hash alike.
 */
package jxbrowser.impl;

import java.util.Objects;

import jxbrowser.util.JxBrowserConfiguration;

public class JxBrowserId {

    private final String profileName;
    private final JxBrowserConfiguration browserConfiguration;

    public JxBrowserId(String profileName, JxBrowserConfiguration browserConfiguration) {
        this.profileName = profileName;
        this.browserConfiguration = browserConfiguration;
    }

    public String getProfileName() {
        return profileName;
    }

    public JxBrowserConfiguration getBrowserConfiguration() {
        return browserConfiguration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof JxBrowserId)) return false;
        JxBrowserId that = (JxBrowserId) o;
        // Objects.equals counts two null names, or two null configurations, as equal.
        return Objects.equals(profileName, that.profileName)
                && Objects.equals(browserConfiguration, that.browserConfiguration);
    }

    @Override
    public int hashCode() {
        return Objects.hash(profileName, browserConfiguration);
    }
}
