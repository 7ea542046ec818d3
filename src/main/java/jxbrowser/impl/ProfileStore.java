/*
 * Static helpers for profiles: one makes sure the user data folder exists, the other turns an id
 * into a profile name.
 */
package jxbrowser.impl;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class ProfileStore {

    private ProfileStore() {
    }

    public static void prepareUserDataDir(File userDataDir) {
        try {
            Files.createDirectories(userDataDir.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // One engine profile per profile name and configuration
    public static String profileName(JxBrowserId id) {
        // For example, the name shop with a configuration whose hash is 255 gives shop-ff, and a
        // hash of -1 gives shop-ffffffff. The configuration must not be null.
        return id.getProfileName() + '-' + Integer.toHexString(id.getBrowserConfiguration().hashCode());
    }
}
