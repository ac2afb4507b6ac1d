/*
 * Wraps the OPPO ad SDK behind ISdk as one shared instance that shows banners, interstitials and
 * splash ads in an Activity. init must run first, because it stores the Activity and id model that
 * later calls read. Banner and interstitial events are reported through RecordAd. A failure whose
 * message contains one of the codes entries schedules a delayed reload on the shared handler,
 * capped by a per-type failure count. The times field, stamped by showBanner and showSpot, holds
 * off loadSpot for 3000 ms after either call.
 */
package com.callevex.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.oppo.mobad.api.MobAdManager;
import com.oppo.mobad.api.ad.BannerAd;
import com.oppo.mobad.api.ad.InterstitialAd;
import com.oppo.mobad.api.ad.SplashAd;
import com.oppo.mobad.api.listener.IBannerAdListener;
import com.oppo.mobad.api.listener.IInterstitialAdListener;
import com.oppo.mobad.api.listener.ISplashAdListener;
import com.oppo.mobad.api.params.SplashAdParams;
import com.callevex.entry.AdIdModel;
import com.callevex.manager.RecordAd.Action;
import com.callevex.manager.RecordAd.Type;
import com.callevex.sdk.Configure;
import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;
import com.callevex.util.Utils;

@SuppressLint("NewApi")
public class OppoSdkN implements ISdk {
    /**
     * Created lazily by getInstance; every caller shares this one object and its ad state.
     */
    private static OppoSdkN oppo = null;
    private Activity mAct;
    RelativeLayout bannerLayout;
    boolean close;
    /**
     * bannerLoad counts banner failures since the last ready, close or click; reloads stop once it
     * exceeds bannerMaxLoad.
     */
    int bannerLoad = 0, bannerMaxLoad = 0;
    /**
     * Time of the last scheduled banner reload, used to space reloads at least 7000 ms apart.
     */
    long btimes = 0;
    boolean isBannerShow = false;

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that first calls
     * getInstance; both reload runnables run there.
     */
    Handler handler = new Handler();

    /**
     * Reload after a matching interstitial failure; isLoadShow is cleared first, so the ad it
     * fetches is only cached until a later showSpot.
     */
    Runnable spotRun = new Runnable() {

		@Override
		public void run() {
			if (iad != null){
				isLoadShow = false;
				iad.loadAd();
				RecordAd.record(mAct, Type.Spot, Action.req);
				log("spot fail loadAD");
			}
		}
	};

    /**
     * Reload after a matching banner failure; onAdReady then swaps the new view into the ViewGroup
     * given to showBanner.
     */
    Runnable bannerRun = new Runnable() {

		@Override
		public void run() {
			if (bannerAd != null) {
				bannerAd.loadAd();
				RecordAd.record(mAct, Type.Banner, Action.req);
			}
		}
	};

    private BannerAd bannerAd;
    private AdIdModel ai;
    private InterstitialAd iad;

    private SplashAd mSplashAd;

    private OppoSdkN() {
    }

    public static OppoSdkN getInstance() {
        if (oppo == null)
            oppo = new OppoSdkN();
        return oppo;
    }

    /**
     * Must run before any other call: stores the Activity, fetches the OPPO id model and starts
     * MobAdManager with its app id.
     */
    @Override
    public void init(Activity act) {
        this.mAct = act;
        ai = MySDK.getIdModel(PChannel.TAG_OPPO);
        MobAdManager.getInstance().init(act, ai.getAppid());
        bannerLayout = new RelativeLayout(mAct);
        bannerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    static void log(String msg) {
        Log.d("Oppo-my", msg);
    }

    /**
     * Error-code substrings that trigger a reload, shared by banner and interstitial failure
     * handling; showBanner may replace them from config.
     */
    String[] codes = {"1005", "1013", "1003"};

    /**
     * One banner at a time: later calls return at once until closeBanner clears isBannerShow.
     */
    @Override
    public void showBanner(final ViewGroup viewGroup) {
        if (isBannerShow)
            return;
        isBannerShow = true;
        times = System.currentTimeMillis();
        // The "codes" value is used only if splitting on commas yields at least two entries, so
        // "1005" alone or an empty value keeps the defaults.
        String[] codess = Configure.getConfigParams(mAct, "codes").split(",");
        if (codess.length > 1)
            codes = codess;
        RecordAd.record(mAct, RecordAd.Type.Banner, RecordAd.Action.req);
        // A missing or non-positive "bMaxLaod" falls back to 5.
        int mxload = Configure.getInt(mAct, "bMaxLaod");
        if (mxload <= 0)
            mxload = 5;
        bannerMaxLoad = mxload;
        bannerLoad = 0;
        AdIdModel ai = MySDK.getIdModel(PChannel.TAG_OPPO);
        bannerAd = new BannerAd(mAct, ai.getBid());
        bannerAd.setAdListener(new IBannerAdListener() {

            @Override
            public void onAdShow() {
                log("banner onAdShow");
                RecordAd.record(mAct, Type.Banner, RecordAd.Action.show);
            }

            @Override
            public void onAdReady() {
                log("banner onAdReady");
                RecordAd.record(mAct, Type.Banner, RecordAd.Action.ready);
                // A successful load resets the failure count, so later failures get the full
                // reload budget again.
                bannerLoad = 0;
                bannerLayout.removeAllViews();
                // Clears the host first, so a reloaded banner replaces the old view instead of
                // stacking.
                viewGroup.removeAllViews();
                try {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.bottomMargin = 0;
                    lp.gravity = Gravity.CENTER | Gravity.BOTTOM;
                    viewGroup.addView(bannerAd.getAdView(), lp);
                } catch (Exception e) {
                    log("show banner err:" + e);
                }
            }

            @Override
            public void onAdFailed(String errorMsg) {
                log("banner onAdFailed:" + errorMsg + "  " + bannerLoad);
                RecordAd.record(mAct, Type.Banner, RecordAd.Action.fail);
                bannerLoad++;
                // Trace with a maximum of 5: failures one to five may reload; the sixth makes
                // bannerLoad 6 > 5 and returns.
                if (bannerLoad > bannerMaxLoad)
                    return;
                for (String code : codes) {
                    if (errorMsg.indexOf(code) != -1) {
                        // At most one reload per 7000 ms window, run 8000 ms later; a failure
                        // matching no code schedules nothing.
                        if (System.currentTimeMillis() - btimes > 7000) {
                            btimes = System.currentTimeMillis();
                            ayncLoadBanner(8000);
                        }
                        return;
                    }
                }
            }

            @Override
            public void onAdClose() {
                log("banner onAdClose");
                bannerLoad = 0;
            }

            @Override
            public void onAdClick() {
                log("banner onAdClick");
                RecordAd.record(mAct, Type.Banner, RecordAd.Action.click);
                bannerLoad = 0;
            }
        });
        // If the SDK already has a view it is attached now; the loadAd below then refreshes it
        // through onAdReady.
        View adView = bannerAd.getAdView();
        log("show banner");
        if (adView != null) {
            bannerLayout.removeAllViews();
            viewGroup.removeAllViews();
            try {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.bottomMargin = 0;
                lp.gravity = Gravity.CENTER | Gravity.BOTTOM;
                viewGroup.addView(adView, lp);
            } catch (Exception e) {
                log("show banner err:" + e);
            }
        }
        bannerAd.loadAd();
    }

    private void ayncLoadSpot(long delay) {
        handler.postDelayed(spotRun, delay);
    }

    private void ayncLoadBanner(long delay) {
        handler.postDelayed(bannerRun, delay);
    }

    /**
     * Detaches the listener before destroying so no callback reaches this object afterwards; a
     * pending bannerRun finds bannerAd null and does nothing.
     */
    @Override
    public void closeBanner(ViewGroup viewGroup) {
        log("banner closeBanner");
        if (bannerAd != null) {
            bannerAd.setAdListener(null);
            bannerAd.destroyAd();
            bannerAd = null;
        }
        isBannerShow = false;
        bannerLayout.removeAllViews();
        viewGroup.removeAllViews();
    }

    /**
     * Launches OppoSplash and builds a SplashAd with a 3000 ms fetch timeout and the app_name
     * string as title; a failure, dismissal or construction exception all end in destroySplash.
     */
    @Override
    public void showSplash(ViewGroup view) {
        log("====showSplash");
        mAct.startActivity(new Intent(mAct, OppoSplash.class));
        String APP_TITLE = Utils.getString(mAct, Utils.getStringId(mAct, "app_name"));
        String APP_DESC = "经典趣味休闲小游戏";
        try {
            RecordAd.record(mAct, RecordAd.Type.Splash, RecordAd.Action.req);
            SplashAdParams splashAdParams = new SplashAdParams.Builder().setFetchTimeout(3000).setTitle(APP_TITLE).setDesc(APP_DESC).build();
            mSplashAd = new SplashAd(mAct, MySDK.getIdModel(PChannel.TAG_OPPO).getSpsid(),
                    new ISplashAdListener() {

                        @Override
                        public void onAdShow() {
                            RecordAd.record(mAct, RecordAd.Type.Splash, RecordAd.Action.show);
                        }

                        @Override
                        public void onAdFailed(String errorMsg) {
                            RecordAd.record(mAct, RecordAd.Type.Splash, RecordAd.Action.fail);
                            destroySplash();
                        }

                        @Override
                        public void onAdClick() {
                            RecordAd.record(mAct, RecordAd.Type.Splash, RecordAd.Action.click);
                        }

                        @Override
                        public void onAdDismissed() {
                            destroySplash();
                        }


                    }, splashAdParams);
        } catch (Exception e) {
            destroySplash();
        }
    }

    /**
     * Swallows any destroy exception and always clears mSplashAd, so repeated calls are harmless.
     */
    public void destroySplash() {
        if (mSplashAd != null) {
            try {
                mSplashAd.destroyAd();
            } catch (Exception e) {
            }
        }
        mSplashAd = null;
    }

    /**
     * isReady is true between onAdReady and the next show or failure; isLoadShow asks onAdReady to
     * show the ad as soon as it arrives.
     */
    private boolean isReady = false;
    private boolean isLoadShow = false;

    /**
     * spotMaxLoad starts at 10, but each showSpot resets it from "sMaxLaod", defaulting to 5.
     */
    int countLoad = 0, spotMaxLoad = 10;
    long stimes = 0;

    /**
     * Builds the interstitial and its listener once, then loads unless an ad is ready or
     * showBanner or showSpot ran within the last 3000 ms.
     */
    @Override
    public void loadSpot() {
        countLoad = 0;
        if (iad == null) {
            iad = new InterstitialAd(mAct, ai.getSpoid());
            iad.setAdListener(new IInterstitialAdListener() {

                @Override
                public void onAdShow() {
                    isReady = false;
                    RecordAd.record(mAct, RecordAd.Type.Spot, RecordAd.Action.show);
                    log("spot-onAdShow");
                }

                @Override
                public void onAdReady() {
                    isReady = true;
                    countLoad = 0;
                    RecordAd.record(mAct, RecordAd.Type.Spot, RecordAd.Action.ready);
                    if (isLoadShow) {
                        // Pending request from showSpot: show now and clear the flag so the next
                        // ready only caches.
                        iad.showAd();
                        isLoadShow = false;
                    }
                    log("spot-onAdReady");
                }

                @Override
                public void onAdFailed(String errorMsg) {
                    log("spot-onAdFailed:" + errorMsg + "  " + countLoad);
                    RecordAd.record(mAct, RecordAd.Type.Spot, RecordAd.Action.fail);
                    countLoad++;
                    if (countLoad > spotMaxLoad)
                        return;
                    for (String code : codes) {
                        if (errorMsg.indexOf(code) != -1) {

                            // Reloads 1000 ms after a matching failure, at most once per 800 ms,
                            // using the same codes as banners.
                            if (System.currentTimeMillis() - stimes > 800) {// 限制突然失败,重新加载的次数
                                stimes = System.currentTimeMillis();
                                ayncLoadSpot(1000);
                            }
                            break;
                        }
                    }
                    isReady = false;
                }

                @Override
                public void onAdClose() {
                    log("loadAd spot-onAdClose");
                    // Starts loading the next interstitial as soon as one closes, so a following
                    // showSpot can find it ready.
                    RecordAd.record(mAct, RecordAd.Type.Spot, RecordAd.Action.req);
                    isLoadShow = false;
                    iad.loadAd();
                }

                @Override
                public void onAdClick() {
                    RecordAd.record(mAct, RecordAd.Type.Spot, RecordAd.Action.click);
                }
            });
        }
        // Example: showSpot at t stamps times, so loadSpot at t + 2000 skips loading; at t + 3500
        // it loads if nothing is ready.
        if (!isReady && System.currentTimeMillis()-times > 3000) {
            log("loadAd spot");
            RecordAd.record(mAct, RecordAd.Type.Spot, RecordAd.Action.req);
            isLoadShow = false;
            iad.loadAd();
        }
    }

    long times = 0;

    /**
     * If iad is null, loadSpot only builds it, since times was just stamped and its 3000 ms check
     * fails; the load below then shows the ad on ready.
     */
    @Override
    public void showSpot(ViewGroup viewGroup) {
        times = System.currentTimeMillis();
        log("show spot isReady:" + isReady);
        RecordAd.record(mAct, RecordAd.Type.Spot, RecordAd.Action.req);
        if (iad == null)
            loadSpot();
        if (isReady) {
            iad.showAd();
        } else {
            int mxload = Configure.getInt(mAct, "sMaxLaod");
            if (mxload <= 0)
                mxload = 5;
            spotMaxLoad = mxload;
            // Restarts the failure count so this request gets the full reload budget.
            countLoad = 0;
            isLoadShow = true;
            iad.loadAd();
        }
    }

    @Override
    public void onDestory() {
        // Releases all ads and their shown and ready state, then exits MobAdManager, swallowing
        // any exception.
        try {
            // Pending bannerRun and spotRun callbacks are removed only in this branch, that is
            // when a banner exists.
            if (bannerAd != null) {
                bannerAd.destroyAd();
                bannerAd = null;
                isBannerShow = false;
                handler.removeCallbacks(bannerRun);
                handler.removeCallbacks(spotRun);
            }
            if (iad != null) {
                iad.destroyAd();
                iad = null;
                isReady = false;
            }
            if (mSplashAd != null) {
                mSplashAd.destroyAd();
                mSplashAd = null;
            }
            MobAdManager.getInstance().exit(mAct);
        } catch (Exception e) {
        }
    }

    /**
     * Clears the view at once, or 5000 ms later through a new Handler on the calling thread's
     * looper when isDelay is true.
     */
    private void removeAd(final ViewGroup view, boolean isDelay) {
        log("removeAd splashad isDelay:" + isDelay);
        if (!isDelay) {
            view.removeAllViews();
            return;
        }
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                view.removeAllViews();
            }
        }, 5000);
    }
}
