// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.net;

import com.teamdev.jxbrowser.net.callback.AuthenticateCallback;

import java.net.PasswordAuthentication;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/** A profile's network: its accept-language and the callbacks that its requests pass through. */
public final class Network {

    private final Map<Class<?>, Object> callbacks = new ConcurrentHashMap<>();
    private volatile String acceptLanguage;

    public void acceptLanguage(String acceptLanguage) {
        this.acceptLanguage = acceptLanguage;
    }

    public String acceptLanguage() {
        return acceptLanguage;
    }

    public <T> void set(Class<T> type, T callback) {
        callbacks.put(type, callback);
    }

    public <T> T callback(Class<T> type) {
        return type.cast(callbacks.get(type));
    }

    /** For tests: does the engine's part when a proxy or a server asks for credentials; gives the answer, if any. */
    public Optional<PasswordAuthentication> authenticate(boolean proxy) {
        AtomicReference<PasswordAuthentication> answer = new AtomicReference<>();
        AuthenticateCallback callback = callback(AuthenticateCallback.class);
        if (callback != null) {
            callback.on(new AuthenticateCallback.Params(proxy),
                    (userName, password) -> answer.set(new PasswordAuthentication(userName, password.toCharArray())));
        }
        return Optional.ofNullable(answer.get());
    }
}
