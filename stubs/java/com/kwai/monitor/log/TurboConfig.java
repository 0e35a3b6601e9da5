// Stand-in for the Kuaishou Turbo SDK's config: keeps what it is given for TurboAgent's log line.
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {

    private final String appId;
    private final String appName;
    private final String appChannel;
    private final boolean enableDebug;

    TurboConfig(TurboConfigBuilder b) {
        appId = b.appId;
        appName = b.appName;
        appChannel = b.appChannel;
        enableDebug = b.enableDebug;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " appName=" + appName + " appChannel=" + appChannel + " enableDebug=" + enableDebug;
    }

    public static class TurboConfigBuilder {

        private String appId;
        private String appName;
        private String appChannel;
        private boolean enableDebug;

        public static TurboConfigBuilder create(Context context) {
            // The context is dropped here, unlike Kuaishou's builder, which keeps it because
            // `TurboAgent.init` receives only the config.
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            this.enableDebug = enableDebug;
            return this;
        }

        public TurboConfig build() {
            return new TurboConfig(this);
        }
    }
}
