// Small replacement of the in-house Ly SDK (com.ly.multi, not served): what a video ad container reports beyond loading.
package com.ly.multi.router;

public interface VideoListener extends LoadListener {

    void onCompleted();

    void onSkip();
}
