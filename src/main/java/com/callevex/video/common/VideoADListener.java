package com.callevex.video.common;

/**
 * What a video container reports to the game: a video ready to show, a reward earned, or no
 * reward.
 */
public interface VideoADListener {
    void onReady();

    void onReward();

    void onNoReward();
}
