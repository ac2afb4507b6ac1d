// Part of the stand-in for the OPPO ad SDK: options of a reward video request.
package com.oppo.mobad.api.params;

public class RewardVideoAdParams {
    private final long fetchTimeout;

    private RewardVideoAdParams(Builder builder) {
        fetchTimeout = builder.fetchTimeout;
    }

    public static class Builder {
        private long fetchTimeout;

        public Builder setFetchTimeout(long fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public RewardVideoAdParams build() {
            return new RewardVideoAdParams(this);
        }
    }
}
