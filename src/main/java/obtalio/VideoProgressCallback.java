package obtalio;

/**
 * Answer to the 25% progress tracking ping of a video ad.
 */
public class VideoProgressCallback extends TrackingCallback {

    public VideoProgressCallback(VideoCallback video) {
        super(video, "video 25% progress");
    }
}
