package obtalio;

/**
 * What the video page reports about the video it plays; registered in VideoCallbackRegistry
 * under its unique id.
 */
public interface VideoCallback {

    void onVideoStart();

    void onVideoCompleted();

    void onVideoProgress(int progress);

    void onVideoSkipped();

    String getUniqueId();
}
