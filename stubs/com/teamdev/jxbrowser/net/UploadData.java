// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.net;

/** The data that a request sends, as a form post does. */
public interface UploadData {

    byte[] bytes();
}
