/*
 * Merges two upload-data callbacks into one node, forming a binary tree that add grows and remove
 * prunes by reference. When the tree is invoked, each node calls both of its children in order and
 * returns the first child's non-null response. Without any response it returns proceed. It also
 * increments JxBrowser.counter when the composite delegate's static toggled flag was set at the
 * start of the call.
 */
package jxbrowser.callback.network;

import com.teamdev.jxbrowser.net.callback.BeforeSendUploadDataCallback;

import jxbrowser.impl.JxBrowser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BeforeSendUploadDataCallbackMulticaster implements BeforeSendUploadDataCallback {

    private final BeforeSendUploadDataCallback first;
    private final BeforeSendUploadDataCallback second;

    private BeforeSendUploadDataCallbackMulticaster(BeforeSendUploadDataCallback first,
                                                    BeforeSendUploadDataCallback second) {
        this.first = first;
        this.second = second;
    }

    public static BeforeSendUploadDataCallback add(@Nullable BeforeSendUploadDataCallback a,
                                                   @Nullable BeforeSendUploadDataCallback b) {
        // A null side returns the other argument unchanged, so adding to an empty chain yields the
        // callback itself and no node ever wraps null.
        if (a == null) return b;
        if (b == null) return a;
        return new BeforeSendUploadDataCallbackMulticaster(a, b);
    }

    @SuppressWarnings("ReferenceEquality")
    public static BeforeSendUploadDataCallback remove(BeforeSendUploadDataCallback a,
                                                      BeforeSendUploadDataCallback b) {
        // Removal matches by reference, so removing the whole chain, or a single callback equal to
        // it, empties the chain.
        if (a == null || a == b) return null;
        if (a instanceof BeforeSendUploadDataCallbackMulticaster) {
            BeforeSendUploadDataCallbackMulticaster am = (BeforeSendUploadDataCallbackMulticaster) a;
            return am.removeCallback(b);
        }
        return a;
    }

    @Override
    public Response on(@NotNull Params params) {

// The flag is captured before either callback runs, so the increment depends on its value when the
// call began.
final boolean m_toggled = BeforeSendUploadDataCompositeCallbackDelegate.toggled;

        // Both children always run, even when the first one has already produced a response.
        Response firstResponse = first.on(params);
        Response secondResponse = second.on(params);

        if (firstResponse == null && secondResponse == null) {
            return Response.proceed();
        }
        // First child's response wins: with first null and second X the result is X, and with both
        // set the second is ignored.
        Response response = firstResponse == null ? secondResponse : firstResponse;

if (m_toggled) {
	JxBrowser.counter ++;
}

        return response;
    }

    @SuppressWarnings("ReferenceEquality")
    private BeforeSendUploadDataCallback removeCallback(BeforeSendUploadDataCallback callback) {
        if (callback == first) {
            return second;
        }
        if (callback == second) {
            return first;
        }

        BeforeSendUploadDataCallback result1 = remove(first, callback);
        BeforeSendUploadDataCallback result2 = remove(second, callback);
        // When neither subtree changed, this node is kept as is; otherwise add rebuilds it,
        // collapsing a side that became null.
        if (result1 == first && result2 == second) {
            return this;
        }
        return add(result1, result2);
    }
}
