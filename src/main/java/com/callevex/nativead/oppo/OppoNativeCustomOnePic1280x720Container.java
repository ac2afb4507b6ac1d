/*
 * Shows a single-picture native ad in a fixed 1280x720 layout built by
 * OppoContainerOnePic1280x720UI. Unlike the plain custom container, every failure path here calls
 * loadLy1280x720 with the channel tag, tag, y and the caller's listener instead of reporting
 * failure itself. These failure paths include a missing permission, an empty or invalid result, a
 * view that fails to build and an SDK error. loadNativeAD drops scale and delegates to the
 * 1280x720 method. The ad data and loader live in fields that destroy releases, and each load
 * calls destroy before creating the UI and the request.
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
import com.callevex.nativead.common.container.ContainerNativeCustomScaleFixedImpl;
import com.callevex.nativead.common.container.UIListener;
import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;

import java.util.List;

public class OppoNativeCustomOnePic1280x720Container extends ContainerNativeCustomScaleFixedImpl {
    /**
     * The ad picked from the last successful load; the click and show callbacks read it, so it
     * must remain set while the view is shown.
     */
    private INativeAdData iNativeAdData;
    /**
     * Loader for the current request, released and nulled by destroy.
     */
    private NativeAd nativeAd;
    public OppoNativeCustomOnePic1280x720Container() {
        super();
    }

    public OppoNativeCustomOnePic1280x720Container(Object tag) {
        super(tag);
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
    public void loadNativeAD(final Activity activity, float y, float scale, ADLoadListener adLoadListener) {
        loadNativeADTemplet1280x720(activity, y, adLoadListener);
    }

    @Override
    public void loadNativeADTemplet1280x720(final Activity activity,final float y, final ADLoadListener adLoadListener) {
        // Runtime permissions exist only from API 23. If either permission is missing, both are
        // requested and the load takes the Ly fallback until it is called again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 0);
                loadLy1280x720(PChannel.TAG_OPPO,activity,tag,y,adLoadListener);
                return;
            }
        }

        // Old ad and UI are torn down first, then the UI object is created before the request, so
        // it already exists when onAdSuccess fills and initialises it.
        destroy();
        containerUI= new OppoContainerOnePic1280x720UI(activity,tag);
        // This path uses the 1280x720 picture placement id rather than the plain native id.
        String posID = MySDK.getIdModel(PChannel.TAG_OPPO).getNatid_pic_1280x720();


        nativeAd = new NativeAd(activity, posID, new INativeAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> list) {
                // A null or empty list goes to the same fallback as an SDK error.
                if (list != null && list.size() > 0) {
                    OppoUIBean uiBean = new OppoUIBean();
                    // Only the first ad is used. A null entry or an ad reporting itself invalid
                    // takes the same fallback as a failed load.
                    iNativeAdData = list.get(0);
                    if (iNativeAdData == null || !iNativeAdData.isAdValid()) {
                        loadLy1280x720(PChannel.TAG_OPPO,activity,tag,y,adLoadListener);
                        return;
                    }

                    //icon
                    List<INativeAdFile> list_icon = iNativeAdData.getIconFiles();
                    if (list_icon != null && list_icon.size() > 0) {
                        uiBean.setIconUrl(list_icon.get(0).getUrl());
                    }

                    //title
                    uiBean.setTitle(iNativeAdData.getTitle());


                    //img
                    List<INativeAdFile> imgs = iNativeAdData.getImgFiles();
                    // The picture is the first image; with no images the first icon stands in, so
                    // an icon-only ad still fills the picture slot. With neither, the bean's image
                    // getter returns empty.
                    if(imgs!=null&&imgs.size()>0){
                        uiBean.setImgUrl(iNativeAdData.getImgFiles().get(0).getUrl());
                    }else{
                        //平台icon做图
                        if(iNativeAdData.getIconFiles()!=null&&iNativeAdData.getIconFiles().size()>0){
                            uiBean.setImgUrl(iNativeAdData.getIconFiles().get(0).getUrl());
                        }
                    }

                    //logo
                    INativeAdFile logoInfo = iNativeAdData.getLogoFile();
                    // The logo is optional; a null logo file leaves the logo URL unset.
                    if (logoInfo != null) {
                        uiBean.setLogoUrl(logoInfo.getUrl());
                    }

                    //desc
                    uiBean.setDesc(iNativeAdData.getDesc());

                    //button
                    uiBean.setTextButton(iNativeAdData.getClickBnText());

                    containerUI.initView(uiBean, new UIListener() {
                        @Override
                        public void onClosed() {
                            // Closing from the UI goes through close(), not destroy() as in the
                            // plain custom container.
                            close();
                        }
                        @Override
                        public void onClicked(View v) {
                            iNativeAdData.onAdClick(v);
                        }
                        @Override
                        public void onViewInitSuccess() {
                            // The fixed-size addContainer takes only y. As in the other
                            // containers, the view is added before success is reported and before
                            // the show is recorded.
                            addContainer(activity,y);
                            callADLoadSuccess(activity,adLoadListener);
                            iNativeAdData.onAdShow(containerUI.getView());
                        }
                        @Override
                        public void onViewInitFailed(String msg) {
                            // A view that fails to build also takes the fallback, so the caller's
                            // listener is never told of this failure directly.
                            loadLy1280x720(PChannel.TAG_OPPO,activity,tag,y,adLoadListener);
                        }
                    });


                } else {
                    loadLy1280x720(PChannel.TAG_OPPO,activity,tag,y,adLoadListener);
                }


            }

            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                // SDK errors are logged only; the code and message are not passed to the fallback
                // or the listener.
                LogUtils.log("广告加载失败onAdFailed", nativeAdError.getCode() + nativeAdError.getMsg());
                loadLy1280x720(PChannel.TAG_OPPO,activity,tag,y,adLoadListener);
            }

            @Override
            public void onAdError(NativeAdError error, INativeAdData data) {
                LogUtils.log("广告加载失败onAdError", error.getCode() + error.getMsg());
                loadLy1280x720(PChannel.TAG_OPPO,activity,tag,y,adLoadListener);
            }
        });
        // Starts the request; results arrive through the listener above.
        nativeAd.loadAd();
    }
}
