package obtalio;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

/**
 * Plays the cached video of a video ad on a TextureView (through a VideoSurfaceListener) and,
 * while it plays, reports its progress in percent to the VideoCallback registered for it.
 */
public class VideoPlayer {

    private static final long PROGRESS_INTERVAL = 500;

    boolean prepared = false;
    MediaPlayer mediaPlayer = new MediaPlayer();

    final TextureView textureView;
    private final VideoInfoBuilder videoInfo;
    private final PlayerState state = new PlayerState();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (!state.playing) {
                return;
            }
            int duration = mediaPlayer.getDuration();
            VideoCallback callback = getCallback();
            if (callback != null && duration > 0) {
                callback.onVideoProgress((int) (mediaPlayer.getCurrentPosition() * 100L / duration));
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public VideoPlayer(Activity activity, TextureView textureView, VideoInfoBuilder videoInfo) {
        this.textureView = textureView;
        this.videoInfo = videoInfo;
        textureView.setSurfaceTextureListener(new VideoSurfaceListener(this, videoInfo, state, activity));
    }

    /**
     * The callback of the video being played, null when it is no longer registered.
     */
    VideoCallback getCallback() {
        return VideoCallbackRegistry.getInstance().get(videoInfo.getUniqueId());
    }

    /**
     * Reports the progress from now on, while the state says it plays.
     */
    void startProgress() {
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, PROGRESS_INTERVAL);
    }

    public void release() {
        state.playing = false;
        handler.removeCallbacks(progressTask);
        mediaPlayer.release();
    }

    static class PlayerState {
        boolean playing = false;
    }
}
