// Part of the stand-in for the OPPO ad SDK: one template native ad's view.
package com.oppo.mobad.api.params;

import android.view.View;

public interface INativeTempletAdView {
    View getAdView();

    void render();

    void destroy();
}
