/*
 * Marks the video as stopped, reports completion to the callback if it is still registered, and
 * finishes the page's activity.
 */
package obtalio;

import android.media.MediaPlayer;

/**
 * Reports the video played to its end and closes the video page.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    private final VideoSurfaceListener surfaceListener;

    VideoCompletionListener(VideoSurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Cleared before anything else, so VideoPlayer's progress task stops rescheduling itself
        // on its next run.
        surfaceListener.state.playing = false;
        VideoCallback callback = surfaceListener.player.getCallback();
        if (callback != null) {
            callback.onVideoCompleted();
        }
        surfaceListener.activity.finish();
    }
}
