// Small replacement of the in-house Ly SDK (com.ly.multi, not served): downloads the URL it is started with into the
// Download folder, then broadcasts RouterBroadcastReceiver.ACTION_DOWNLOADED.
package com.ly.multi.router;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

import com.ly.http.HttpUtils;
import com.ly.http.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;

public class DownloadService extends Service {

    public static final String EXTRA_URL = "url";

    private final DownloadBinder binder = new DownloadBinder();

    /** What bound clients hold while the service downloads. */
    public class DownloadBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (url == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                name.isEmpty() ? "download" : name);
        HttpUtils.getInstance().get(url).enqueue(new Callback<File>() {
            @Override
            public File parse(byte[] body) throws Exception {
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(body);
                }
                return file;
            }

            @Override
            public void onSuccess(File response) {
                sendBroadcast(new Intent(RouterBroadcastReceiver.ACTION_DOWNLOADED).setPackage(getPackageName())
                        .putExtra(EXTRA_URL, url).putExtra(RouterBroadcastReceiver.EXTRA_FILE, response.getPath()));
                stopSelf(startId);
            }

            @Override
            public void onFail(String errorMsg) {
                Toast.makeText(DownloadService.this, "下载失败: " + errorMsg, Toast.LENGTH_SHORT).show();
                stopSelf(startId);
            }

            @Override
            public void onLoding(long total, long current) {
            }
        });
        return START_NOT_STICKY;
    }
}
