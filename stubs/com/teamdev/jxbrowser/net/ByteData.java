// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.net;

public record ByteData(byte[] bytes) implements UploadData {
}
