package obtalio;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.ly.common.utils.LogUtils;

import java.io.IOException;

class VideoSurfaceListener implements TextureView.SurfaceTextureListener {

    final VideoPlayer player;
    final VideoInfoBuilder videoInfo;
    final VideoPlayer.PlayerState state;
    final Activity activity;

    VideoSurfaceListener(VideoPlayer player, VideoInfoBuilder videoInfo, VideoPlayer.PlayerState state, Activity activity) {
        this.player = player;
        this.videoInfo = videoInfo;
        this.state = state;
        this.activity = activity;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        LogUtils.log("onSurfaceTextureAvailable");
        if (!player.prepared) {
            try {
                player.mediaPlayer.setDataSource(videoInfo.getVideoPath());
                player.mediaPlayer.setSurface(new Surface(surface));

                player.mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));

                player.mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this));

                player.mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));

                player.mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
