// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.net;

public record HttpHeader(String name, String value) {

    public static HttpHeader of(String name, String value) {
        return new HttpHeader(name, value);
    }
}
