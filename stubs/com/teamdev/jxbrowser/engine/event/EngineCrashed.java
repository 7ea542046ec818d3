// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.engine.event;

/** Told to an engine's listeners when its process has ended unexpectedly. */
public record EngineCrashed(int exitCode) {
}
