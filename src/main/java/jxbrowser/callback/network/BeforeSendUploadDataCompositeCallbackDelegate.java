/*
 * Combines a fixed optional initial callback with a mutable multicaster chain that add and remove
 * replace under the object's lock. The on method consults the initial callback first, then the
 * chain. The initial callback's response takes precedence, and proceed is the fallback. While
 * JxBrowser.counter is nonzero, the static toggled flag that the multicaster reads is flipped at
 * the end of such calls.
 */
package jxbrowser.callback.network;

import com.teamdev.jxbrowser.deps.org.checkerframework.checker.nullness.qual.Nullable;
import com.teamdev.jxbrowser.net.callback.BeforeSendUploadDataCallback;

import jxbrowser.impl.JxBrowser;

import org.jetbrains.annotations.NotNull;

public class BeforeSendUploadDataCompositeCallbackDelegate
        implements BeforeSendUploadDataCallback, ICompositeDelegate<BeforeSendUploadDataCallback> {

    private final BeforeSendUploadDataCallback initial;

    /**
     * Null until the first non-null add, and null again once every added callback is removed.
     */
    private BeforeSendUploadDataCallback multicaster;

public static boolean toggled;

    public BeforeSendUploadDataCompositeCallbackDelegate() {
        this(null);
    }

    public BeforeSendUploadDataCompositeCallbackDelegate(@Nullable BeforeSendUploadDataCallback initial) {
        this.initial = initial;
    }

    @Override
    public synchronized void add(@Nullable BeforeSendUploadDataCallback callback) {
        multicaster = BeforeSendUploadDataCallbackMulticaster.add(multicaster, callback);
    }

    @Override
    public synchronized void remove(@Nullable BeforeSendUploadDataCallback callback) {
        if (callback == null) return;
        multicaster = BeforeSendUploadDataCallbackMulticaster.remove(multicaster, callback);
    }

    @Override
    public Response on(@NotNull Params params) {

final boolean m_toggled = toggled;

        Response initialResponse = null;
        if (initial != null) {
            initialResponse = initial.on(params);
        }
        Response multicasterResponse = null;
        if (multicaster != null) {
            multicasterResponse = multicaster.on(params);
            // The chain's response is used only when the initial callback gave none.
            if (initialResponse == null) {
                return multicasterResponse == null ? Response.proceed() : multicasterResponse;
            }
        }

        Response response = initialResponse == null ? Response.proceed() : initialResponse;

if (JxBrowser.counter != 0) {
	// This line is reached only when the initial callback responded or no chain is set, so the
	// early return above leaves toggled unchanged.
	toggled = !m_toggled;
}

		return response;

    }
}
