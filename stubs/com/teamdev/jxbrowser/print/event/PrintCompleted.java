// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.print.event;

public record PrintCompleted(boolean isSuccess) {
}
