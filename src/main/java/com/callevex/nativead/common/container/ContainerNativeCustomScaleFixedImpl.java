package com.callevex.nativead.common.container;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.callevex.nativead.common.net.BitmapCacheCallbackImpl;
import com.callevex.nativead.common.router.LyInvocationManager;
import com.ly.ad.LyAdService;
import com.ly.common.utils.ScreenUtils;
import com.ly.common.view.CloseImageView;
import com.ly.http.HttpUtils;

/**
 * A custom native ad of fixed 1280x720 proportions across the screen width. When the channel has
 * no ad, loadLy1280x720 shows an in-house Ly picture in the same place instead.
 */
public abstract class ContainerNativeCustomScaleFixedImpl extends ContainerNativeCustomImpl {

    public ContainerNativeCustomScaleFixedImpl() {
        super();
    }

    public ContainerNativeCustomScaleFixedImpl(Object tag) {
        super(tag);
    }

    /**
     * Screen width wide and 720/1280 of that high, y pixels from the top.
     */
    protected void addContainer(Activity activity, float y) {
        int width = ScreenUtils.getScreenWidth(activity);
        place(activity, width, width * 720 / 1280, y);
    }

    /**
     * Asks Ly for a picture in place of channelTag's ad and shows it like the channel's own. Every
     * outcome reaches adLoadListener: success once the picture is on the window, otherwise the
     * failure of the request or of the image.
     */
    protected void loadLy1280x720(String channelTag, final Activity activity, final Object tag, final float y, final ADLoadListener adLoadListener) {
        LyInvocationManager.init(activity).load1280x720(channelTag, new LyAdService.LoadCallback() {
            @Override
            public void onLoaded(String imgUrl) {
                if (containerUI != null)
                    containerUI.destroyView();
                containerUI = new LyPictureUI(activity, tag);
                containerUI.initView(imgUrl, new UIListener() {
                    @Override
                    public void onClosed() {
                        close();
                    }

                    @Override
                    public void onClicked(View view) {
                    }

                    @Override
                    public void onViewInitSuccess() {
                        addContainer(activity, y);
                        callADLoadSuccess(activity, adLoadListener);
                        LyInvocationManager.init(activity).onShowed(tag);
                    }

                    @Override
                    public void onViewInitFailed(String msg) {
                        adLoadListener.onADLoadFail(msg);
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                adLoadListener.onADLoadFail(msg);
            }
        });
    }

    /**
     * The Ly picture filling the view, with a close button at the top right.
     */
    private static class LyPictureUI extends ContainerUI<String> {

        LyPictureUI(Activity activity, Object tag) {
            super(activity, tag);
            rootView = new FrameLayout(activity);
        }

        @Override
        public void initView(String imgUrl, final UIListener uiListener) {
            HttpUtils.getInstance().get(imgUrl).tag(tag).enqueue(new BitmapCacheCallbackImpl(activity, imgUrl, 1280, 720) {
                @Override
                public void onSuccess(Bitmap response) {
                    ImageView picture = new ImageView(activity);
                    picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    picture.setImageBitmap(response);
                    rootView.addView(picture, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    CloseImageView close = new CloseImageView(activity, Color.WHITE, 4);
                    close.setBackgroundColor(0x66000000);
                    close.setPadding(ScreenUtils.dp2px(activity, 5), ScreenUtils.dp2px(activity, 5), ScreenUtils.dp2px(activity, 5), ScreenUtils.dp2px(activity, 5));
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            uiListener.onClosed();
                        }
                    });
                    rootView.addView(close, new FrameLayout.LayoutParams(ScreenUtils.dp2px(activity, 20), ScreenUtils.dp2px(activity, 20), Gravity.RIGHT | Gravity.TOP));
                    uiListener.onViewInitSuccess();
                }

                @Override
                public void onFail(String errorMsg) {
                    uiListener.onViewInitFailed("Ly picture failed: " + errorMsg);
                }

                @Override
                public void onLoding(long total, long current) {
                }
            });
        }
    }
}
