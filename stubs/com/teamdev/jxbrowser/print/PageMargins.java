// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.print;

/** Page margins in points, in the order top, right, bottom, left. */
public record PageMargins(int top, int right, int bottom, int left) {

    public static PageMargins of(int top, int right, int bottom, int left) {
        return new PageMargins(top, right, bottom, left);
    }
}
