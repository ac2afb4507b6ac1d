/*
 * Download handler for one video. parse writes the whole body to the cache path and returns that
 * file. Success hands the container to the LoadListener; failure deletes the path and reports the
 * error text.
 */
package obtalio;

import com.ly.http.callback.Callback;
import com.ly.multi.router.LoadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a downloaded video into its cache file, then tells the LoadListener that the container
 * is loaded, or that caching failed.
 */
public class VideoDownloadCallback extends Callback<File> {

    private final BaseContainer<?> container;
    private final String fileAddress;
    private final LoadListener listener;

    public VideoDownloadCallback(BaseContainer<?> container, String fileAddress, LoadListener listener) {
        this.container = container;
        this.fileAddress = fileAddress;
        this.listener = listener;
    }

    @Override
    public File parse(byte[] body) throws IOException {
        File file = new File(fileAddress);
        // try-with-resources closes the stream even when write throws, and the IOException
        // propagates out of parse.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(body);
        }
        return file;
    }

    @Override
    public void onSuccess(File response) {
        listener.onLoaded(container);
    }

    @Override
    public void onFail(String errorMsg) {
        // Removes whatever sits at the cache path, whole or partial, before the failure is
        // reported; delete's result is ignored.
        new File(fileAddress).delete();
        listener.onLoadFailed("视频缓存失败," + errorMsg);
    }

    @Override
    public void onLoding(long total, long current) {

    }
}
