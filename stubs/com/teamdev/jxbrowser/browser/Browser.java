// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.browser;

import com.teamdev.jxbrowser.ObjectClosedException;
import com.teamdev.jxbrowser.net.Scheme;
import com.teamdev.jxbrowser.net.UploadData;
import com.teamdev.jxbrowser.net.UrlRequestJob;
import com.teamdev.jxbrowser.net.callback.BeforeSendUploadDataCallback;
import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback;
import com.teamdev.jxbrowser.profile.Profile;

import java.awt.image.BufferedImage;
import java.net.URI;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/** A browser of a profile: its main frame holds the page, drawn at the browser's size and zoom level. */
public final class Browser {

    private final Profile profile;
    private final BrowserSettings settings = new BrowserSettings();
    private final Frame mainFrame = new Frame(this);
    private final Map<Class<?>, Object> callbacks = new ConcurrentHashMap<>();
    private volatile boolean closed;
    private int width;
    private int height;
    private int zoomLevel = 100;

    public Browser(Profile profile) {
        this.profile = profile;
    }

    public Profile profile() {
        return profile;
    }

    public BrowserSettings settings() {
        return settings;
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void close() {
        closed = true;
        profile.engine().browsers().remove(this);
    }

    public boolean isClosed() {
        return closed;
    }

    public Frame mainFrame() {
        if (closed) {
            throw new ObjectClosedException("The browser is closed");
        }
        return mainFrame;
    }

    public String url() {
        return mainFrame().url();
    }

    /** The page as the browser draws it, at its size. */
    public BufferedImage bitmap() {
        return mainFrame().render(width, height, zoomLevel);
    }

    public <T> void set(Class<T> type, T callback) {
        callbacks.put(type, callback);
    }

    public <T> T callback(Class<T> type) {
        return type.cast(callbacks.get(type));
    }

    /** The zoom level in percent. */
    public int zoomLevel() {
        return zoomLevel;
    }

    public void zoomIn() {
        zoomLevel = Math.min(500, zoomLevel + 10);
    }

    public void zoomOut() {
        zoomLevel = Math.max(25, zoomLevel - 10);
    }

    /**
     * For tests: does the page's part of a form post to the URL. The profile's BeforeSendUploadDataCallback sees
     * the upload data first; then the engine's callback for the URL's scheme may answer, and its answer is loaded.
     * The stand-in reaches no network, so a request that nothing answers leaves the page as it is.
     */
    public void loadUrl(String url, UploadData uploadData) {
        BeforeSendUploadDataCallback beforeSend = profile.network().callback(BeforeSendUploadDataCallback.class);
        if (uploadData != null && beforeSend != null) {
            beforeSend.on(new BeforeSendUploadDataCallback.Params(url, uploadData));
        }
        InterceptUrlRequestCallback intercept =
                profile.engine().options().schemes().get(Scheme.of(URI.create(url).getScheme()));
        if (intercept == null) {
            return;
        }
        UrlRequestJob job = intercept.on(new InterceptUrlRequestCallback.Params(url, Optional.ofNullable(uploadData))).job();
        if (job != null) {
            mainFrame().load(url, job.body());
        }
    }
}
