// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.ui;

public record KeyModifiers(boolean isControlDown, boolean isMetaDown) {
}
