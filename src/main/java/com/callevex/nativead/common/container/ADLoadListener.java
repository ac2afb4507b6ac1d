package com.callevex.nativead.common.container;

/**
 * What a container reports about one load: success once its ad is on screen, or failure with a
 * message.
 */
public interface ADLoadListener {
    void onADLoadSuccess();

    void onADLoadFail(String msg);
}
