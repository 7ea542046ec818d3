// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.event;

/** What subscribing to an event returns; the library calls none of its members. */
public final class Subscription {
}
