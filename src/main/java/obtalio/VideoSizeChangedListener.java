/*
 * Resizes the TextureView to the largest size that keeps the video's aspect ratio and fits inside
 * its parent.
 */
package obtalio;

import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fits the TextureView inside its parent with the video's aspect ratio.
 */
class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {

    private final VideoSurfaceListener surfaceListener;

    VideoSizeChangedListener(VideoSurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        TextureView textureView = surfaceListener.player.textureView;
        View parent = (View) textureView.getParent();
        // A zero video size has no ratio, and a parent not yet laid out has no room to fit into,
        // so both cases leave the layout unchanged.
        if (width <= 0 || height <= 0 || parent == null || parent.getWidth() <= 0 || parent.getHeight() <= 0) {
            return;
        }
        // For example, a 1080x1920 parent and a 1280x720 video give min(0.84375, 2.67) = 0.84375,
        // so the view becomes 1080x608.
        float scale = Math.min(parent.getWidth() / (float) width, parent.getHeight() / (float) height);
        ViewGroup.LayoutParams params = textureView.getLayoutParams();
        params.width = Math.round(width * scale);
        params.height = Math.round(height * scale);
        textureView.setLayoutParams(params);
    }
}
