/*
 * Loads a template native ad, whose view the SDK builds itself, sized as a square at the screen
 * width in dp, and passes that view to the dialog container's addContainer with y, scale and the
 * listener. This class never reports success itself; that is left to addContainer. The loader and
 * the current ad view are held in fields that destroy releases; destroy runs before each load and
 * when the SDK reports a close. Click, show and render-success callbacks do nothing here.
 */
package com.callevex.nativead.oppo;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.ly.common.utils.ScreenUtils;
import com.ly.common.utils.LogUtils;
import com.oppo.mobad.api.ad.NativeTempletAd;
import com.oppo.mobad.api.listener.INativeTempletAdListener;
import com.oppo.mobad.api.params.INativeTempletAdView;
import com.oppo.mobad.api.params.NativeAdError;
import com.oppo.mobad.api.params.NativeAdSize;
import com.callevex.nativead.common.container.ADLoadListener;
import com.callevex.nativead.common.container.ContainerNativeTempletDialogImpl;
import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;

import java.util.List;

public class OppoNativeTemplet2InterContainer extends ContainerNativeTempletDialogImpl {
    /**
     * The view from the last successful load; it is destroyed before being replaced or when the
     * container is torn down.
     */
    private INativeTempletAdView iNativeTempletAdView;
    /**
     * Loader for the current request.
     */
    private NativeTempletAd nativeTempletAd;
    public OppoNativeTemplet2InterContainer() {
        super();
    }

    public OppoNativeTemplet2InterContainer(Object tag) {
        super(tag);
    }

    @Override
    public void loadNativeADTemplet1280x720(Activity activity, float y, ADLoadListener adLoadListener) {

    }

    @Override
    public void destroy() {
        super.destroy();
        if(iNativeTempletAdView!=null){
            iNativeTempletAdView.destroy();
            iNativeTempletAdView = null;
        }
        if(nativeTempletAd!=null){
            nativeTempletAd.destroyAd();
            nativeTempletAd = null;
        }
    }

    /**
     * TargetApi marks the method as built for API 23; the SDK_INT check below still guards the
     * permission calls at run time.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void loadNativeAD( final Activity activity, final  float y, final  float scale, final  ADLoadListener adLoadListener) {
        // Before API 23 there is no check. If either permission is missing, both are requested and
        // the load fails, so the caller must load again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 0);
                adLoadListener.onADLoadFail("没有权限,无法加载广告");
                return;
            }
        }
        destroy();
        String posID = MySDK.getIdModel(PChannel.TAG_OPPO).getNatid();

        // Width and height are both the screen width in dp, cut to int, so the slot is square;
        // 360.7 dp gives 360x360.
        NativeAdSize ad_size = new NativeAdSize.Builder()
                .setWidthInDp((int)ScreenUtils.getDPWidth(activity))
                .setHeightInDp((int)ScreenUtils.getDPWidth(activity))
                .build();

        nativeTempletAd = new NativeTempletAd(activity, posID,ad_size,  new INativeTempletAdListener(){

            @Override
            public void onAdSuccess(List<INativeTempletAdView> list) {
                if (list != null && list.size() > 0) {
                    // The destroy() at the start of the load nulled this field, so a view here
                    // comes from an earlier success on the same loader and is released before
                    // being replaced.
                    if (iNativeTempletAdView!=null) {
                        iNativeTempletAdView.destroy();
                    }
                    iNativeTempletAdView = list.get(0);
                    View view = iNativeTempletAdView.getAdView();
                    // With no view there is nothing to add, so nothing is rendered or shown, and the
                    // load fails.
                    if(view == null){
                        adLoadListener.onADLoadFail("没有有效广告");
                        return;
                    }
                    // Rendering starts before the view goes to addContainer; its outcome arrives
                    // through onRenderSuccess or onRenderFailed.
                    iNativeTempletAdView.render();

                    // The listener is handed to addContainer, which owns reporting success for
                    // this path.
                    addContainer(activity, iNativeTempletAdView.getAdView(),y,scale,adLoadListener);
                } else {
                    adLoadListener.onADLoadFail("没有有效广告");
                }

            }

            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                // The message is formatted as "code:", the code, two spaces, "msg:" and the
                // message, and is only logged afterwards.
                adLoadListener.onADLoadFail("code:"+nativeAdError.getCode() + "  msg:"+nativeAdError.getMsg());
                LogUtils.log("广告加载失败onAdFailed", nativeAdError.getCode() + nativeAdError.getMsg());
            }

            @Override
            public void onAdClick(INativeTempletAdView iNativeTempletAdView) {

            }

            @Override
            public void onAdShow(INativeTempletAdView iNativeTempletAdView) {

            }

            @Override
            public void onAdClose(INativeTempletAdView iNativeTempletAdView) {
                // A close from the SDK tears down the whole container, view and loader included.
                destroy();
            }

            @Override
            public void onRenderSuccess(INativeTempletAdView iNativeTempletAdView) {

            }

            @Override
            public void onRenderFailed(NativeAdError nativeAdError, INativeTempletAdView iNativeTempletAdView) {
                LogUtils.log("广告onRenderFailed", nativeAdError.getCode() + nativeAdError.getMsg());
                // A render failure is logged, reported to the listener, and then handed to
                // dealRenderFail.
                adLoadListener.onADLoadFail(nativeAdError.getCode() + nativeAdError.getMsg());
                dealRenderFail();
            }

        });
        nativeTempletAd.loadAd();
    }
}
