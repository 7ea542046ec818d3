package jxbrowser.impl;

import java.util.concurrent.TimeUnit;

public class BrowserContextFileSystemController {

    public static final String DEFAULT_DATA_DIR;

    static {
        // Decodes the XOR-encoded default directory name.
        char[] chars = "7`|j\u001d[\u00058j3|\u0013X\u0017".toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 24;
                    break;
                case 4:
                    key = 114;
                    break;
                case 5:
                    key = 44;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        DEFAULT_DATA_DIR = new String(chars).intern();
    }

    private static final long retentionMillis = TimeUnit.DAYS.toMillis(31);
}
