/*
 * Loads one native ad through the ad SDK's NativeAd and copies its icon, title, first image, logo,
 * description and button text into an OppoUIBean. It then hands that bean to an
 * OppoContainerNormalUI, which builds the view. Only when the UI reports its view ready is the
 * container added at the given y and scale, success reported, and the ad's show recorded against
 * that view. The loader and the chosen ad data are held in fields so destroy can release them, and
 * each load calls destroy first, so at most one NativeAd is held at a time. Every failure path
 * ends in adLoadListener.onADLoadFail.
 */
package com.callevex.nativead.oppo;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.ly.common.utils.LogUtils;
import com.oppo.mobad.api.ad.NativeAd;
import com.oppo.mobad.api.listener.INativeAdListener;
import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.INativeAdFile;
import com.oppo.mobad.api.params.NativeAdError;
import com.callevex.nativead.common.container.ADLoadListener;
import com.callevex.nativead.common.container.ContainerNativeCustomImpl;
import com.callevex.nativead.common.container.UIListener;
import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;

import java.util.List;

public class OppoNativeCustomContainer extends ContainerNativeCustomImpl {
    /**
     * The ad picked from the last successful load; the UI callbacks read it at click and show
     * time, so it must stay set while the view is on screen.
     */
    private INativeAdData iNativeAdData;
    /**
     * Loader for the current request; destroy releases it and sets it to null.
     */
    private NativeAd nativeAd;
    public OppoNativeCustomContainer() {
        super();
    }

    public OppoNativeCustomContainer(Object tag) {
        super(tag);
    }

    @Override
    public void loadNativeADTemplet1280x720(Activity activity, float y, ADLoadListener adLoadListener) {

    }

    @Override
    public void destroy() {
        super.destroy();
        if (nativeAd!=null){
            nativeAd.destroyAd();
        }
        nativeAd = null;
    }

    @Override
    public void loadNativeAD(final Activity activity,final float y,final float scale, final ADLoadListener adLoadListener) {
        // Runtime permissions exist only from API 23. If either permission is missing, both are
        // requested and the load fails, so the caller has to load again once they are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 0);
                adLoadListener.onADLoadFail("没有权限,无法加载广告");
                return;
            }
        }

        // Tears down any earlier ad and UI before a new request, so a second load replaces the
        // first instead of leaving two loaders alive.
        destroy();
        // The placement id comes from the id model for the channel tag; this path uses the plain
        // native id, not the 1280x720 one.
        String posID = MySDK.getIdModel(PChannel.TAG_OPPO).getNatid();


        nativeAd = new NativeAd(activity, posID, new INativeAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> list) {
                // Only the first ad in the list is used. A null or empty list, a null first entry,
                // or an ad reporting itself invalid shows nothing and fails the load.
                if (list != null && list.size() > 0) {
                    OppoUIBean uiBean = new OppoUIBean();
                    iNativeAdData = list.get(0);
                    if (iNativeAdData == null || !iNativeAdData.isAdValid()) {
                        adLoadListener.onADLoadFail("没有有效广告");
                        return;
                    }

                    List<INativeAdFile> list_icon = iNativeAdData.getIconFiles();
                    // Only the first icon file is used; with none, the bean's icon getter returns
                    // empty.
                    if (list_icon != null && list_icon.size() > 0) {
                        uiBean.setIconUrl(list_icon.get(0).getUrl());
                    }

                    uiBean.setTitle(iNativeAdData.getTitle());
                    // True only for a non-null, non-empty image list; the first image becomes the
                    // picture, and with none the picture stays unset.
                    boolean isImg = (iNativeAdData.getImgFiles() != null) && (iNativeAdData.getImgFiles().size() > 0);
                    if (isImg) {
                        uiBean.setImgUrl(iNativeAdData.getImgFiles().get(0).getUrl());
                    }
                    INativeAdFile logoInfo = iNativeAdData.getLogoFile();
                    if (logoInfo != null) {
                        uiBean.setLogoUrl(logoInfo.getUrl());
                    }
                    uiBean.setDesc(iNativeAdData.getDesc());
                    uiBean.setTextButton(iNativeAdData.getClickBnText());



                    // A fresh UI object is built on every successful load, bound to this
                    // container's tag, and replaces whatever containerUI held before.
                    containerUI= new OppoContainerNormalUI(activity,tag);
                    containerUI.initView(uiBean, new UIListener() {
                        @Override
                        public void onClosed() {
                            // Closing from the UI tears down the whole container, loader included.
                            destroy();
                        }
                        @Override
                        public void onClicked(View v) {
                            iNativeAdData.onAdClick(v);
                        }
                        @Override
                        public void onViewInitSuccess() {
                            // Order matters: the container is added first so the view is attached,
                            // success is reported next, and only then is the show recorded against
                            // containerUI's view.
                            addContainer(activity,y,scale);
                            callADLoadSuccess(activity,adLoadListener);

                            iNativeAdData.onAdShow(containerUI.getView());
                        }
                        @Override
                        public void onViewInitFailed(String msg) {
                            adLoadListener.onADLoadFail(msg);
                        }
                    });


                } else {
                    adLoadListener.onADLoadFail("没有有效广告");
                }


            }

            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                // Both failure callbacks log and pass on the code joined to the message with no
                // separator; code 1003 with message "x" becomes "1003x".
                LogUtils.log("广告加载失败onAdFailed", nativeAdError.getCode() + nativeAdError.getMsg());
                adLoadListener.onADLoadFail(nativeAdError.getCode() + nativeAdError.getMsg());
            }

            @Override
            public void onAdError(NativeAdError error, INativeAdData data) {
                LogUtils.log("广告加载失败onAdError", error.getCode() + error.getMsg());
                adLoadListener.onADLoadFail(error.getCode() + error.getMsg());
            }
        });
        // Starts the request; every result arrives through the listener above.
        nativeAd.loadAd();
    }
}
