/*
 * Logs the outcome of one tracking ping for a video. The reply body becomes a string, and success
 * and failure each write one log line that starts with the event name and carries the video's
 * unique id.
 */
package obtalio;

import com.ly.common.utils.LogUtils;
import com.ly.http.callback.Callback;

/**
 * Answer to one tracking ping of a video ad; only logged.
 */
public class TrackingCallback extends Callback<String> {

    private final VideoCallback video;
    private final String event;

    public TrackingCallback(VideoCallback video, String event) {
        this.video = video;
        this.event = event;
    }

    @Override
    public String parse(byte[] body) {
        // Decodes with the platform default charset.
        return new String(body);
    }

    @Override
    public void onSuccess(String response) {
        LogUtils.log(event + " ping sent", video.getUniqueId());
    }

    @Override
    public void onFail(String errorMsg) {
        LogUtils.log(event + " ping failed", video.getUniqueId() + " " + errorMsg);
    }

    @Override
    public void onLoding(long total, long current) {

    }
}
