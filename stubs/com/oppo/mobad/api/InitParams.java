// Part of the stand-in for the OPPO ad SDK: SDK start options.
package com.oppo.mobad.api;

public class InitParams {
    private final boolean debug;

    private InitParams(Builder builder) {
        debug = builder.debug;
    }

    public static class Builder {
        private boolean debug;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public InitParams build() {
            return new InitParams(this);
        }
    }
}
