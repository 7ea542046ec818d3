/*
 * Checks the composite for BeforeSendUploadDataCallback. On each call every registered callback
 * runs in order, and the first non-null response is returned. With no answer at all, a non-null
 * default comes back. The calls list records which callbacks ran.
 */
package jxbrowser.callback.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.teamdev.jxbrowser.net.TextData;
import com.teamdev.jxbrowser.net.callback.BeforeSendUploadDataCallback;
import com.teamdev.jxbrowser.net.callback.BeforeSendUploadDataCallback.Params;
import com.teamdev.jxbrowser.net.callback.BeforeSendUploadDataCallback.Response;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CompositeDelegateTest {

    private final Params params = new Params("echo://form", new TextData("data"));
    private final List<String> calls = new ArrayList<>();

    /**
     * Each call builds a new lambda, so two callbacks with the same name are different objects.
     */
    private BeforeSendUploadDataCallback callback(String name, Response response) {
        return p -> {
            calls.add(name);
            return response;
        };
    }

    @Test
    void addedCallbacksRunInOrderUntilRemovedAndTheFirstResponseWins() {
        Response first = Response.proceed();
        BeforeSendUploadDataCallback a = callback("a", null);
        BeforeSendUploadDataCallback b = callback("b", first);
        BeforeSendUploadDataCompositeCallbackDelegate delegate = new BeforeSendUploadDataCompositeCallbackDelegate();
        assertNotNull(delegate.on(params));
        delegate.add(a);
        assertNotNull(delegate.on(params));
        delegate.add(b);
        delegate.add(callback("c", Response.proceed()));
        assertSame(first, delegate.on(params));

        // A callback that was never added is ignored.
        delegate.remove(callback("never added", null));
        delegate.remove(a);
        assertSame(first, delegate.on(params));
        delegate.remove(b);
        assertNotNull(delegate.on(params));
        // Trace: a alone, then a, b and c, then b and c after removing a, then only c after
        // removing b.
        assertEquals(List.of("a", "a", "b", "c", "b", "c", "c"), calls);
    }

    @Test
    void theInitialCallbackAnswersBeforeTheAddedOnes() {
        Response initial = Response.proceed();
        BeforeSendUploadDataCompositeCallbackDelegate delegate =
                new BeforeSendUploadDataCompositeCallbackDelegate(callback("initial", initial));
        delegate.add(callback("added", Response.proceed()));
        assertSame(initial, delegate.on(params));
        assertEquals(List.of("initial", "added"), calls);
    }
}
