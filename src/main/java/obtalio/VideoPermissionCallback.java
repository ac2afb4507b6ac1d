/*
 * Handles the answer to the storage permission request. A grant starts caching the video of the
 * container's ad item. A denial, or an ad without video URLs, ends in onLoadFailed on the
 * listener.
 */
package obtalio;

import com.ly.multi.router.LoadListener;
import com.ly.multi.utils.utils.PermissionUtils;

import java.util.List;

/**
 * With the write permission, caches the video of the container's ad item; without it, reports
 * the failure.
 */
public class VideoPermissionCallback implements PermissionUtils.PermissionCallback {

    private final AdContainerBase container;
    private final LoadListener listener;

    public VideoPermissionCallback(AdContainerBase container, LoadListener listener) {
        this.container = container;
        this.listener = listener;
    }

    @Override
    public void onGranted() {
        List<String> videoUrls = container.adItem.getVideoUrls();
        if (videoUrls.isEmpty()) {
            listener.onLoadFailed("广告没有视频地址");
            return;
        }
        // Only the first URL is cached, and the ad's app name is passed along to cacheVideo.
        container.cacheVideo(videoUrls.get(0), container.adItem.getAppName(), listener);
    }

    @Override
    public void onDenied() {
        listener.onLoadFailed("没有写存储权限,无法缓存视频");
    }
}
