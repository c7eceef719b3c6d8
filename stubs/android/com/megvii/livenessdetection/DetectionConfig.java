// Stand-in for Megvii's liveness SDK DetectionConfig (no registry serves the SDK): per-action timeout.
package com.megvii.livenessdetection;

public class DetectionConfig {
    public final long timeout;

    DetectionConfig(Builder builder) {
        timeout = builder.timeout;
    }

    public static class Builder {
        long timeout = 10000;

        public Builder setTimeout(long ms) {
            timeout = ms;
            return this;
        }

        public DetectionConfig build() {
            return new DetectionConfig(this);
        }
    }
}
