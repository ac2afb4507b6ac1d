package com.callevex.video.common;

import android.app.Activity;

/**
 * A reward video container: loadVideoAD prepares a video and reports to the listener, show plays
 * it, destroy releases it.
 */
public abstract class VideoContainerImpl {

    public abstract void loadVideoAD(Activity activity, VideoADListener videoADListener);

    public abstract void show();

    public abstract void destroy();
}
