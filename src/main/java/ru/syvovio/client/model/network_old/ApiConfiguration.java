/*
 * Builds a device-specific API path suffix from a prefix and a version number. The builder is an
 * inner class that writes straight into the enclosing instance, so build returns that same object.
 * Calling several device methods keeps only the last prefix.
 */
package ru.syvovio.client.model.network_old;

public class ApiConfiguration {

    private String apiPrefix;
    /**
     * The value -1 marks a version that was never set.
     */
    private int apiVersion = -1;

    private ApiConfiguration() {}

    public String getApiPrefix() {
        return apiPrefix;
    }

    public int getApiVersion() {
        return apiVersion;
    }

    /**
     * Joins the prefix and version; for example, mobile() with versionApi(3) yields "m/v3".
     */
    public String generateApiSuffics() {
        return apiPrefix + apiVersion;
    }

    public static Builder newBuilder() {
        return new ApiConfiguration().new Builder();
    }

    public class Builder {

        private Builder() {}

        public Builder mobile() {
            apiPrefix = "m/v";
            return this;
        }

        public Builder tablet() {
            apiPrefix = "tb/v";
            return this;
        }

        public Builder tv(){
            apiPrefix = "atv/v";
            return this;
        }

        public Builder versionApi(int version) {
            apiVersion = version;
            return this;
        }

        public ApiConfiguration build() {
            return ApiConfiguration.this;
        }

    }

}
