/*
 * Full-screen activity started by the SDK wrappers' showSplash to fetch and display a splash ad,
 * with each step recorded through RecordAd. onCreate builds a SplashAd with a 3000 ms fetch
 * timeout, the app's name as title and a fixed description. The activity finishes when the ad
 * fails, is dismissed, or throws during setup. Back and home key events are consumed, and
 * onDestroy destroys the ad.
 */
package com.callevex.manager;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.oppo.mobad.api.ad.SplashAd;
import com.oppo.mobad.api.listener.ISplashAdListener;
import com.oppo.mobad.api.params.SplashAdParams;
import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;
import com.callevex.util.Utils;

public class OppoSplash extends Activity{
	/**
	 * 拉取开屏广告的超时时长（毫秒）
	 */
	private static final int FETCH_TIME_OUT = 3000;
	private static String APP_TITLE ="OPPO广告联盟";
	private static String APP_DESC = "让天下没有难做的广告";
	private SplashAd mSplashAd;
	OppoSplash mAct;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAct = this;
		showSplash();
	}
	public void showSplash() {
	
		// Title comes from the "app_name" string resource and replaces the static default; the
		// description is replaced by a fixed text.
		APP_TITLE =Utils.getString(mAct, Utils.getStringId(mAct, "app_name"));
		APP_DESC = "经典趣味休闲小游戏";
		try {
			RecordAd.record(mAct, RecordAd.Type.Splash, RecordAd.Action.req);
			SplashAdParams splashAdParams = new SplashAdParams.Builder().setFetchTimeout(FETCH_TIME_OUT)
													.setTitle(APP_TITLE).setDesc(APP_DESC)
													.build();

		// Id is the channel's splash id from MySDK; callbacks run against this activity, so
		// failure or dismissal closes it.
		mSplashAd = new SplashAd(mAct, MySDK.getIdModel(PChannel.TAG_OPPO).getSpsid(), new ISplashAdListener() {
			@Override
			public void onAdShow() {
				RecordAd.record(mAct, RecordAd.Type.Splash, RecordAd.Action.show);
			}
			@Override
			public void onAdFailed(String failReason) {
				RecordAd.record(mAct, RecordAd.Type.Splash, RecordAd.Action.fail);
				finish();
			}
			@Override
			public void onAdClick(){
				RecordAd.record(mAct, RecordAd.Type.Splash, RecordAd.Action.click);
			}
			@Override
			public void onAdDismissed() {
				finish();
			}
		}, splashAdParams);
		}catch (Exception e) {
			finish();
		}
	}
	
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Returning true consumes the key, so back cannot leave the splash before the ad ends.
			if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
				return true;
			}

			return super.onKeyDown(keyCode, event);
		}

		@Override
		public void finish() {
			super.finish();
			try {

				// Replaces the default exit animation with a fade; any exception is ignored
				// because finishing has already happened.
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			} catch (Exception e) {
			}
		}

		@Override
		protected void onDestroy() {
			// Null when SplashAd construction threw, so the check avoids a crash on teardown.
			if (mSplashAd != null) {
	            mSplashAd.destroyAd();
	        }
			super.onDestroy();
		}
}
