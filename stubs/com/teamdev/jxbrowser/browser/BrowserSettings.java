// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.browser;

/** A browser's settings; the stand-in keeps them. */
public final class BrowserSettings {

    /**
     * Nothing reads these fields: scripts run and images draw whichever are enabled, unlike
     * JxBrowser, which applies them to pages.
     */
    private String defaultEncoding;
    private WebRtcIpHandlingPolicy webRtcIpHandlingPolicy;
    private boolean javaScriptEnabled;
    private boolean loadingImagesAutomatically;
    private boolean imagesEnabled;
    private boolean pluginsEnabled;
    private boolean localStorageEnabled;
    private boolean runningInsecureContent;

    public void defaultEncoding(String defaultEncoding) {
        this.defaultEncoding = defaultEncoding;
    }

    public void webRtcIpHandlingPolicy(WebRtcIpHandlingPolicy policy) {
        this.webRtcIpHandlingPolicy = policy;
    }

    public void enableJavaScript() {
        javaScriptEnabled = true;
    }

    public void allowLoadingImagesAutomatically() {
        loadingImagesAutomatically = true;
    }

    public void enableImages() {
        imagesEnabled = true;
    }

    public void enablePlugins() {
        pluginsEnabled = true;
    }

    public void enableLocalStorage() {
        localStorageEnabled = true;
    }

    public void allowRunningInsecureContent() {
        runningInsecureContent = true;
    }
}
