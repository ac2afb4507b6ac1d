package com.callevex.nativead.common.container;

import android.view.View;

/**
 * What an ad view tells the code that built it: it is ready (or could not be built), and the user
 * closed or clicked it.
 */
public interface UIListener {
    void onClosed();

    void onClicked(View view);

    void onViewInitSuccess();

    void onViewInitFailed(String msg);
}
