// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.print;

/** Paper sizes in millimetres. */
public enum PaperSize {
    /**
     * Only A4 exists in this stub; the JxBrowser enum has many more sizes.
     */
    ISO_A4(210, 297);

    final int widthMm;
    final int heightMm;

    PaperSize(int widthMm, int heightMm) {
        this.widthMm = widthMm;
        this.heightMm = heightMm;
    }
}
