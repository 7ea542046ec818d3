// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.net.callback;

/** Asked when a proxy or a server wants credentials; answers through the action, or not at all. */
public interface AuthenticateCallback {

    void on(Params params, Action action);

    record Params(boolean isProxy) {
    }

    interface Action {

        void authenticate(String userName, String password);
    }
}
