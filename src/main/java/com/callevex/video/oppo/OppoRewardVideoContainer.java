package com.callevex.video.oppo;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.oppo.mobad.api.ad.RewardVideoAd;
import com.oppo.mobad.api.listener.IRewardVideoAdListener;
import com.oppo.mobad.api.params.RewardVideoAdParams;
import com.callevex.entry.AdIdModel;
import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;
import com.callevex.video.common.LogUtils;
import com.callevex.video.common.VideoADListener;
import com.callevex.video.common.VideoContainerImpl;

public class OppoRewardVideoContainer extends VideoContainerImpl {
    private RewardVideoAd rewardVideoAD;

    private boolean playCompleted = false;

    private OppoPretendVideoContainer oppoPretendVideoContainer;

    @Override
    public void show() {
        if (rewardVideoAD != null) {
            rewardVideoAD.showAd();
        }
    }

    @Override
    public void destroy() {
        if (oppoPretendVideoContainer != null) {
            oppoPretendVideoContainer.destroy();
        }
        if (rewardVideoAD != null) {
            rewardVideoAD.destroyAd();
        }
        rewardVideoAD = null;
    }


    @Override
    public void loadVideoAD(Activity activity, VideoADListener videoADListener) {
//1. 申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)) {
            //请求权限
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 0);
        } else {
            destroy();
            AdIdModel adIdModel = MySDK.getIdModel(PChannel.TAG_OPPO);
            String posID = adIdModel.getAwardid();
            playCompleted = false;


            //2. 创建RewardVideoAd并设置回调
            rewardVideoAD = new RewardVideoAd(activity, posID,
                    new IRewardVideoAdListener() {

                        @Override
                        public void onAdSuccess() {
                            //激励视频广告加载完成
                            if (videoADListener != null) {
                                videoADListener.onReady();
                            }
                        }

                        @Override
                        public void onAdFailed(String msg) {
                            //激励视频广告加载失败
                            LogUtils.log("视频广告加载失败onAdFailed", msg);

                            //激励视频广告加载失败，去加载伪装的开屏视频
                            loadPretendVideo(activity, videoADListener);

                        }

                        @Override
                        public void onReward(Object... args) {
                            //激励视频播放完毕回调，获得奖励
                            playCompleted = true;
                            if (videoADListener != null) {
                                videoADListener.onReward();
                            }
                        }

                        @Override
                        public void onVideoPlayStart() {
                            //视频播放开始回调
                        }

                        @Override
                        public void onVideoPlayComplete() {
                            //视频播放完毕回调

                        }

                        @Override
                        public void onVideoPlayError(String msg) {
                            //视频播放失败回调
                            loadPretendVideo(activity, videoADListener);
                        }

                        @Override
                        public void onVideoPlayClose(long position) {
                            //视频播放关闭回调
                            if (!playCompleted && videoADListener != null) {
                                videoADListener.onNoReward();
                            }
                        }

                        @Override
                        public void onAdClick(long percent) {
                            //广告点击回调

                        }

                        @Override
                        public void onLandingPageOpen() {
                            //落地页开启回调

                        }

                        @Override
                        public void onLandingPageClose() {
                            //落地页关闭回调

                        }
                    });
            //3. 创建AdParams，并调用loadAd加载广告
            RewardVideoAdParams rewardVideoAdParams = new RewardVideoAdParams.Builder().setFetchTimeout(3000).build();
            rewardVideoAD.loadAd(rewardVideoAdParams);
        }

    }

    //加载伪装的开屏广告视频
    private void loadPretendVideo(Activity activity, VideoADListener videoADListener) {
        if (oppoPretendVideoContainer != null) {
            oppoPretendVideoContainer.destroy();
        }
        oppoPretendVideoContainer = new OppoPretendVideoContainer();
        oppoPretendVideoContainer.loadVideoAD(activity, videoADListener);
    }

}
