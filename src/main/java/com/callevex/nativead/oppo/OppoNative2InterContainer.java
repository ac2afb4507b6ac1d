/*
 * Loads one native ad through the OPPO NativeAd SDK and shows it as an interstitial through
 * OppoNative2InterUI. loadNativeADTemplet1280x720 checks permissions, tears down any earlier ad,
 * creates the UI and starts the request. On success it copies the first ad's data into an
 * OppoUIBean and hands it to the UI's initView. The UI's listener turns image results into load
 * success or failure, turns clicks into SDK click reports, and routes close requests. show
 * attaches the view to the window and reports the impression, close detaches it, and destroy also
 * releases the SDK ad. The fields activity, containerUI, iNativeAdData and nativeAd are set by
 * loading and read by show, the click path and destroy.
 */
package com.callevex.nativead.oppo;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.ly.common.utils.LogUtils;
import com.oppo.mobad.api.ad.NativeAd;
import com.oppo.mobad.api.listener.INativeAdListener;
import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.INativeAdFile;
import com.oppo.mobad.api.params.NativeAdError;
import com.callevex.manager.RecordAd;
import com.callevex.nativead.common.container.ADLoadListener;
import com.callevex.nativead.common.container.ContainerADAbs;
import com.callevex.nativead.common.container.ContainerUI;
import com.callevex.nativead.common.container.UIListener;
import com.callevex.nativead.common.router.LyInvocationManager;
import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;

import java.util.List;

public class OppoNative2InterContainer extends ContainerADAbs {

    private Activity activity;
    protected ContainerUI containerUI;
    /**
     * The first ad from the latest successful load. show uses it to report the impression and the
     * click path uses it to report clicks.
     */
    private INativeAdData iNativeAdData;

    private NativeAd nativeAd;

    public OppoNative2InterContainer() {
    }

    public OppoNative2InterContainer(Object tag) {
        super(tag);
    }


    @Override
    public void show() {
        if (forceClose)
            return;
        // containerUI is null before any load and after destroy, so show does nothing then.
        if (containerUI == null)
            return;

        // Any exception here is dropped. The impression, the onShowed call and the show record are
        // then skipped.
        try {
            LogUtils.log("show");

            // The decor view is the top of the window, so the ad covers the whole activity,
            // including the bars it draws.
            ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
            // Detach from any earlier parent first. addView throws IllegalStateException for a
            // child that already has a parent, which would happen on a second show.
            if (containerUI.getView().getParent() != null)
                ((ViewGroup) containerUI.getView().getParent()).removeView(containerUI.getView());
            viewGroup.addView(containerUI.getView());
            iNativeAdData.onAdShow(containerUI.getView());

            LyInvocationManager.init(activity).onShowed(tag);
            RecordAd.record(activity, RecordAd.Type.SpotNat, RecordAd.Action.show);
        } catch (Exception e) {
        }
    }

    @Override
    public void close() {

        if (containerUI != null) {
            containerUI.cancelNetWork();
            // Detaching only happens while attached, so close can be called more than once.
            if (containerUI.getView().getParent() != null)
                ((ViewGroup) containerUI.getView().getParent()).removeView(containerUI.getView());
        }

    }

    @Override
    public void destroy() {

        // destroy first detaches through close, then drops the UI. nativeAd is released only when
        // a UI existed.
        this.close();
        if (containerUI != null) {
            containerUI.destroyView();
            containerUI = null;
            if (nativeAd != null)
                nativeAd.destroyAd();
            nativeAd = null;
        }
    }

    @Override
    public void dealRenderFail() {

    }

    @Override
    public void loadNativeAD(Activity activity, float y, float scale, ADLoadListener adLoadListener) {
        // Delegates to the 1280x720 template load.
        loadNativeADTemplet1280x720(activity, y, adLoadListener);
    }

    @Override
    public void loadNativeADTemplet1280x720(final Activity activity, float y, final ADLoadListener adLoadListener) {

        this.activity = activity;
        //6.0及以上先申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)) {
            // Activity.checkSelfPermission and requestPermissions exist only from API 23, so the
            // version test also guards these calls. The load fails if either permission is
            // missing.
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 0);
            // The load fails; the caller has to load again once the permissions are granted.
            adLoadListener.onADLoadFail("没有权限,无法加载广告");
            return;
        }

        // Tears down the previous UI and SDK ad, so one container holds at most one ad at a time.
        destroy();
        containerUI = new OppoNative2InterUI(activity, tag);

        // The placement id comes from the OPPO channel configuration held by MySDK.
        String posID = MySDK.getIdModel(PChannel.TAG_OPPO).getNatid();//取值
        nativeAd = new NativeAd(activity, posID, new INativeAdListener() {

            @Override
            public void onAdSuccess(List<INativeAdData> list) {
                LogUtils.log("onAdSuccess", list != null ? list.size() : 0);
                if (list != null && list.size() > 0) {
                    OppoUIBean uiBean = new OppoUIBean();
                    // Only the first returned ad is used; any further entries are ignored.
                    iNativeAdData = list.get(0);
                    uiBean.setAppStatus(iNativeAdData.getInteractionType());
                    uiBean.setClickBnText(iNativeAdData.getClickBnText());

                    if (iNativeAdData != null && iNativeAdData.isAdValid()) {
                        // ready is recorded only for a valid ad, before any images are fetched.
                        RecordAd.record(activity, RecordAd.Type.SpotNat, RecordAd.Action.ready);
                        List<INativeAdFile> list_icon = iNativeAdData.getIconFiles();
                        if (list_icon != null && list_icon.size() > 0) {
                            uiBean.setIconUrl(list_icon.get(0).getUrl());
                        }
                        uiBean.setTitle(iNativeAdData.getTitle());

                        List<INativeAdFile> imgs = iNativeAdData.getImgFiles();
                        // Uses the first image file, or else the first icon. In that case imgUrl
                        // and iconUrl are the same URL, so the UI's icon fallback retries the same
                        // address.
                        if (imgs != null && imgs.size() > 0) {
                            uiBean.setImgUrl(iNativeAdData.getImgFiles().get(0).getUrl());
                        } else if (iNativeAdData.getIconFiles() != null && iNativeAdData.getIconFiles().size() > 0) {
                            uiBean.setImgUrl(iNativeAdData.getIconFiles().get(0).getUrl());
                        }

                        {
                            INativeAdFile logo = iNativeAdData.getLogoFile();
                            if (logo != null)
                                uiBean.setLogoUrl(logo.getUrl());
                        }

                        uiBean.setDesc(iNativeAdData.getDesc());
                        uiBean.setTextButton(iNativeAdData.getClickBnText());

                        // initView starts image downloads in the background. The load result
                        // arrives through this listener, not when initView returns.
                        containerUI.initView(uiBean, new UIListener() {
                            @Override
                            public void onClosed() {
                                // close only detaches the view. The ad stays loaded, so show can
                                // display it again until destroy.
                                OppoNative2InterContainer.this.close();
                            }

                            @Override
                            public void onClicked(View view) {
                                RecordAd.record(activity, RecordAd.Type.SpotNat, RecordAd.Action.click);
                                // The UI passes its content ImageView here, so the SDK click
                                // report names that view rather than the view that was tapped.
                                iNativeAdData.onAdClick(view);
                            }

                            @Override
                            public void onViewInitSuccess() {
                                LogUtils.log("onViewInitSuccess");
                                // Load success is reported only after the UI has its images. The
                                // impression is reported by show, once the view is on the window.
                                callADLoadSuccess(activity, adLoadListener);
                            }

                            @Override
                            public void onViewInitFailed(String result) {
                                // Image failures are forwarded unchanged and, unlike SDK failures,
                                // record no fail event.
                                adLoadListener.onADLoadFail(result);
                            }
                        });
                    } else {
                        adLoadListener.onADLoadFail("没有有效广告");
                    }
                } else {
                    adLoadListener.onADLoadFail("没有有效广告");
                }
            }

            @Override
            public void onAdFailed(NativeAdError error) {
                RecordAd.record(activity, RecordAd.Type.SpotNat, RecordAd.Action.fail);
                LogUtils.log("广告加载失败onAdFailed", error.getCode() + error.getMsg());
                // Both SDK failure callbacks record fail and forward the error code and message
                // joined with no separator.
                adLoadListener.onADLoadFail(error.getCode() + error.getMsg());
            }

            @Override
            public void onAdError(NativeAdError error, INativeAdData data) {
                RecordAd.record(activity, RecordAd.Type.SpotNat, RecordAd.Action.fail);
                LogUtils.log("广告加载失败onAdError", error.getCode() + error.getMsg());
                adLoadListener.onADLoadFail(error.getCode() + error.getMsg());
            }
        });
        // The request is recorded before loadAd starts, so every attempt is counted whatever its
        // outcome.
        RecordAd.record(activity, RecordAd.Type.SpotNat, RecordAd.Action.req);
        nativeAd.loadAd();
    }


}
