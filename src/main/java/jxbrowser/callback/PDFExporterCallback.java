package jxbrowser.callback;

import com.teamdev.jxbrowser.browser.callback.PrintHtmlCallback;
import com.teamdev.jxbrowser.print.PageMargins;
import com.teamdev.jxbrowser.print.PaperSize;
import com.teamdev.jxbrowser.print.PdfPrinter;
import com.teamdev.jxbrowser.print.PrintJob;
import com.teamdev.jxbrowser.print.event.PrintCompleted;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import jxbrowser.impl.JxBrowser;

public class PDFExporterCallback implements PrintHtmlCallback {

    private final File file;
    private final CountDownLatch completionLatch;

public static boolean toggled;

    public PDFExporterCallback(File file, CountDownLatch completionLatch) {

if (JxBrowser.counter != 0) {
	toggled = !toggled;
}

        this.file = file;
        this.completionLatch = completionLatch;

    }

    @Override
    public void on(Params params, Action action) {

final boolean m_toggled = toggled;

        PdfPrinter<PdfPrinter.HtmlSettings> printer = params.printers().pdfPrinter();

        PrintJob<PdfPrinter.HtmlSettings> printJob = printer.printJob();

        printJob.settings().
                pdfFilePath(file.toPath()).
                // Enabling printing background images and colors in the resulting PDF file.
                        enablePrintingBackgrounds().
            pageMargins(PageMargins.of(0, 0, 20, 0)).
            paperSize(PaperSize.ISO_A4).
                        // Disabling printing header and footer in the resulting PDF file.
                        disablePrintingHeaderFooter().
                        // Applying settings
                        apply();

        // Registering PrintCompleted event listener.
        printJob.on(PrintCompleted.class, printCompleted -> {
            // Releasing the waiting caller whether the print job succeeded or failed.
            completionLatch.countDown();
        });

        action.proceed(printer);

if (m_toggled) {
	JxBrowser.counter ++;
}

    }

}
