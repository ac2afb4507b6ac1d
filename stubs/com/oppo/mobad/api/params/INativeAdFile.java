// Part of the stand-in for the OPPO ad SDK: an image of a native ad.
package com.oppo.mobad.api.params;

public interface INativeAdFile {
    String getUrl();
}
