// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.browser;

import com.teamdev.jxbrowser.browser.callback.PrintHtmlCallback;
import com.teamdev.jxbrowser.print.PdfPrinter;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/**
 * A browser's frame: its page is laid out and drawn by Swing's HTML renderer, its scripts run in Rhino with a
 * {@code window} that can find text, and it prints through the browser's PrintHtmlCallback.
 */
public final class Frame {

    private final Browser browser;
    private String url = "about:blank";
    private String html = "";
    private int selectionStart;
    private int selectionEnd;

    Frame(Browser browser) {
        this.browser = browser;
    }

    public String url() {
        return url;
    }

    public String html() {
        return html;
    }

    public void loadHtml(String html) {
        load("data:text/html;charset=utf-8;base64,"
                + Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8)), html);
    }

    synchronized void load(String url, String html) {
        this.url = url;
        this.html = html;
        selectionStart = 0;
        selectionEnd = 0;
    }

    /** Runs the script in the page and gives its value as a Java object; null for undefined. */
    public Object executeJavaScript(String script) {
        Context context = Context.enter();
        try {
            // Each call builds a new Rhino scope holding only the standard objects and this
            // window, so globals set by one script are gone in the next and no document or DOM is
            // reachable, unlike a page in JxBrowser, where scripts share the page's global object.
            Scriptable scope = context.initStandardObjects();
            ScriptableObject.putProperty(scope, "window", Context.javaToJS(new Window(), scope));
            Object value = context.evaluateString(scope, script, url, 1, null);
            return value instanceof Undefined ? null : Context.jsToJava(value, Object.class);
        } finally {
            Context.exit();
        }
    }

    /** Prints the page: the browser's PrintHtmlCallback chooses the printer and its settings. */
    public void print() {
        PrintHtmlCallback callback = browser.callback(PrintHtmlCallback.class);
        if (callback != null) {
            PdfPrinter<PdfPrinter.HtmlSettings> pdfPrinter = new PdfPrinter<>(new PdfPrinter.HtmlSettings());
            callback.on(new PrintHtmlCallback.Params(new PrintHtmlCallback.Printers(pdfPrinter)),
                    printer -> printer.print(this));
        }
    }

    /** The page's text, as laid out. */
    public String text() {
        Document document = view().getDocument();
        try {
            return document.getText(0, document.getLength());
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    BufferedImage render(int width, int height, int zoomLevel) {
        double scale = zoomLevel / 100.0;
        JEditorPane view = view();
        view.setSize((int) (width / scale), (int) (height / scale));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.scale(scale, scale);
        view.paint(graphics);
        graphics.dispose();
        return image;
    }

    private JEditorPane view() {
        return new JEditorPane("text/html", html);
    }

    /** The page's window object in scripts. */
    public final class Window {

        /** Selects the next (or, backwards, the previous) match of the text after (before) the selection. */
        public boolean find(String text, boolean caseSensitive, boolean backwards, boolean wrapAround,
                            boolean wholeWord, boolean searchInFrames, boolean showDialog) {
            synchronized (Frame.this) {
                String page = text();
                int last = page.length() - text.length();
                int hit = find(page, text, caseSensitive, wholeWord, backwards,
                        backwards ? Math.min(selectionStart - 1, last) : selectionEnd);
                if (hit < 0 && wrapAround) {
                    hit = find(page, text, caseSensitive, wholeWord, backwards, backwards ? last : 0);
                }
                if (hit < 0) {
                    return false;
                }
                selectionStart = hit;
                selectionEnd = hit + text.length();
                return true;
            }
        }

        private int find(String page, String text, boolean caseSensitive, boolean wholeWord, boolean backwards, int from) {
            for (int at = from; at >= 0 && at <= page.length() - text.length(); at += backwards ? -1 : 1) {
                int end = at + text.length();
                if (page.regionMatches(!caseSensitive, at, text, 0, text.length())
                        && (!wholeWord || (at == 0 || !Character.isLetterOrDigit(page.charAt(at - 1)))
                        && (end == page.length() || !Character.isLetterOrDigit(page.charAt(end))))) {
                    return at;
                }
            }
            return -1;
        }
    }
}
