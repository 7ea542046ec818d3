// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.net;

import java.util.Locale;

/** A URL scheme; schemes compare without case. */
public record Scheme(String name) {

    public static Scheme of(String name) {
        return new Scheme(name.toLowerCase(Locale.ROOT));
    }
}
