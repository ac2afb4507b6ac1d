/*
 * Once the player is prepared, starts playback, reports the start to the registered callback and
 * begins progress reports.
 */
package obtalio;

import android.media.MediaPlayer;

/**
 * Starts the prepared video and reports its start.
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    private final VideoSurfaceListener surfaceListener;

    VideoPreparedListener(VideoSurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        surfaceListener.player.prepared = true;
        mp.start();
        // Must be set before startProgress, because the progress task returns at once while
        // playing is false.
        surfaceListener.state.playing = true;
        VideoCallback callback = surfaceListener.player.getCallback();
        if (callback != null) {
            callback.onVideoStart();
        }
        surfaceListener.player.startProgress();
    }
}
