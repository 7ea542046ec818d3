// Stand-in for the JxBrowser engine, which no registry serves here (see README, "Stand-ins").
package com.teamdev.jxbrowser.engine;

import com.teamdev.jxbrowser.net.Scheme;
import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The options an engine starts with. */
public final class EngineOptions {

    private final RenderingMode renderingMode;
    private final List<String> switches = new ArrayList<>();
    private final Map<Scheme, InterceptUrlRequestCallback> schemes = new HashMap<>();
    private final Set<ProprietaryFeature> proprietaryFeatures = EnumSet.noneOf(ProprietaryFeature.class);
    /**
     * The licence key, language, boolean flags and proprietary features are stored but have no
     * getter, so nothing acts on them, whereas JxBrowser passes such options to the Chromium it
     * starts; switches likewise reach no process here.
     */
    private String licenseKey;
    private Path userDataDir;
    private Path chromiumDir;
    private Language language;
    private Integer remoteDebuggingPort;
    private boolean fileAccessFromFiles;
    private boolean webSecurityDisabled;
    private boolean chromiumTrafficDisabled;
    private boolean gpuDisabled;
    private boolean autoplayEnabled;
    private boolean touchMenuDisabled;

    private EngineOptions(RenderingMode renderingMode) {
        this.renderingMode = renderingMode;
    }

    public static Builder newBuilder(RenderingMode renderingMode) {
        return new Builder(new EngineOptions(renderingMode));
    }

    public Path userDataDir() {
        return userDataDir;
    }

    public Path chromiumDir() {
        return chromiumDir;
    }

    public Integer remoteDebuggingPort() {
        return remoteDebuggingPort;
    }

    public List<String> switches() {
        return switches;
    }

    public Map<Scheme, InterceptUrlRequestCallback> schemes() {
        return schemes;
    }

    public static final class Builder {

        private final EngineOptions options;

        private Builder(EngineOptions options) {
            this.options = options;
        }

        public Builder licenseKey(String licenseKey) {
            options.licenseKey = licenseKey;
            return this;
        }

        public Builder userDataDir(Path userDataDir) {
            options.userDataDir = userDataDir;
            return this;
        }

        public Builder chromiumDir(Path chromiumDir) {
            options.chromiumDir = chromiumDir;
            return this;
        }

        public Builder language(Language language) {
            options.language = language;
            return this;
        }

        public Builder allowFileAccessFromFiles() {
            options.fileAccessFromFiles = true;
            return this;
        }

        public Builder disableWebSecurity() {
            options.webSecurityDisabled = true;
            return this;
        }

        public Builder disableChromiumTraffic() {
            options.chromiumTrafficDisabled = true;
            return this;
        }

        public Builder disableGpu() {
            options.gpuDisabled = true;
            return this;
        }

        public Builder enableAutoplay() {
            options.autoplayEnabled = true;
            return this;
        }

        public Builder disableTouchMenu() {
            options.touchMenuDisabled = true;
            return this;
        }

        public Builder remoteDebuggingPort(int port) {
            options.remoteDebuggingPort = port;
            return this;
        }

        public Builder addSwitch(String chromiumSwitch) {
            options.switches.add(chromiumSwitch);
            return this;
        }

        public Builder addScheme(Scheme scheme, InterceptUrlRequestCallback callback) {
            options.schemes.put(scheme, callback);
            return this;
        }

        public Builder enableProprietaryFeature(ProprietaryFeature feature) {
            options.proprietaryFeatures.add(feature);
            return this;
        }

        public EngineOptions build() {
            return options;
        }
    }
}
