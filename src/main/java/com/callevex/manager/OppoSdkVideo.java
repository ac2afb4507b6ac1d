/*
 * Wraps the mobad SDK as a singleton ISdk offering banners and a rewarded video used as the spot
 * ad, and reports each event through RecordAd. init must run first: it starts MobAdManager, builds
 * the banner container and creates the RewardVideoAd with this object as its listener. That is why
 * the video callbacks are implemented here. Banner retry logic matches the native variant:
 * failures whose message contains one of `codes` reload after 8 s, at most one per 7 s and up to
 * `bannerMaxLoad` per showBanner. showSpot plays the video if it is ready; otherwise it only
 * requests a load, so a later call shows it.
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
import com.oppo.mobad.api.ad.RewardVideoAd;
import com.oppo.mobad.api.ad.SplashAd;
import com.oppo.mobad.api.listener.IBannerAdListener;
import com.oppo.mobad.api.listener.IRewardVideoAdListener;
import com.oppo.mobad.api.params.RewardVideoAdParams;
import com.callevex.entry.AdIdModel;
import com.callevex.sdk.Configure;
import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;

@SuppressLint("NewApi")
public class OppoSdkVideo implements ISdk, IRewardVideoAdListener
{

	/**
	 * Created by getInstance on first use and shared by every caller.
	 */
	private static OppoSdkVideo oppo;

	private Activity mAct;

	private BannerAd bannerAd;

	RelativeLayout bannerLayout;

	boolean close;

	private SplashAd mSplashAd;

	/**
	 * Created in init and reused by every loadSpot and showSpot call; it is not recreated after
	 * onDestory.
	 */
	private RewardVideoAd mRewardVideoAd;

	private AdIdModel ai;

	private OppoSdkVideo()
	{
	}

	public static OppoSdkVideo getInstance()
	{
		if (oppo == null)
		{
			oppo = new OppoSdkVideo();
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
		bannerLayout = new RelativeLayout(mAct);
		bannerLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// Passing `this` routes every reward video callback to the methods below.
		mRewardVideoAd = new RewardVideoAd(act, ai.getAwardid(), this);
		log("init spot award :" + ai.getAwardid());
	}

	/**
	 * Video callbacks map to RecordAd actions: click, fail, ready on success, and show when
	 * playback starts.
	 */
	@Override
	public void onAdClick(long position)
	{
		RecordAd.record(mAct, RecordAd.Type.SpotVideo, RecordAd.Action.click);
	}

	@Override
	public void onAdFailed(String errorMsg)
	{
		log("spot video onAdFailed:" + errorMsg);
		RecordAd.record(mAct, RecordAd.Type.SpotVideo, RecordAd.Action.fail);
	}

	@Override
	public void onAdSuccess()
	{
		RecordAd.record(mAct, RecordAd.Type.SpotVideo, RecordAd.Action.ready);
	}

	/**
	 * Landing page, reward, close, complete and play-error events take no action.
	 */
	@Override
	public void onLandingPageClose()
	{

	}

	@Override
	public void onLandingPageOpen()
	{

	}

	@Override
	public void onReward(Object... data)
	{

	}

	@Override
	public void onVideoPlayClose(long position)
	{

	}

	@Override
	public void onVideoPlayComplete()
	{

	}

	@Override
	public void onVideoPlayError(String errorMsg)
	{

	}

	@Override
	public void onVideoPlayStart()
	{
		RecordAd.record(mAct, RecordAd.Type.SpotVideo, RecordAd.Action.show);
	}

	static void log(String msg)
	{
		Log.d("Oppo-my", msg);
	}

	@Override
	public void showBanner(ViewGroup viewGroup)
	{
		times = System.currentTimeMillis();
		// The config "codes" list replaces the defaults only when it has at least two
		// comma-separated entries.
		String codeStr = Configure.getConfigParams(mAct, "codes");
		String[] cs = codeStr.split(",");
		if (cs.length > 1)
		{
			codes = cs;
		}
		RecordAd.record(mAct, RecordAd.Type.Banner, RecordAd.Action.req);

		int maxLoad = Configure.getInt(mAct, "bMaxLaod");
		// A missing or non-positive "bMaxLaod" gives a cap of 5 retries.
		bannerMaxLoad = maxLoad <= 0 ? 5 : maxLoad;
		bannerLoad = 0;

		AdIdModel ai = MySDK.getIdModel(PChannel.TAG_OPPO);

		// The previous banner is destroyed before a new one with the banner id replaces it.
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
				RecordAd.record(mAct, RecordAd.Type.Banner, RecordAd.Action.show);

			}

			@Override
			public void onAdReady()
			{
				log("banner onAdReady");
				RecordAd.record(mAct, RecordAd.Type.Banner, RecordAd.Action.ready);
				bannerLoad = 0;

			}

			@Override
			public void onAdFailed(String errorMsg)
			{
				log("banner onAdFailed:" + errorMsg + "  " + bannerLoad);

				RecordAd.record(mAct, RecordAd.Type.Banner, RecordAd.Action.fail);
				bannerLoad++;

				// With cap 5, the 6th failure stops retrying. A matching code inside the 7000 ms
				// window returns without posting, so at most one reload is pending per window.
				if (bannerLoad <= bannerMaxLoad)
				{
					for (String code : codes)
					{
						if (errorMsg.indexOf(code) != -1)
						{
							if ((System.currentTimeMillis() - btimes) > 7000)
							{
								btimes = System.currentTimeMillis();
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
				log("banner onAdClose");

				bannerLoad = 0;
			}

			@Override
			public void onAdClick()
			{
				log("banner onAdClick");
				RecordAd.record(mAct, RecordAd.Type.Banner, RecordAd.Action.click);
				bannerLoad = 0;
			}
		});

		View adView = bannerAd.getAdView();
		log("show banner");

		if (adView != null)
		{

			bannerLayout.removeAllViews();
			// Empties the caller's container entirely before adding the banner layout; exceptions
			// from attaching are ignored.
			viewGroup.removeAllViews();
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
		bannerAd.loadAd();

	}

	/**
	 * The no-arg constructor binds to the constructing thread's Looper, so the instance must first
	 * be made on a Looper thread.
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
			// Skips the reload once onDestory has set bannerAd to null.
			if (bannerAd != null)
			{
				bannerAd.loadAd();
				RecordAd.record(mAct, RecordAd.Type.Banner, RecordAd.Action.req);
			}

		}
	};

	String[] codes = new String[] { "1005", "1013", "1003" };

	boolean isReady = false;
	boolean isLoadShow = false;
	int countLoad = 0;
	int spotMaxLoad = 10;
	long stimes = 0;

	@Override
	public void closeBanner(ViewGroup viewGroup)
	{
		if (bannerAd != null)
		{
			// Without the listener, later failures schedule no retries, but a reload already
			// posted still fires.
			bannerAd.setAdListener(null);
		}

		bannerLayout.removeAllViews();
		viewGroup.removeAllViews();
	}

	int bannerLoad = 0;

	int bannerMaxLoad = 0;

	long btimes = 0;

	@Override
	public void showSplash(final ViewGroup view)
	{
		log("====showSplash");
		mAct.startActivity(new Intent(mAct, OppoSplash.class));
	}

	@Override
	public void loadSpot()
	{
		countLoad = 0;

		RewardVideoAdParams rewardVideoAdParams = new RewardVideoAdParams.Builder()
				.setFetchTimeout(3000L).build();
		mRewardVideoAd.loadAd(rewardVideoAdParams);
		RecordAd.record(mAct, RecordAd.Type.SpotVideo, RecordAd.Action.req);
		log("请求加载视频广告.");
	}

	long times = 0;

	@Override
	public void showSpot(final ViewGroup viewGroup)
	{

		times = System.currentTimeMillis();
		log("show spot_video");
		// When no video is loaded yet, this call shows nothing and starts a load for the next
		// showSpot.
		if (mRewardVideoAd.isReady())
		{
			mRewardVideoAd.showAd();
			log("播放视频广告.");
		}
		else
		{
			loadSpot();
		}

	}

	@Override
	public void onDestory()
	{
		// Exceptions are swallowed, so a failing step skips the rest of the teardown.
		try
		{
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
			if (mRewardVideoAd != null)
			{

				mRewardVideoAd.destroyAd();
			}
			MobAdManager.getInstance().exit(mAct);

		}
		catch (Exception e)
		{

		}

	}

	/**
	 * Clears `view` immediately, or 5000 ms later on a Handler tied to the calling thread.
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

}
