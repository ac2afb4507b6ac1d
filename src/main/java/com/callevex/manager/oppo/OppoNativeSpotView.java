/*
 * Loads one OPPO native ad into this FrameLayout and builds an icon-style layout for it once a
 * valid ad arrives. The constructor starts the load, and the SDK answers through onAdSuccess,
 * onAdError or onAdFailed on this same object. onAdSuccess picks the first valid item and calls
 * showADIcon, which inflates the layout, binds it and reports the impression. The NativeCall hears
 * 1 once an ad is shown, 2 on each click and 0 when nothing can be shown. Show and click tips are
 * capped per day by counters kept in MySDK under keys that end with the current date.
 */
package com.callevex.manager.oppo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.oppo.mobad.api.ad.NativeAd;
import com.oppo.mobad.api.listener.INativeAdListener;
import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.INativeAdFile;
import com.oppo.mobad.api.params.NativeAdError;
import com.callevex.manager.UIUtils;
import com.callevex.sdk.Configure;
import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;
import com.callevex.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OppoNativeSpotView extends FrameLayout implements
        INativeAdListener {
    private static final String TAG = "Opponat-my";
    private NativeAd mNativeAd;
    /**
     * The item last inspected by onAdSuccess; the click listeners read this field at click time
     * rather than a captured copy.
     */
    private INativeAdData adItem;
    private ViewGroup oppo_native_ad_layout;
    private ViewGroup oppo_view_ad_layout;

    /**
     * Filled by casting the constructor's context, so passing a non-Activity context throws
     * ClassCastException.
     */
    private Activity mContext;
    private NativeCall mCall = null;

    static void log(String msg) {
        Log.d(TAG, msg);
    }

    protected AQuery mAQuery;

    /**
     * mCall and mContext are assigned before loadAD because the NativeAd is built from mContext
     * and its results report to mCall.
     */
    public OppoNativeSpotView(Context context, NativeCall call) {
        super(context);
        mCall = call;
        mContext = (Activity) context;
        loadAD();
        setId(4342274);
    }

    /**
     * Creates the NativeAd lazily with the OPPO native id from MySDK's id model and reuses it
     * afterwards; each call asks it for a fresh load.
     */
    public void loadAD() {
        if (mNativeAd == null)
            mNativeAd = new NativeAd(mContext, MySDK.getIdModel(
                    PChannel.TAG_OPPO).getNatid(), this);
        mNativeAd.loadAd();
    }

    /**
     * Does nothing when there are no children and swallows any exception, so the close button and
     * every failure path can call it repeatedly.
     */
    @Override
    public void removeAllViews() {
        try {
            if (getChildCount() > 0) {
                super.removeAllViews();
            }
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("deprecation")
    private void showADIcon() {

        // The layout and the view ids are looked up by name at run time through Utils, so the host
        // app must have resources with exactly these names.
        View view = View.inflate(mContext, Utils.getLayoutId(mContext,
                "oppo_native_spot_icon"), null);
        addView(view);
        mAQuery = new AQuery(view);
        UIUtils.doLayoutScreenAdaptation(mContext, (ViewGroup) mAQuery.id(Utils.getfindId(mContext, "oppo_view_ad_layout")).getView());
        oppo_view_ad_layout = ((ViewGroup) findViewById(Utils.getfindId(mContext, "oppo_view_ad_layout")));
        oppo_native_ad_layout = (ViewGroup) findViewById(Utils.getfindId(
                mContext, "oppo_native_ad_layout"));
        // Closing only removes the views; mCall is not told.
        mAQuery.id(Utils.getfindId(mContext, "oppo_img_close")).clicked(new View.OnClickListener() {
            public void onClick(View v) {
                removeAllViews();
            }
        });

        // With a null adItem the layout is still added, but nothing is bound, no impression is
        // reported and oppo_view_ad_layout keeps its inflated visibility.
        if (adItem != null) {
            log("showAD:" + adItem.getTitle() + " " + adItem.getDesc());
            // Only the first icon file is used; with no icons img_logo keeps whatever the layout
            // gives it.
            if (adItem.getIconFiles() != null
                    && adItem.getIconFiles().size() > 0) {
                INativeAdFile image = adItem.getIconFiles().get(0);
                mAQuery.id(Utils.getfindId(mContext, "img_logo")).image(
                        image.getUrl(), false, true);
            }
            mAQuery.id(Utils.getfindId(mContext, "text_name")).text(adItem.getTitle());
            mAQuery.id(Utils.getfindId(mContext, "text_desc")).text(adItem.getDesc());

            // The container and the button run the same steps: report the click to the ad, send
            // code 2, then count toward the daily click tip. With tipnum 3 the toast appears on
            // the first three clicks of a day and not after.
            mAQuery.id(Utils.getfindId(mContext, "oppo_native_ad_layout")).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adItem.onAdClick(v);
                    if (mCall != null)
                        mCall.callback(2);
                    if (Configure.isOpen(mContext, "clicktip")) {
                        int tipnum = Configure.getInt(mContext, "tipnum");
                        String keyN = getDateFmtKey("clicktip");
                        int num = MySDK.getSDK().get(mContext, keyN);
                        // The counter is incremented even when the toast is suppressed, so it
                        // counts every click of the day.
                        if (num < tipnum)
                            Toast.makeText(mContext, "安装app,体验后可获得奖励!", Toast.LENGTH_LONG).show();
                        MySDK.getSDK().put(mContext, keyN, num + 1);
                    }
                }
            });
            mAQuery.id(Utils.getfindId(mContext, "oppo_btn_click")).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adItem.onAdClick(v);
                    if (mCall != null)
                        mCall.callback(2);

                    if (Configure.isOpen(mContext, "clicktip")) {
                        int tipnum = Configure.getInt(mContext, "tipnum");
                        String keyN = getDateFmtKey("clicktip");
                        int num = MySDK.getSDK().get(mContext, keyN);
                        if (num < tipnum)
                            Toast.makeText(mContext, "安装app,体验后可获得奖励!", Toast.LENGTH_LONG).show();
                        MySDK.getSDK().put(mContext, keyN, num + 1);
                    }
                }
            });
            // The impression is reported on the ad container before callback 1, and the outer
            // layout is made visible last.
            adItem.onAdShow(oppo_native_ad_layout);
            if (mCall != null)
                mCall.callback(1);
            oppo_view_ad_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends today's date as yyyyMMdd, so each calendar day reads a new key and its counter
     * starts again. If formatting throws, the bare key is returned and that counter never resets.
     */
    String getDateFmtKey(String tipKey) {
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
            tipKey = tipKey + fmt.format(new Date());
        } catch (Exception e) {
        }
        return tipKey;
    }

    @Override
    public void onAdSuccess(List<INativeAdData> nativeResponses) {
        try {
            if (nativeResponses != null && nativeResponses.size() > 0) {
                // Stops at the first valid ad, so at most one layout is inflated per response. If
                // no item is valid, the views are cleared and the callback gets 0.
                for (int i = 0; i < nativeResponses.size(); i++) {
                    adItem = nativeResponses.get(i);
                    if (adItem.isAdValid()) {
                        showADIcon();
                        // Uses the same tipnum cap as clicks but a separate showtip counter,
                        // incremented on every shown ad.
                        if (Configure.isOpen(mContext, "showtip")) {
                            int tipnum = Configure.getInt(mContext, "tipnum");
                            String keyN = getDateFmtKey("showtip");
                            int num = MySDK.getSDK().get(mContext, keyN);
                            if (num < tipnum)
                                Toast.makeText(mContext, "点击安装app可获得奖励!", Toast.LENGTH_LONG).show();
                            MySDK.getSDK().put(mContext, keyN, num + 1);
                        }
                        break;
                    }
                }
                // After the loop adItem is the valid item that was shown or, if none was valid,
                // the last item in the list.
                log("loaded:" + nativeResponses.size() + "  type:" + adItem.isAdValid());
                if (!adItem.isAdValid()) {
                    removeAllViews();
                    if (mCall != null)
                        mCall.callback(0);
                }
            } else {
                log("NOADReturn");
                removeAllViews();
                if (mCall != null)
                    mCall.callback(0);
            }
        } catch (Exception ee) {
            // Any exception, including one thrown inside showADIcon after callback 1 was sent,
            // ends with cleared views and callback 0.
            removeAllViews();
            if (mCall != null)
                mCall.callback(0);
        }
    }

    /**
     * Codes used in this class: 1 ad shown, 2 ad clicked, 0 nothing to show.
     */
    public interface NativeCall {
        void callback(int code);
    }

    /**
     * Handled the same way as onAdFailed: clear views and report 0.
     */
    @Override
    public void onAdError(NativeAdError nativeAdError, INativeAdData iNativeAdData) {
        log("onAdError:" + nativeAdError);
        removeAllViews();
        if (mCall != null)
            mCall.callback(0);
    }

    @Override
    public void onAdFailed(NativeAdError nativeAdError) {
        log("onAdFailed:" + nativeAdError);
        removeAllViews();
        if (mCall != null)
            mCall.callback(0);
    }
}
