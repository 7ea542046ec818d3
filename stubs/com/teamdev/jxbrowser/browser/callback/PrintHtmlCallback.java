// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.print.PdfPrinter;

/** Asked when a page prints: chooses a printer, with its settings, and proceeds. */
public interface PrintHtmlCallback {

    void on(Params params, Action action);

    record Params(Printers printers) {
    }

    record Printers(PdfPrinter<PdfPrinter.HtmlSettings> pdfPrinter) {
    }

    interface Action {

        void proceed(PdfPrinter<?> printer);
    }
}
