package obtalio;

/**
 * Answer to the video end tracking ping of a video ad.
 */
public class VideoEndCallback extends TrackingCallback {

    public VideoEndCallback(VideoCallback video) {
        super(video, "video end");
    }
}
