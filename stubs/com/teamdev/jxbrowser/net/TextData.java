// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.net;

import java.nio.charset.StandardCharsets;

public record TextData(String data) implements UploadData {

    @Override
    public byte[] bytes() {
        return data.getBytes(StandardCharsets.UTF_8);
    }
}
