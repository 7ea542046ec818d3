// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.print;

import com.teamdev.jxbrowser.browser.Frame;

import java.io.IOException;
import java.nio.file.Path;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/** Prints a page's text to a PDF file with Apache PDFBox, on one page of the paper size within the margins. */
public final class PdfPrinter<T extends PdfPrinter.HtmlSettings> {

    private static final float POINTS_PER_MM = 72 / 25.4f;
    private static final int FONT_SIZE = 12;

    private final PrintJob<T> printJob;

    public PdfPrinter(T settings) {
        this.printJob = new PrintJob<>(settings);
    }

    public PrintJob<T> printJob() {
        return printJob;
    }

    /**
     * Unlike JxBrowser, which renders the page's layout into the PDF, this stub writes only the
     * frame's text, one unwrapped line per newline on a single page, so long text falls off the
     * page and right and bottom margins go unused.
     */
    public void print(Frame frame) {
        HtmlSettings settings = printJob.settings();
        boolean success;
        try (PDDocument pdf = new PDDocument()) {
            PDPage page = new PDPage(new PDRectangle(
                    settings.paperSize.widthMm * POINTS_PER_MM, settings.paperSize.heightMm * POINTS_PER_MM));
            pdf.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
                content.beginText();
                content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), FONT_SIZE);
                content.setLeading(FONT_SIZE * 1.2f);
                content.newLineAtOffset(settings.pageMargins.left(),
                        page.getMediaBox().getHeight() - settings.pageMargins.top() - FONT_SIZE);
                for (String line : frame.text().split("\n")) {
                    content.showText(line);
                    content.newLine();
                }
                content.endText();
            }
            pdf.save(settings.pdfFilePath.toFile());
            success = true;
        } catch (IOException | IllegalArgumentException e) {
            // A character the Helvetica font cannot encode makes PDFBox throw
            // IllegalArgumentException, so such text fails the whole print.
            success = false;
        }
        printJob.completed(success);
    }

    /** The settings of a print to PDF; the stand-in prints the page's text, so background and header flags are ignored. */
    public static final class HtmlSettings {

        private Path pdfFilePath;
        private PageMargins pageMargins = PageMargins.of(0, 0, 0, 0);
        private PaperSize paperSize = PaperSize.ISO_A4;

        public HtmlSettings pdfFilePath(Path pdfFilePath) {
            this.pdfFilePath = pdfFilePath;
            return this;
        }

        public HtmlSettings enablePrintingBackgrounds() {
            return this;
        }

        public HtmlSettings pageMargins(PageMargins pageMargins) {
            this.pageMargins = pageMargins;
            return this;
        }

        public HtmlSettings paperSize(PaperSize paperSize) {
            this.paperSize = paperSize;
            return this;
        }

        public HtmlSettings disablePrintingHeaderFooter() {
            return this;
        }

        /** The stand-in prints with the settings as they stand, so applying them is a no-op. */
        public void apply() {
        }
    }
}
