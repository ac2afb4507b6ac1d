package com.callevex.video.oppo;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.oppo.mobad.api.ad.SplashAd;
import com.oppo.mobad.api.listener.ISplashAdListener;
import com.oppo.mobad.api.params.SplashAdParams;
import com.callevex.entry.AdIdModel;
import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;
import com.callevex.video.common.ToastUtils;
import com.callevex.video.common.VideoADListener;
import com.callevex.video.common.VideoContainerImpl;

/**
 * oppo
 * 开屏广告伪装视频
 */
public class OppoPretendVideoContainer extends VideoContainerImpl {

    private SplashAd splashAd;

    private long currTime = 0;

    private boolean rewarded = false;

    @Override
    public void show() {

    }

    @Override
    public void destroy() {
        if (splashAd != null) {
            splashAd.destroyAd();
        }
        splashAd = null;
    }

    @Override
    public void loadVideoAD(Activity activity, VideoADListener videoADListener) {
//1. 申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)) {
            //请求权限
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 0);
        } else {
            destroy();
            rewarded = false;
            AdIdModel adIdModel = MySDK.getIdModel(PChannel.TAG_OPPO);
            String posID = adIdModel.getSpsid();
            //2. 创建AdParams
            SplashAdParams splashAdParams = new SplashAdParams.Builder()
         .setFetchTimeout(3000).setShowPreLoadPage(false)
                 .setDesc("点击广告可获取激励").build();
            //3. 创建SplashAd
            splashAd = new SplashAd(activity, posID, new ISplashAdListener() {
                @Override
                public void onAdShow() {
                    currTime = System.currentTimeMillis();
                    //开屏广告展示回调
                    ToastUtils.showToast(activity, "点击广告可获取奖励");
                }

                @Override
                public void onAdFailed(String msg) {
                    //开屏广告失败回调
                    Log.e("oppoAD","oppo开屏广告伪装视频加载失败"+msg);
                    if (videoADListener != null) {
                        videoADListener.onNoReward();
                    }
                }

                @Override
                public void onAdClick() {
                    //广告被点击
                    if (videoADListener != null && !rewarded) {
                        rewarded = true;
                        videoADListener.onReward();
                    }
                }

                @Override
                public void onAdDismissed() {
                    //开屏广告关闭回调
                    OppoPretendVideoContainer.this.destroy();
                    if (rewarded) {
                        return;
                    }
                    if ((System.currentTimeMillis() - currTime) < 3 * 1000) {
                        if (videoADListener != null) {
                            videoADListener.onNoReward();
                            ToastUtils.showToast(activity, "点击广告可获取奖励");
                        }
                    } else {
                        if (videoADListener != null) {
                            videoADListener.onReward();
                        }
                    }
                }

            }, splashAdParams);
        }
    }
}
