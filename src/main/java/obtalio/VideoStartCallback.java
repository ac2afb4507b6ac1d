package obtalio;

/**
 * Answer to the video start tracking ping of a video ad.
 */
public class VideoStartCallback extends TrackingCallback {

    public VideoStartCallback(VideoCallback video) {
        super(video, "video start");
    }
}
