package jxbrowser.impl;

import com.teamdev.jxbrowser.browser.Browser;

import java.util.Optional;

import jxbrowser.api.BrowserSearch;

@SuppressWarnings("StringBufferReplaceableByString")
public class JxBrowserSearch implements BrowserSearch {

    private Browser browser;

    // Script fragments placed around the search parameters
    private static final String[] scriptParts;

    static {
        String[] parts = new String[8];
        int count = 0;
        String packed = "wr\u000ct\u001a/:{\u000fwr\u001eg\u00039swr\u001eg\u00039sr\u0003y~X\u0009wr\u001eg\u00039swr\u000fwr\u001eg\u00039swr\u001eg\u00039sr\u0003y~X";
        int packedLength = packed.length();
        int chunkLength = 8;
        int position = -1;
        boolean lastBlock = false;
        while (true) {
            position++;
            parts[count++] = unmask(packed.substring(position, position + chunkLength));
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // the remaining fragments are stored in a second block
            lastBlock = true;
            packed = ",;\u0016b\u0000=8=;\u0016bGh\r,;\u0016b\u0000=8=;\u0016bGh";
            packedLength = packed.length();
            chunkLength = 13;
            position = -1;
        }
        scriptParts = parts;
    }

    public JxBrowserSearch(Browser browser) {
        this.browser = browser;
    }

    @Override
    public Optional<Boolean> findNext(JxBrowserSearchParams params) {
        return JxBrowser.executeJavaScriptAndReturnValue(browser,
                new StringBuilder(scriptParts[7])
                        .append(escapeForScript(String.valueOf(params.getText())))
                        .append(scriptParts[2])
                        .append(params.isCaseSensitive())
                        .append(scriptParts[3])
                        .append(params.isWrapArround())
                        .append(", ")
                        .append(params.isWholeWords())
                        .append(scriptParts[1])
                        .toString());
    }

    @Override
    public Optional<Boolean> findPrevious(JxBrowserSearchParams params) {
        return JxBrowser.executeJavaScriptAndReturnValue(browser,
                new StringBuilder(scriptParts[6])
                        .append(escapeForScript(String.valueOf(params.getText())))
                        .append(scriptParts[5])
                        .append(params.isCaseSensitive())
                        .append(scriptParts[0])
                        .append(params.isWrapArround())
                        .append(", ")
                        .append(params.isWholeWords())
                        .append(scriptParts[4])
                        .toString());
    }

    // Writes every character other than letters, digits and spaces as a \\uXXXX escape
    private static String escapeForScript(String text) {
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ') {
                escaped.append(c);
            } else {
                escaped.append(String.format("\\u%04x", (int) c));
            }
        }
        return escaped.toString();
    }

    // Restores a chunk by XOR-ing each character with a rotating seven-value key
    private static String unmask(String chunk) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 6;
                    break;
                case 4:
                    key = 111;
                    break;
                case 5:
                    key = 74;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

}
