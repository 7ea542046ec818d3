/*
 * Holds what a browser profile is set up with: an accept-language value and optional login
 * credentials. All fields are final and of immutable types, so equal objects stay equal, which
 * JxBrowserId equality and hashing depend on.
 */
package jxbrowser.util;

import java.util.Objects;

public class JxBrowserConfiguration {

    private final String acceptedLanguage;
    private final boolean useAuth;
    private final String login;
    private final String password;

    public JxBrowserConfiguration(String acceptedLanguage, boolean useAuth, String login, String password) {
        this.acceptedLanguage = acceptedLanguage;
        this.useAuth = useAuth;
        this.login = login;
        this.password = password;
    }

    public static JxBrowserConfiguration createDefault() {
        // No language and no authentication. Two defaults are equal and so share a hash.
        return new JxBrowserConfiguration(null, false, null, null);
    }

    public String getAcceptedLanguage() {
        return acceptedLanguage;
    }

    public boolean isUseAuth() {
        return useAuth;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof JxBrowserConfiguration)) return false;
        JxBrowserConfiguration that = (JxBrowserConfiguration) o;
        // The password takes part in equality, so configurations that differ only in password are
        // different.
        return useAuth == that.useAuth
                && Objects.equals(acceptedLanguage, that.acceptedLanguage)
                && Objects.equals(login, that.login)
                && Objects.equals(password, that.password);
    }

    @Override
    public int hashCode() {
        return Objects.hash(acceptedLanguage, useAuth, login, password);
    }
}
