// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.print;

import com.teamdev.jxbrowser.print.event.PrintCompleted;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** One print of a page, with its settings; tells its listeners when it is done. */
public final class PrintJob<T> {

    private final T settings;
    private final List<Consumer<PrintCompleted>> listeners = new CopyOnWriteArrayList<>();

    PrintJob(T settings) {
        this.settings = settings;
    }

    public T settings() {
        return settings;
    }

    public void on(Class<PrintCompleted> event, Consumer<PrintCompleted> listener) {
        listeners.add(listener);
    }

    void completed(boolean success) {
        listeners.forEach(listener -> listener.accept(new PrintCompleted(success)));
    }
}
