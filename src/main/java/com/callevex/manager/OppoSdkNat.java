/*
 * Wraps the mobad SDK as a lazily created singleton behind ISdk, for banner and native
 * interstitial ads, and reports ad events to UMGameAgent or RecordAd. init must run first, because
 * it stores the Activity, reads the channel's ad ids, starts MobAdManager and builds the banner
 * container. A banner load that fails with an error message containing one of the `codes`
 * schedules a reload 8 s later on `handler`. Retries are throttled by `btimes` and capped by
 * `bannerMaxLoad` for each showBanner call. When a native spot fails to load, it is handed to
 * OppoSdkN.getInstance().showSpot with the container remembered in `viewGroup`.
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

import com.oppo.mobad.api.InitParams;
import com.oppo.mobad.api.MobAdManager;
import com.oppo.mobad.api.ad.BannerAd;
import com.oppo.mobad.api.ad.SplashAd;
import com.oppo.mobad.api.listener.IBannerAdListener;
import com.callevex.entry.AdIdModel;
import com.callevex.manager.oppo.OppoNativeLoader;
import com.callevex.manager.oppo.OppoNativeSpotView;
import com.callevex.nativead.common.container.ADLoadListener;
import com.callevex.nativead.oppo.OppoNative2InterContainer;
import com.callevex.sdk.Configure;
import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;
import com.umeng.analytics.game.UMGameAgent;

@SuppressLint("NewApi")
public class OppoSdkNat implements ISdk
{

	/**
	 * Created by getInstance on first use and then returned to every caller.
	 */
	private static OppoSdkNat oppo;

	/**
	 * Set in init and used as the context by nearly every method, so calls made before init fail.
	 */
	private Activity mAct;

	private BannerAd bannerAd;

	/**
	 * Built once in init and reused by every showBanner call to hold the SDK's banner view.
	 */
	RelativeLayout bannerLayout;

	/**
	 * Last container passed to showSpot or showSpot0. showSpotOld falls back to it when given
	 * null, and its failure path passes it on.
	 */
	ViewGroup viewGroup;

	private SplashAd mSplashAd;

	private AdIdModel ai;

	boolean isAdCount = true;

	private OppoSdkNat()
	{
	}

	public static OppoSdkNat getInstance()
	{
		if (oppo == null)
		{
			oppo = new OppoSdkNat();
		}
		return oppo;
	}

	@Override
	public void init(Activity act)
	{
		mAct = act;
		ai = MySDK.getIdModel(PChannel.TAG_OPPO);
		InitParams initParams = new InitParams.Builder().setDebug(false).build();
		MobAdManager.getInstance().init(act, ai.getAppid(), initParams);
		isAdCount = Configure.isOpen(mAct, "isAdCount");
		bannerLayout = new RelativeLayout(mAct);
		bannerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	static void log(String msg)
	{
		Log.d("Opponat-my", msg);
	}
	
	public void showAdCount(String eventId) {
		UMGameAgent.onEvent(mAct,eventId);
	}
	
	boolean close;

	/**
	 * Failures since the last reset; showBanner, onAdReady, onAdClose and onAdClick set it back to
	 * 0.
	 */
	int bannerLoad = 0;

	/**
	 * Upper bound on bannerLoad for retries, taken from config "bMaxLaod" with a default of 5.
	 */
	int bannerMaxLoad = 0;

	/**
	 * Time of the last scheduled retry, which limits retries to one per 7000 ms window.
	 */
	long btimes = 0;

	@Override
	public void showBanner(ViewGroup viewGroup)
	{
		times = System.currentTimeMillis();
		
		isAdCount = Configure.isOpen(mAct, "isAdCount");
		// The config "codes" list replaces the defaults only if it splits into two or more
		// entries; for example "1005" alone keeps the built-in three.
		String codeStr = Configure.getConfigParams(mAct, "codes");
		String[] cs = codeStr.split(",");
		if (cs.length > 1)
		{
			codes = cs;
		}
		showAdCount("ad_banner_start");

		int maxLoad = Configure.getInt(mAct, "bMaxLaod");
		// A config value of 0 or below gives 5 retries.
		bannerMaxLoad = maxLoad <= 0 ? 5 : maxLoad;
		bannerLoad = 0;

		AdIdModel ai = MySDK.getIdModel(PChannel.TAG_OPPO);

		// The old banner is destroyed before it is replaced, so its listener and view are
		// released.
		if (bannerAd != null)
		{
			bannerAd.destroyAd();
		}
		bannerAd = new BannerAd(mAct, ai.getBid());
		bannerAd.setAdListener(new IBannerAdListener()
		{

			@Override
			public void onAdShow()
			{
				log("banner onAdShow");
				showAdCount("ad_banner_finish");

			}

			@Override
			public void onAdReady()
			{
				log("banner onAdReady");
				showAdCount("ad_banner_ready");
				bannerLoad = 0;

			}

			@Override
			public void onAdFailed(String errorMsg)
			{
				log("banner onAdFailed:" + errorMsg + "  " + bannerLoad);

				showAdCount("ad_banner_fail");
				bannerLoad++;

				// With bannerMaxLoad 5, failures 1 to 5 may retry and the 6th does not. A retry
				// needs the error text to contain a code, for example "…1005…" matching "1005". A
				// match within 7000 ms of the last retry posts nothing new but still returns.
				if (bannerLoad <= bannerMaxLoad)
				{
					for (String code : codes)
					{
						if (errorMsg.indexOf(code) != -1)
						{
							if ((System.currentTimeMillis() - btimes) > 7000)
							{
								btimes = System.currentTimeMillis();
								// The 8000 ms delay is longer than the 7000 ms throttle, so the
								// next failure after this reload can post again.
								ayncLoadBanner(8000);
							}
							return;
						}
					}

				}

			}

			@Override
			public void onAdClose()
			{
				showAdCount("ad_banner_close");
				log("banner onAdClose");

				bannerLoad = 0;
			}

			@Override
			public void onAdClick()
			{
				log("banner onAdClick");

				showAdCount("ad_banner_click");
				bannerLoad = 0;
			}
		});

		View adView = bannerAd.getAdView();
		log("show banner");

		if (adView != null)
		{

			// Both containers are emptied first so the banner view is never added twice; the
			// caller's other children are removed as well.
			bannerLayout.removeAllViews();
			viewGroup.removeAllViews();
			// Exceptions while attaching are ignored, and loadAd below still runs without a
			// visible view.
			try
			{
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.bottomMargin = 0;
				params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
				bannerLayout.addView(adView);
				viewGroup.addView(bannerLayout, params);
			}
			catch (Exception e)
			{
			}

		}
		// Runs even when getAdView returned null.
		bannerAd.loadAd();

	}

	/**
	 * A no-arg Handler binds to the Looper of the thread that builds this instance, so the first
	 * getInstance call needs a Looper thread.
	 */
	Handler handler = new Handler();

	public void ayncLoadBanner(long time)
	{
		handler.postDelayed(bannerRun, time);
	}

	Runnable bannerRun = new Runnable()
	{

		@Override
		public void run()
		{
			// Does nothing once onDestory has cleared bannerAd.
			if (bannerAd != null)
			{
				bannerAd.loadAd();
				showAdCount("ad_banner_request");
			}

		}
	};

	@Override
	public void closeBanner(ViewGroup viewGroup)
	{
		if (bannerAd != null)
		{
			// Clearing the listener stops later failures from scheduling retries; a retry already
			// posted on handler still runs.
			bannerAd.setAdListener(null);
		}

		bannerLayout.removeAllViews();
		viewGroup.removeAllViews();
	}

	@Override
	public void showSplash(final ViewGroup view)
	{
		log("====showSplash");
		// The splash lives in its own OppoSplash activity, so the `view` argument is not used.
		mAct.startActivity(new Intent(mAct, OppoSplash.class));
	}

	/**
	 * Matched as substrings of banner error messages to decide whether a failure is retried.
	 */
	String[] codes = new String[] { "1005", "1013", "1003" };

	boolean isReady = false;
	boolean isLoadShow = false;
	int countLoad = 0;
	int spotMaxLoad = 10;

	@Override
	public void loadSpot()
	{
		
		// Native spots are fetched inside showSpot, so this only resets the counter.
		countLoad = 0;
		
		
	}
	/**
	 * Alternation flag for "natt" mode 2; the default mode also sets it.
	 */
	boolean showSpotFull = false;

	public void showSpot0(final ViewGroup viewGroup)
	{
		this.viewGroup = viewGroup;
		times = System.currentTimeMillis();

		log("show spot_native");
		try
		{
			if (viewGroup.getChildCount() > 0)
			{
				viewGroup.removeAllViews();
			}
		}
		catch (Exception e)
		{
		}
		// With natt 1 the full container is used. With 2, calls alternate between the old view and
		// the full container, starting with the old view while the flag is false. Any other value
		// uses the old view and sets the flag.
		int nattype= Configure.getInt(mAct, "natt");
		if(nattype == 1) {
			showSpotFull(viewGroup);
		}else if(nattype == 2) {
			if(showSpotFull) {
				showSpotFull(viewGroup);
				showSpotFull=false;
			}else {
				showSpotOld(viewGroup);
				showSpotFull=true;
			}
		}else {
			showSpotOld(viewGroup);
			showSpotFull=true;
		}
	}

	@Override
	public void showSpot(final ViewGroup viewGroup)
	{
		this.viewGroup = viewGroup;
		times = System.currentTimeMillis();

		log("show spot_native");
		try
		{
			if (viewGroup.getChildCount() > 0)
			{
				viewGroup.removeAllViews();
			}
		}
		catch (Exception e)
		{
		}
		// Unlike showSpot0, this path ignores "natt" and always uses the full container.
		showSpotFull(viewGroup);
	}
	
	/**
	 * Loads one native ad into an interstitial container and shows it on success; on failure the
	 * same container goes to OppoSdkN.
	 */
	void showSpotFull(final ViewGroup viewGroup) {
		final OppoNative2InterContainer oppoNative2InterContainer = new OppoNative2InterContainer(mAct);
		oppoNative2InterContainer.loadNativeAD(mAct, 1, 1, new ADLoadListener()
		{
			@Override
			public void onADLoadSuccess()
			{
				// 广告加载成功
				log("onADLoadSuccess");
				oppoNative2InterContainer.show();
			}

			@Override
			public void onADLoadFail(String s)
			{
				// 广告加载失败
				log("onADLoadFail:" + s);
				OppoSdkN.getInstance().showSpot(viewGroup);
				
			}
		});

	}
	/**
	 * Adds a screen-sized OppoNativeLoader. Callback state 0 records a failure and falls back to
	 * OppoSdkN, 1 records a show, 2 records a click, and other states are ignored.
	 */
	void showSpotFull0(final ViewGroup viewGroup)
	{
		RecordAd.record(mAct, RecordAd.Type.SpotNat, RecordAd.Action.req);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Configure.getSwidth(mAct),
				Configure.getSheight(mAct));

		viewGroup.addView(new OppoNativeLoader(mAct, new OppoNativeLoader.NativeCall()
		{

			@Override
			public void callback(int state)
			{
				if (state == 0)
				{
					RecordAd.record(mAct, RecordAd.Type.SpotNat, RecordAd.Action.fail);
					OppoSdkN.getInstance().showSpot(viewGroup);
				}
				else if (state == 1)
				{
					RecordAd.record(mAct, RecordAd.Type.SpotNat, RecordAd.Action.show);
				}
				else if (state == 2)
				{
					RecordAd.record(mAct, RecordAd.Type.SpotNat, RecordAd.Action.click);
				}

			}
		}), params);
	}
	public void showSpotOld(final ViewGroup viewGroup)
	{
		RecordAd.record(mAct, RecordAd.Type.SpotNat, RecordAd.Action.req);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Configure.getSwidth(mAct),
				Configure.getSheight(mAct));

		// A null argument falls back to the stored container; failure hands off `this.viewGroup`,
		// not the argument.
		ViewGroup vg = viewGroup;

		if (vg == null)
		{
			vg = this.viewGroup;
		}
		vg.addView(new OppoNativeSpotView(mAct, new OppoNativeSpotView.NativeCall()
		{
			@Override
			public void callback(int state)
			{
				if (state == 0)
				{
					RecordAd.record(mAct, RecordAd.Type.SpotNat, RecordAd.Action.fail);
					OppoSdkN.getInstance().showSpot(OppoSdkNat.this.viewGroup);
				}
				else if (state == 1)
				{
					RecordAd.record(mAct, RecordAd.Type.SpotNat, RecordAd.Action.show);
				}
				else if (state == 2)
				{
					RecordAd.record(mAct, RecordAd.Type.SpotNat, RecordAd.Action.click);
				}

			}
		}), params);
	}

	@Override
	public void onDestory()
	{
		// Any exception ends the teardown silently, and the steps after it are skipped.
		try
		{
			// The pending retry is removed together with the banner, so bannerRun cannot reload
			// after teardown.
			if (bannerAd != null)
			{
				bannerAd.destroyAd();
				bannerAd = null;
				handler.removeCallbacks(bannerRun);
			}
			if (mSplashAd != null)
			{

				mSplashAd.destroyAd();
				mSplashAd = null;
			}
			MobAdManager.getInstance().exit(mAct);

		}
		catch (Exception e)
		{

		}

	}

	/**
	 * Clears `view` at once, or after 5000 ms on a Handler bound to the calling thread's Looper.
	 */
	public void removeAd(final ViewGroup view, boolean isDelay)
	{
		log("removeAd splashad isDelay:" + isDelay);
		if (!isDelay)
		{
			view.removeAllViews();
		}
		else
		{
			new Handler().postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					view.removeAllViews();

				}
			}, 5000);
		}

	}

	long times = 0;

}
