// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.browser;

public enum WebRtcIpHandlingPolicy {
    DEFAULT
}
