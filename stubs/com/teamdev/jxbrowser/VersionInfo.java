// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser;

public final class VersionInfo {

    private VersionInfo() {
    }

    /** The stand-in runs no Chromium: it gives its own name in place of a Chromium version. */
    public static String chromiumVersion() {
        return "stand-in";
    }
}
