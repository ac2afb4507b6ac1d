/*
 * Builds its screen in code: a vertical column of two buttons, with a full-width banner frame
 * pinned to the bottom. It then drives the OppoSdkN singleton in order: init, preload the
 * interstitial, show the banner. Both buttons pass the same bannerContainer, which onDestroy hands
 * to closeBanner.
 */
package com.callevex.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.callevex.manager.OppoSdkN;

/**
 * Plays the game's part: starts the ad manager, preloads the interstitial and puts a banner at
 * the bottom, then shows the interstitial or the splash when its button is pressed.
 */
public class ExampleActivity extends Activity {
    static final String TAG = "Example";
    /**
     * Set in onCreate after the listeners are built, but the listeners read it only when clicked,
     * by which time it holds the frame.
     */
    FrameLayout bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        buttons.addView(button("Interstitial", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "showSpot");
                OppoSdkN.getInstance().showSpot(bannerContainer);
            }
        }));
        buttons.addView(button("Splash", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "showSplash");
                OppoSdkN.getInstance().showSplash(bannerContainer);
            }
        }));
        root.addView(buttons);
        bannerContainer = new FrameLayout(this);
        // The frame is full width and as tall as its content, with BOTTOM gravity so the banner
        // sits under the button column in the same FrameLayout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        root.addView(bannerContainer, lp);
        setContentView(root);

        OppoSdkN sdk = OppoSdkN.getInstance();
        Log.i(TAG, "init");
        // Comes before the other OppoSdkN calls, since ISdk expects init with the activity first.
        sdk.init(this);
        // Preloaded before the banner: loadSpot skips loading for 3 s after a banner is shown.
        Log.i(TAG, "loadSpot");
        sdk.loadSpot();
        Log.i(TAG, "showBanner");
        sdk.showBanner(bannerContainer);
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before super.onDestroy, while the container is still in place.
        OppoSdkN.getInstance().closeBanner(bannerContainer);
        super.onDestroy();
    }
}
