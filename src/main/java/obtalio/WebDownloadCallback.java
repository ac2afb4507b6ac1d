/*
 * Permission callback for downloading one URL. On a grant it registers the download-finished
 * receiver, then starts and binds DownloadService with the URL. It stores the intent and the
 * connection on the container, and the binder once the service connects. On a denial it only logs,
 * registering nothing and reporting nothing to the container.
 */
package obtalio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.ly.common.utils.LogUtils;
import com.ly.multi.router.DownloadService;
import com.ly.multi.router.RouterBroadcastReceiver;
import com.ly.multi.utils.utils.PermissionUtils;

/**
 * With the write permission, starts and binds the DownloadService for the URL and registers the
 * receiver that hears when it is downloaded.
 */
public class WebDownloadCallback implements PermissionUtils.PermissionCallback {

    private final BaseContainer<?> container;
    private final RouterBroadcastReceiver receiver;
    private final String url;

    public WebDownloadCallback(BaseContainer<?> container, RouterBroadcastReceiver receiver, String url) {
        this.container = container;
        this.receiver = receiver;
        this.url = url;
    }

    @Override
    public void onGranted() {
        // The receiver gets its URL before it is registered, so the URL is already set when any
        // broadcast arrives.
        receiver.setUrl(url);
        IntentFilter filter = new IntentFilter(RouterBroadcastReceiver.ACTION_DOWNLOADED);
        // The export flag can be passed from API 33 on; RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps away from this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            container.activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            container.activity.registerReceiver(receiver, filter);
        }
        container.serviceIntent = new Intent(container.activity, DownloadService.class)
                .putExtra(DownloadService.EXTRA_URL, url);
        container.serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // container.downloadBinder stays null until the service connects.
                container.downloadBinder = (DownloadService.DownloadBinder) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Called when the service's process goes away; clearing the field keeps the
                // container from holding a dead binder.
                container.downloadBinder = null;
            }
        };
        // Started before binding, so the service keeps running after the container unbinds until
        // it is stopped.
        container.activity.startService(container.serviceIntent);
        container.activity.bindService(container.serviceIntent, container.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDenied() {
        LogUtils.log("download", "no write permission, not downloading " + url);
    }
}
