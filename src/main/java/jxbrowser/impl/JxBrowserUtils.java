package jxbrowser.impl;

import com.teamdev.jxbrowser.VersionInfo;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.BrowserSettings;
import com.teamdev.jxbrowser.browser.WebRtcIpHandlingPolicy;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.Language;
import com.teamdev.jxbrowser.engine.ProprietaryFeature;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.engine.event.EngineCrashed;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.net.ByteData;
import com.teamdev.jxbrowser.net.HttpHeader;
import com.teamdev.jxbrowser.net.HttpStatus;
import com.teamdev.jxbrowser.net.Scheme;
import com.teamdev.jxbrowser.net.TextData;
import com.teamdev.jxbrowser.net.UploadData;
import com.teamdev.jxbrowser.net.UrlRequestJob;
import com.teamdev.jxbrowser.net.callback.AuthenticateCallback;
import com.teamdev.jxbrowser.net.callback.BeforeSendUploadDataCallback;
import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback;
import com.teamdev.jxbrowser.net.proxy.CustomProxyConfig;
import com.teamdev.jxbrowser.net.proxy.DirectProxyConfig;
import com.teamdev.jxbrowser.net.proxy.Proxy;
import com.teamdev.jxbrowser.profile.Profile;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import jxbrowser.callback.network.BeforeSendUploadDataCompositeCallbackDelegate;
import jxbrowser.util.JxBrowserConfiguration;
import jxbrowser.util.JxBrowserNotInitializedException;
import jxbrowser.util.ProxyConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;
import org.slf4j.bridge.SLF4JBridgeHandler;

public class JxBrowserUtils {

    private static final String[] strings;

    // Decodes the class's string table
    static {
        String[] table = new String[38];
        int count = 0;
        String encoded = "\"jD\u007f\u0012%sOc\u0018*,*y\u0000r\u00058>;bB\u007f'\u000egA1\u0015/08xHc\u0004}<#d^t\u0013q\u007f,gBb\u001e38o\u007fEtW81(bCt\u000c\u000cdCe\u00123+b_Ta\u0012\u001f\u000cdX}\u0013}1 \u007f\r}\u0018:\u007f;cH1\u0015/08xHcW.+.\u007fH\u0009:xHcZ9>;j\u001fb&Ix\u0004<=#n\u0000s\u0016>4(yBd\u00199r!nYf\u0018/4&eJ\u001ab&Ix\u0004<=#n\u0000r\u00180/ eH\u007f\u0003p*?oLe\u0012\u0017%sOc\u0018*,*y\u0003}\u0018:8&eJ?\u001b8)*g\u0018;nUeX5+\"g\u00161\u00145>=xHeJ\u0008\u000b\u0009&\u0015\u0016&fLv\u0012}2:xY1\u00192+oiH1\u0019(3#\u0006,~^e\u00180\u000eb&Ix\u0004<=#n\u0000b\u000e3<\u0010txBr\u001c.b<dNz\u0004he`$\u0005\u001a_k<O\u0005'\u007fYaJ\u0007sgBr\u00161a\u0007tcYe\u0007.b!\u001bcH1\u001238&eH1\u001e.\u007f.g_t\u00169&obCx\u00034>#b^t\u0013\u000eb&C~Z;6=xY<\u0005(1\u001a;c_~\u0000<=#n\r|\u0002.+oeBeW?:oeX}\u001b\u0016\neJx\u00198\u007f<\u007fLc\u00038;obC1\u000c \u007f<\u0017-j^tAi\u007f\"~^eW30;+OtW3*#g\u0004\u0006Ek^\r\rYbF$\u0018\r\u0010XyP#\u0018\u0003?eJ\u0009,c_~\u001a4*\"&\u0014b&Ix\u0004<=#n\u0000t\u000f):!xD~\u0019.\u0016\u0001d\ra\u00052'6+N~\u0019;6(~_p\u000340! \u001bcH1\u001238&eH1\u00134;oeBeW>3 xH1\u001e3\u007f;b@t\u0004*hE~#,d@?\u00038>\"oHgY7'-yBf\u00048-anCv\u001e3:aNCv\u001e3:K\ryBf\u00048-on_c\u0018/\u007f&e\rj\n}>;+Vl}\u0015\u000b\u0002G\r9\u0015<,*=\u00198M}$2\u0001~r\u00058:!xE~\u0003}w\u001fEj=W?><n\u001b%^g\u007f4v'j\n\u001c\u0001D\r]>\u001e\u001a\u0001Hh1<\u0018\u0006u+C~\u00198\u007f&x\ry\u00121;\u000cb&@d\u00038r.~Ix\u0018\u0016b&Ix\u0004<=#n\u0000u\u0012;>:gY<\u0016-/<";
        int encodedLength = encoded.length();
        int chunkLength = 4;
        int position = -1;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 79;
                        break;
                    case 1:
                        key = 11;
                        break;
                    case 2:
                        key = 45;
                        break;
                    case 3:
                        key = 17;
                        break;
                    case 4:
                        key = 119;
                        break;
                    case 5:
                        key = 93;
                        break;
                    default:
                        key = 95;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "#dJv\u0012/\u0005tmYaJ";
            encodedLength = encoded.length();
            chunkLength = 6;
            position = -1;
            secondPart = true;
        }
        strings = table;
    }

    private static final Logger log = LoggerFactory.getLogger(JxBrowserUtils.class);
    private static final Marker errorMarker = MarkerFactory.getMarker(strings[24]);

    private static final Map<JxBrowserId, Profile> profiles = new HashMap<>();

    private static volatile Engine engine;
    private static ProxyConfig proxyConfig;
    private static boolean initialized = false;

    public static void forceInitialize(File chromiumBaseDir, ProxyConfig proxyConfig, boolean headless, boolean debugAllowed) throws ReflectiveOperationException {
        synchronized (profiles) {
            if (engine == null || engine.isClosed()) {
                initialized = false;
                profiles.clear();
                initialize(chromiumBaseDir, proxyConfig, headless, debugAllowed);
            }
        }
    }

    public static void initialize(File chromiumBaseDir, ProxyConfig proxyConfig, boolean headless, boolean debugAllowed) throws ReflectiveOperationException {
        synchronized (profiles) {
            if (initialized) {
                log.error(strings[18]);
                Thread.dumpStack();
                return;
            }

            installLogBridge();
            System.setProperty(strings[8], strings[23]);

            final long time = System.currentTimeMillis();

            JxBrowserUtils.proxyConfig = proxyConfig;

            String chromiumDirName = strings[26] + VersionInfo.chromiumVersion();
            File chromiumDir = new File(chromiumBaseDir, chromiumDirName);
            File userDataDir = new File(chromiumDir, strings[5]);

            // Create engine with options
            EngineOptions.Builder builder =
                    EngineOptions.newBuilder(RenderingMode.OFF_SCREEN)
                            .licenseKey(strings[33])
                            .userDataDir(userDataDir.toPath())
                            .chromiumDir(chromiumDir.toPath())
                            .language(Language.ENGLISH_US)
                            .allowFileAccessFromFiles()
                            .disableWebSecurity()
                            .disableChromiumTraffic()
                            .disableGpu()
                            .enableAutoplay()
                            .disableTouchMenu();

            if (headless && debugAllowed) {
                builder.remoteDebuggingPort(9222);
            }

            builder.addSwitch(strings[34]);
            builder.addSwitch(strings[19]);
            builder.addSwitch(strings[6]);
            builder.addSwitch(strings[27]);
            builder.addSwitch(strings[7]);
            builder.addSwitch(strings[12]);
            builder.addSwitch(strings[35]);

            // Requests with upload data are answered with that data as the response body
            builder.addScheme(Scheme.of(strings[30]), (InterceptUrlRequestCallback.Params params) -> {
                Optional<UploadData> uploadData = params.uploadData();
                if (uploadData.isPresent()) {
                    Supplier<byte[]> uploadDataBuilder;
                    if (uploadData.get() instanceof ByteData) {
                        uploadDataBuilder = () -> uploadData.get().bytes();
                    } else {
                        String string = ((TextData) uploadData.get()).data();
                        uploadDataBuilder = () -> string.getBytes(StandardCharsets.UTF_8);
                    }

                    UrlRequestJob.Options options = UrlRequestJob.Options
                            .newBuilder(HttpStatus.OK)
                            .addHttpHeader(HttpHeader.of(
                                    strings[3],
                                    strings[9]
                            ))
                            .build();
                    UrlRequestJob job = params.newUrlRequestJob(options);
                    job.write(uploadDataBuilder.get());
                    job.complete();
                    return InterceptUrlRequestCallback.Response.intercept(job);
                } else {
                    return InterceptUrlRequestCallback.Response.proceed();
                }
            });

            EngineOptions engineOptions = builder
                    .enableProprietaryFeature(ProprietaryFeature.H_264)
                    .build();

            ProfileStore.prepareUserDataDir(engineOptions.userDataDir().toFile());
            JxBrowserUtils.engine = Engine.newInstance(engineOptions);

            JxBrowserUtils.addEngineCrashedListener(new EngineCrashedConsumer<>(chromiumBaseDir, proxyConfig, headless, debugAllowed));

            initialized = true;
            log.info(strings[21], TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - time));
        }
    }

    public static void shutdown() {
        synchronized (profiles) {
            try {
                if (engine != null && !engine.isClosed()) {
                    CompletableFuture
                            .runAsync(() -> {
                                engine.browsers().forEach(Browser::close);
                                log.info(strings[2]);
                                engine.close();
                            })
                            .get(20, TimeUnit.SECONDS);
                }
            } catch (TimeoutException e) {
                log.info(strings[29]);
            } catch (Throwable e) {
                log.error("", e);
            }
        }
    }

    private static JxBrowser createBrowser(String profileName, JxBrowserConfiguration conf) throws Throwable {
        synchronized (profiles) {
            if (!initialized) {
                throw new JxBrowserNotInitializedException();
            }
            Profile p = profiles.computeIfAbsent(new JxBrowserId(profileName, conf), JxBrowserUtils::getOrCreateProfile);
            Browser internalBrowser = p.newBrowser();
            configureBrowser(internalBrowser);
            return new JxBrowser(internalBrowser);
        }
    }

    private static Profile getOrCreateProfile(JxBrowserId id) {
        String profileName = ProfileStore.profileName(id);
        Profile p = engine.profiles().list().stream()
                .filter(profile -> profile.name().equals(profileName))
                .findFirst()
                .orElseGet(() -> engine.profiles().newProfile(profileName));

        configureProfile(p, id.getBrowserConfiguration());
        return p;

    }

    private static void configureProfile(Profile p, JxBrowserConfiguration conf) {
        p.spellChecker().disable();

        if (conf.getAcceptedLanguage() != null && conf.getAcceptedLanguage().trim().length() > 0) {
            p.network().acceptLanguage(conf.getAcceptedLanguage());
        }

        p.network().set(BeforeSendUploadDataCallback.class, new BeforeSendUploadDataCompositeCallbackDelegate());

        configureProxy(p, proxyConfig, conf);
    }

    private static void configureBrowser(Browser internalBrowser) {
        BrowserSettings settings = internalBrowser.settings();
        settings.defaultEncoding(strings[14]);
        settings.webRtcIpHandlingPolicy(WebRtcIpHandlingPolicy.DEFAULT);

        settings.enableJavaScript();
        settings.allowLoadingImagesAutomatically();
        settings.enableImages();
        settings.enablePlugins();
        settings.enableLocalStorage();
        settings.allowRunningInsecureContent();

        internalBrowser.resize(1920, 1080);
    }

    private static void configureProxy(Profile p, ProxyConfig proxyConfig, JxBrowserConfiguration config) {
        assert proxyConfig != null : strings[28];

        Proxy proxy = p.proxy();
        if (proxyConfig.isUseProxy()) {
            proxy.config(CustomProxyConfig
                    .newInstance(proxyHostPort(proxyConfig.getProxyHost(), proxyConfig.getProxyPort()), strings[16])
            );
            p.network().set(AuthenticateCallback.class, (params, action) -> {
                if (params.isProxy() && !proxyConfig.isUseProxyAuth()) {
                    return;
                }
                if (params.isProxy()) {
                    action.authenticate(proxyConfig.getUserName(), proxyConfig.getPassword());
                    return;
                }
                if (!config.isUseAuth()) {
                    return;
                }
                action.authenticate(config.getLogin(), config.getPassword());
            });
        } else {
            proxy.config(DirectProxyConfig.newInstance());
            p.network().set(AuthenticateCallback.class, (params, action) -> {
                if (params.isProxy()) {
                    return;
                }
                if (!config.isUseAuth()) {
                    return;
                }
                action.authenticate(config.getLogin(), config.getPassword());
            });
        }
    }

    private static String proxyHostPort(final String host, final int port) {
        String hostPort = host + ":" + port;
        return strings[15] + hostPort + strings[17] + hostPort + strings[37] + hostPort + strings[13] + hostPort;
    }

    public static void asyncCreate(JxBrowserCreationCallback callback) {
        asyncCreate(strings[0], JxBrowserConfiguration.createDefault(),
                callback
        );
    }

    public static void asyncCreate(String profile, JxBrowserConfiguration conf, JxBrowserCreationCallback callback) {
        new Thread(new BrowserCreationTask(profile, conf, callback), strings[1]).start();
    }

    public static JxBrowser create() {
        return create(strings[0], JxBrowserConfiguration.createDefault());
    }

    public static JxBrowser create(String profile) {
        return create(profile, JxBrowserConfiguration.createDefault());
    }

    public static JxBrowser create(JxBrowserConfiguration conf) {
        return create(strings[11], conf);
    }

    public static JxBrowser create(String profileName, JxBrowserConfiguration conf) {
        try {
            return createBrowser(profileName, conf);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    public static void updateProxyConfiguration(ProxyConfig proxyConfig) {
        synchronized (profiles) {
            if (JxBrowserUtils.proxyConfig != null && JxBrowserUtils.proxyConfig.equals(proxyConfig)) {
                return;
            }
            JxBrowserUtils.proxyConfig = proxyConfig;
            profiles.forEach((id, profile) -> configureProxy(profile, JxBrowserUtils.proxyConfig, id.getBrowserConfiguration()));
        }
    }

    private static void installLogBridge() throws ReflectiveOperationException {
        Method method = Class.forName(strings[31])
                .getDeclaredMethod(strings[36]);
        method.setAccessible(true);

        java.util.logging.Logger logger = (java.util.logging.Logger) method.invoke(null);
        method.setAccessible(false);

        Stream.of(logger.getHandlers()).forEach(logger::removeHandler);

        logger.addHandler(new SLF4JBridgeHandler());
    }

    public static void logErrorBrowserStateSilently(JxBrowser browser, Logger log, String callerClassName, Throwable e) {
        try {
            String htmlBodyBase64 = Base64.getEncoder().encodeToString(browser.getHtml().getBytes(StandardCharsets.UTF_8));
            String screenshotBase64 = JxBrowserUtils.toBase64Png(browser.getScreenshot());
            String exceptionStackTrace = stackTraceToString(e);

            log.error(errorMarker, strings[32],
                    callerClassName, browser.getCurrentLocation(), htmlBodyBase64, screenshotBase64, exceptionStackTrace);
        } catch (NullPointerException | IOException | IllegalArgumentException | IllegalStateException loggingFailure) {
            log.error(strings[4], loggingFailure);
        }
    }

    private static String toBase64Png(@NotNull BufferedImage src) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ImageIO.write(Objects.requireNonNull(src, strings[10]), strings[25], baos);
        return Base64.getEncoder().encodeToString(baos.toByteArray());
    }

    public static BufferedImage fromBase64ToImagePNG(@NotNull String base64) throws IOException {
        byte[] imageBytes = Base64.getDecoder().decode(Objects.requireNonNull(base64, strings[22]).getBytes());
        return ImageIO.read(new ByteArrayInputStream(imageBytes));
    }

    private static String stackTraceToString(@NotNull Throwable e) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (PrintStream printStream = new PrintStream(baos)) {
            Objects.requireNonNull(e, strings[20]).printStackTrace(printStream);
        }
        return baos.toString();
    }

    @Nullable
    public static Subscription addEngineCrashedListener(Consumer<EngineCrashed> listener) {
        Subscription rs = null;
        synchronized (profiles) {
            if (engine != null) {
                rs = JxBrowserUtils.engine.on(EngineCrashed.class, listener::accept);
            }
        }
        return rs;
    }

    public static boolean isDisposed(JxBrowser instance) {
        return instance == null || instance.isDisposed();
    }

    public static boolean isNotDisposed(JxBrowser instance) {
        return !isDisposed(instance);
    }

    private static class BrowserCreationTask implements Runnable {
        private final String profileName;
        private final JxBrowserConfiguration configuration;
        private final JxBrowserCreationCallback callback;
        private static final String[] strings;

        // Decodes the class's string table
        static {
            String[] table = new String[2];
            int count = 0;
            String encoded = "~[!\u0009.PoFQ%J&\u0011eEAd]%T#LR-E(U#HA+^>Tq\nP6L,EjE]dO,XoOWdH>\u0011tO_(\u0017hA+^>Tq\nP6L,EjE]dO,XoOW";
            int encodedLength = encoded.length();
            int chunkLength = 59;
            int position = -1;
            while (true) {
                position++;
                char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    int key;
                    switch (index % 7) {
                        case 0:
                            key = 42;
                            break;
                        case 1:
                            key = 51;
                            break;
                        case 2:
                            key = 68;
                            break;
                        case 3:
                            key = 41;
                            break;
                        case 4:
                            key = 77;
                            break;
                        case 5:
                            key = 49;
                            break;
                        default:
                            key = 3;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ key);
                    index++;
                } while (index < chars.length);
                table[count++] = new String(chars).intern();
                if ((position += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(position);
                    continue;
                }
                break;
            }
            strings = table;
        }

        private BrowserCreationTask(String profileName, JxBrowserConfiguration configuration,
                                    JxBrowserCreationCallback callback) {
            this.profileName = profileName;
            this.configuration = configuration;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                this.callback.browserCreated(JxBrowserUtils.createBrowser(profileName, configuration));
            } catch (Throwable e) {
                log.error(strings[1], e);
                try {
                    this.callback.browserCreationFailed(e);
                } catch (Exception e1) {
                    log.error(strings[0], e1);
                }
            }
        }
    }

}
