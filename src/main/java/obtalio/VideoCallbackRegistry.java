package obtalio;

import java.util.HashMap;
import java.util.Map;

/**
 * The VideoCallbacks of the videos being shown, by unique id, so that the video page can reach
 * the container that opened it.
 */
public class VideoCallbackRegistry {

    private static final VideoCallbackRegistry INSTANCE = new VideoCallbackRegistry();

    private final Map<String, VideoCallback> callbacks = new HashMap<>();

    public static VideoCallbackRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(VideoCallback callback) {
        callbacks.put(callback.getUniqueId(), callback);
    }

    public synchronized void unregister(VideoCallback callback) {
        callbacks.remove(callback.getUniqueId());
    }

    /**
     * The callback registered under the id, or null when none is.
     */
    public synchronized VideoCallback get(String uniqueId) {
        return callbacks.get(uniqueId);
    }
}
