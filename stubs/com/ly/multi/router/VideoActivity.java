// Small replacement of the in-house Ly SDK (com.ly.multi, not served): the video page. Plays the cached video of the
// VideoInfoBuilder in the intent through obtalio.VideoPlayer, with a skip control, reporting to the ad's VideoCallback.
package com.ly.multi.router;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import obtalio.VideoCallback;
import obtalio.VideoCallbackRegistry;
import obtalio.VideoInfoBuilder;
import obtalio.VideoPlayer;

public class VideoActivity extends Activity {

    private VideoInfoBuilder info;
    private VideoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("INTENT_VIDEO_BUNDLE");
        info = bundle == null ? null : (VideoInfoBuilder) bundle.getSerializable("INTENT_VIDEO_SERIALIZ");
        if (info == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        TextureView textureView = new TextureView(this);
        root.addView(textureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView skip = new TextView(this);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setPadding(30, 20, 30, 20);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoCallback callback = VideoCallbackRegistry.getInstance().get(info.getUniqueId());
                if (callback != null) {
                    callback.onVideoSkipped();
                }
                finish();
            }
        });
        root.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        player = new VideoPlayer(this, textureView, info);
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
