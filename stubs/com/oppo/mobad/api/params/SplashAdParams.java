// Part of the stand-in for the OPPO ad SDK: options of a splash ad, and the app's title and line it shows.
package com.oppo.mobad.api.params;

public class SplashAdParams {
    /**
     * This stub stores the fetch timeout but never reads it, unlike the OPPO SDK, which limits the
     * splash fetch by it.
     */
    private final long fetchTimeout;
    private final boolean showPreLoadPage;
    private final String title;
    private final String desc;

    private SplashAdParams(Builder builder) {
        fetchTimeout = builder.fetchTimeout;
        showPreLoadPage = builder.showPreLoadPage;
        title = builder.title;
        desc = builder.desc;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public static class Builder {
        private long fetchTimeout;
        private boolean showPreLoadPage = true;
        private String title;
        private String desc;

        public Builder setFetchTimeout(long fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setShowPreLoadPage(boolean showPreLoadPage) {
            this.showPreLoadPage = showPreLoadPage;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(this);
        }
    }
}
