// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.print;

/** Page margins in points, in the order top, bottom, left, right. */
public record PageMargins(int top, int bottom, int left, int right) {

    public static PageMargins of(int top, int bottom, int left, int right) {
        return new PageMargins(top, bottom, left, right);
    }
}
