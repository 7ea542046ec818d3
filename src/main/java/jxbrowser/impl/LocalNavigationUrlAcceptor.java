package jxbrowser.impl;

import jxbrowser.api.NavigationUrlAcceptor;

public class LocalNavigationUrlAcceptor implements NavigationUrlAcceptor {
    private static final String[] urlPatterns;

    static {
        String[] patterns = new String[3];
        int count = 0;
        String packed = "\u0012\u0008|Uw;\u0002_\r;V\u000c\u0012\u0008|\u000f86\u000fNV/R;\u000b[Uz\u0009eh\u000cVV{\u0017";
        int packedLength = packed.length();
        int chunkLength = 11;
        int position = -1;
        while (true) {
            position++;
            patterns[count++] = unmask(packed.substring(position, position + chunkLength));
            if ((position += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        urlPatterns = patterns;
    }

    @Override
    public boolean acceptURL(String url) {
        return url.matches(urlPatterns[0]) || url.equalsIgnoreCase(urlPatterns[2]) || url.matches(urlPatterns[1]);
    }

    // Restores a chunk by XOR-ing each character with a rotating seven-value key
    private static String unmask(String chunk) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 124;
                    break;
                case 4:
                    key = 17;
                    break;
                case 5:
                    key = 82;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
