/*
 * Holds three client settings as fixed values, filled through the nested Builder. Each Builder
 * setter stores its argument and returns the same builder, so calls chain, and build() copies the
 * builder's current fields into a new configuration. No setting is checked, so one never given
 * stays null.
 */
package com.veldevan.portalapiclient;

/**
 * Settings of the Java portal client: server base URL and the client name/version sent with
 * every request.
 */
public class PortalClientConfiguration {

    private final String baseUrl;
    private final String appId;
    private final String versionName;

    private PortalClientConfiguration(Builder builder) {
        baseUrl = builder.baseUrl;
        appId = builder.appId;
        versionName = builder.versionName;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getVersionName() {
        return versionName;
    }

    public static class Builder {
        private String baseUrl;
        private String appId;
        private String versionName;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder versionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        /**
         * Each call makes a new configuration, so later builder changes don't reach one already
         * built.
         */
        public PortalClientConfiguration build() {
            return new PortalClientConfiguration(this);
        }
    }
}
