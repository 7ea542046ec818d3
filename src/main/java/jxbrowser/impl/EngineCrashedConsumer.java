package jxbrowser.impl;

import com.teamdev.jxbrowser.engine.event.EngineCrashed;

import java.io.File;
import java.util.function.Consumer;

import jxbrowser.util.ProxyConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EngineCrashedConsumer<T> implements Consumer<EngineCrashed> {

    private static final Logger logger = LoggerFactory.getLogger(EngineCrashedConsumer.class);

    private final File dataDir;
    private final ProxyConfig proxyConfig;
    private final boolean headless;
    private final boolean debugAllowed;

    private static final String[] messages;

    static {
        // Decodes the XOR-encoded log messages, stored as length-prefixed chunks.
        String[] strings = new String[3];
        int count = 0;
        String encoded = "I\u0006\u0012t\u001bRko\u001a\u0014n\u001dR/ H\u0010e\u001cCko\u0007\u0011xUL6\u0015I\u0006\u0012t\u001bRk~\r\u0006i\u0014E?,\u000e\u0014t\u0019R/\u0010I\u0006\u0012t\u001bRk~\r\u0006i\u0014E?i\u000c";
        int encodedLength = encoded.length();
        int chunkLength = 28;
        int position = -1;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 12;
                        break;
                    case 1:
                        key = 104;
                        break;
                    case 2:
                        key = 117;
                        break;
                    case 3:
                        key = 29;
                        break;
                    case 4:
                        key = 117;
                        break;
                    case 5:
                        key = 55;
                        break;
                    default:
                        key = 75;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            break;
        }
        messages = strings;
    }

    public EngineCrashedConsumer(File dataDir, ProxyConfig proxyConfig, boolean headless,
                                 boolean debugAllowed) {
        this.dataDir = dataDir;
        this.proxyConfig = proxyConfig;
        this.headless = headless;
        this.debugAllowed = debugAllowed;
    }

    @Override
    public void accept(EngineCrashed engineCrashed) {
        try {
            logger.info(messages[0], engineCrashed.exitCode());
            JxBrowserUtils.forceInitialize(dataDir, proxyConfig, headless, debugAllowed);
            logger.info(messages[2]);
        } catch (Exception e) {
            logger.error(messages[1], e);
        }
    }
}
