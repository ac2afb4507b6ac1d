// Part of the stand-in for the OPPO ad SDK: one banner, interstitial, splash or reward video ad (stand-in only).
package com.oppo.mobad.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A fill offered through {@link AdInventory}. The ad that takes it shows it and binds itself, so
 * the user's and the SDK's actions below (each posted to the main looper) reach its listener.
 */
public class AdFill {

    /** The ad bound to a fill; each ad kind hears only the actions it has. */
    public interface Host {
        default void onClick() {
        }

        default void onClose() {
        }

        default void onReward() {
        }

        default void onPlayError(String msg) {
        }
    }

    private final String title;
    private Host host;
    private View view;

    public AdFill(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** The view the ad put on screen, null before. */
    public View getView() {
        return view;
    }

    public void bind(Host host) {
        this.host = host;
    }

    /** Shows text in parent; a tap on it is a click. */
    public View showIn(ViewGroup parent, String text) {
        hide();
        TextView textView = new TextView(parent.getContext());
        textView.setText(text);
        textView.setOnClickListener(v -> click());
        view = textView;
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /** Shows text over the whole activity, on its decor view. */
    public View showOver(Activity activity, String text) {
        return showIn((ViewGroup) activity.getWindow().getDecorView(), text);
    }

    /** Takes the view off the screen. */
    public void hide() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void click() {
        AdInventory.post(() -> {
            if (host != null)
                host.onClick();
        });
    }

    /** Closed by the user: a banner or interstitial closed, a splash dismissed, a reward video closed. */
    public void close() {
        AdInventory.post(() -> {
            hide();
            if (host != null)
                host.onClose();
        });
    }

    /** A reward video played to its end. */
    public void reward() {
        AdInventory.post(() -> {
            if (host != null)
                host.onReward();
        });
    }

    public void playError(String msg) {
        AdInventory.post(() -> {
            hide();
            if (host != null)
                host.onPlayError(msg);
        });
    }
}
