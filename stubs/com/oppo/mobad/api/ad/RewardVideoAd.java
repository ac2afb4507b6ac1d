// Part of the stand-in for the OPPO ad SDK: a reward video ad.
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.os.SystemClock;

import com.oppo.mobad.api.AdFill;
import com.oppo.mobad.api.AdInventory;
import com.oppo.mobad.api.listener.IRewardVideoAdListener;
import com.oppo.mobad.api.params.RewardVideoAdParams;

import java.util.function.Consumer;

/**
 * Loads the next fill for its position id; showAd plays the loaded video over the whole activity.
 * Positions reported are the milliseconds played so far.
 */
public class RewardVideoAd {
    private final Activity activity;
    private final String posId;
    private IRewardVideoAdListener listener;
    private AdFill ready;
    private AdFill playing;
    private long startedAt;

    public RewardVideoAd(Activity activity, String posId, IRewardVideoAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * This stub ignores the params, timeout included, and takes the fill from AdInventory, unlike
     * the OPPO SDK, which fetches the video from its servers within that timeout.
     */
    public void loadAd(RewardVideoAdParams params) {
        if (listener == null)
            return;
        Object fill = AdInventory.take(posId);
        AdInventory.post(() -> {
            if (fill instanceof AdFill) {
                ready = (AdFill) fill;
                tell(IRewardVideoAdListener::onAdSuccess);
            } else {
                tell(l -> l.onAdFailed(AdInventory.noAdMessage(posId)));
            }
        });
    }

    public boolean isReady() {
        return ready != null;
    }

    /** Plays the loaded video; does nothing when none is loaded. */
    public void showAd() {
        if (ready == null)
            return;
        playing = ready;
        ready = null;
        playing.bind(new AdFill.Host() {
            @Override
            public void onClick() {
                tell(l -> l.onAdClick(position()));
            }

            @Override
            public void onClose() {
                tell(l -> l.onVideoPlayClose(position()));
            }

            @Override
            public void onReward() {
                tell(IRewardVideoAdListener::onVideoPlayComplete);
                tell(IRewardVideoAdListener::onReward);
            }

            @Override
            public void onPlayError(String msg) {
                tell(l -> l.onVideoPlayError(msg));
            }
        });
        playing.showOver(activity, playing.getTitle());
        startedAt = SystemClock.elapsedRealtime();
        AdInventory.post(() -> tell(IRewardVideoAdListener::onVideoPlayStart));
    }

    public void destroyAd() {
        listener = null;
        ready = null;
        if (playing != null)
            playing.hide();
    }

    private long position() {
        return SystemClock.elapsedRealtime() - startedAt;
    }

    private void tell(Consumer<IRewardVideoAdListener> callback) {
        if (listener != null)
            callback.accept(listener);
    }
}
