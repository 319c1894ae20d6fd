package com.yandex.mobile.ads.instream;

/**
 * Stand-in for the Yandex Mobile Ads instream SDK (no registry serves it): what an ad request asks
 * for.
 */
public class InstreamAdRequestConfiguration {

    private final String pageId;

    private InstreamAdRequestConfiguration(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }

    public static class Builder {

        private final String pageId;

        public Builder(String pageId) {
            this.pageId = pageId;
        }

        public InstreamAdRequestConfiguration build() {
            return new InstreamAdRequestConfiguration(pageId);
        }
    }
}
