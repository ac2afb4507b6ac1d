// Small replacement of the in-house Ly SDK (com.ly.multi, not served): hears DownloadService's "downloaded" broadcast for its URL and tells the user.
package com.ly.multi.router;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class RouterBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_DOWNLOADED = "com.ly.multi.router.DOWNLOADED";
    public static final String EXTRA_FILE = "file";

    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (url != null && url.equals(intent.getStringExtra(DownloadService.EXTRA_URL))) {
            Toast.makeText(context, "下载完成: " + intent.getStringExtra(EXTRA_FILE), Toast.LENGTH_SHORT).show();
        }
    }
}
