/*
 * Loads a template native ad whose view the SDK builds, requested as a square at the screen width
 * in dp. The view goes to the non-dialog container's addContainer with y, scale and the listener,
 * which is left to report success. Each load first passes the same permission gate, then calls
 * destroy, which releases the view and loader held in fields. An SDK close calls destroy again,
 * and click, show and render-success callbacks do nothing.
 */
package com.callevex.nativead.oppo;

import android.Manifest;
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
import com.callevex.nativead.common.container.ContainerNativeTempletImpl;
import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;

import java.util.List;

public class OppoNativeTempletContainer extends ContainerNativeTempletImpl{
    /**
     * View from the last successful load, released when replaced or on teardown.
     */
    private INativeTempletAdView iNativeTempletAdView;
    /**
     * Loader for the current request.
     */
    private NativeTempletAd nativeTempletAd;
    public OppoNativeTempletContainer() {
        super();
    }

    public OppoNativeTempletContainer(Object tag) {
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

    @Override
    public void loadNativeAD( final Activity activity, final  float y, final  float scale, final  ADLoadListener adLoadListener) {
        // Runtime permissions exist only from API 23. If either is missing, both are requested and
        // the load fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 0);
                adLoadListener.onADLoadFail("没有权限,无法加载广告");
                return;
            }
        }
        destroy();
        // The plain native placement id is used, the same one the custom container uses.
        String posID = MySDK.getIdModel(PChannel.TAG_OPPO).getNatid();

        // Both sides are the screen width in dp truncated to int; 411.4 dp requests 411x411.
        NativeAdSize ad_size = new NativeAdSize.Builder()
                .setWidthInDp((int)ScreenUtils.getDPWidth(activity))
                .setHeightInDp((int)ScreenUtils.getDPWidth(activity))
                .build();

        nativeTempletAd = new NativeTempletAd(activity, posID,ad_size,  new INativeTempletAdListener(){

            @Override
            public void onAdSuccess(List<INativeTempletAdView> list) {
                if (list != null && list.size() > 0) {
                    // The load's destroy() already nulled this field, so a view here is from an
                    // earlier success on this loader and is released first.
                    if (iNativeTempletAdView!=null) {
                        iNativeTempletAdView.destroy();
                    }
                    iNativeTempletAdView = list.get(0);
                    View view = iNativeTempletAdView.getAdView();
                    // A success with no view adds and renders nothing, and the load fails.
                    if(view == null){
                        adLoadListener.onADLoadFail("没有有效广告");
                        return;
                    }
                    // Rendering is started before the view is added; its result comes through the
                    // render callbacks.
                    iNativeTempletAdView.render();

                    // addContainer receives the listener and is left to report success; nothing
                    // here calls it directly.
                    addContainer(activity, iNativeTempletAdView.getAdView(),y,scale,adLoadListener);
                } else {
                    adLoadListener.onADLoadFail("没有有效广告");
                }

            }

            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                // SDK failures are logged and passed on as code joined to message with no
                // separator.
                LogUtils.log("广告加载失败onAdFailed", nativeAdError.getCode() + nativeAdError.getMsg());
                adLoadListener.onADLoadFail(nativeAdError.getCode() + nativeAdError.getMsg());
            }

            @Override
            public void onAdClick(INativeTempletAdView iNativeTempletAdView) {

            }

            @Override
            public void onAdShow(INativeTempletAdView iNativeTempletAdView) {

            }

            @Override
            public void onAdClose(INativeTempletAdView iNativeTempletAdView) {
                // The SDK's close tears down the container, including view and loader.
                destroy();
            }

            @Override
            public void onRenderSuccess(INativeTempletAdView iNativeTempletAdView) {

            }

            @Override
            public void onRenderFailed(NativeAdError nativeAdError, INativeTempletAdView iNativeTempletAdView) {
                // A render failure is reported to the listener and then handed to dealRenderFail,
                // without being logged as the dialog variant does.
                adLoadListener.onADLoadFail(nativeAdError.getCode() + nativeAdError.getMsg());
                dealRenderFail();
            }

        });
        // Starts the request; results arrive through the listener above.
        nativeTempletAd.loadAd();
    }

}
