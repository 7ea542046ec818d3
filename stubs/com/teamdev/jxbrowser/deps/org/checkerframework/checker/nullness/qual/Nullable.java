// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.deps.org.checkerframework.checker.nullness.qual;

/** Marks a value that may be null. */
public @interface Nullable {
}
