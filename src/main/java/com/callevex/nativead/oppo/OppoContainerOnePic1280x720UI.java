/*
 * Builds a full-screen single-image ad on a translucent black FrameLayout. initView downloads the
 * main image, and if that fails it downloads the icon instead; whichever succeeds fills one shared
 * ImageView. addView then adds a close button and downloads the logo. Only a logo success makes
 * the view clickable and reports onViewInitSuccess; a failure at the last step of either chain
 * reports onViewInitFailed. initView must run before addView, because addView reads the bean and
 * listener that initView stores.
 */
package com.callevex.nativead.oppo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ly.common.utils.ScreenUtils;
import com.ly.common.view.CloseImageView;
import com.ly.http.HttpUtils;
import com.callevex.nativead.common.container.ContainerUI;
import com.callevex.nativead.common.container.UIListener;
import com.callevex.nativead.common.net.BitmapCacheCallbackImpl;

public class OppoContainerOnePic1280x720UI extends ContainerUI<OppoUIBean> {


    /**
     * Kept so addView can still read the logo URL after the content image has loaded.
     */
    private OppoUIBean oppoUIBean;
    private UIListener uiListener;

    public OppoContainerOnePic1280x720UI(final Activity activity, final Object tag) {
        super(activity, tag);
        rootView = new FrameLayout(activity);
        // An alpha of 0x66 makes this a partly transparent black backdrop behind the ad image.
        rootView.setBackgroundColor(0x66000000);
    }


    @Override
    public void initView(final OppoUIBean uiBean, final UIListener uiListener) {
        oppoUIBean = uiBean;
        this.uiListener = uiListener;
        // One ImageView serves both branches. The icon branch runs only after the main image
        // fails, so the view is added to the root at most once.
        final ImageView iv_content = new ImageView(activity);

        HttpUtils.getInstance().get(uiBean.getImgUrl()).tag(tag).enqueue(new BitmapCacheCallbackImpl(activity, uiBean.getImgUrl(), 800, 800) {
            @Override
            public void onSuccess(Bitmap bitmap_iv) {
                FrameLayout.LayoutParams lp_iv = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

                iv_content.setImageBitmap(bitmap_iv);
                // CENTER_CROP fills the whole root and crops the edges, while the icon fallback
                // below uses CENTER_INSIDE so the smaller icon is shown whole.
                iv_content.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv_content.setLayoutParams(lp_iv);
                rootView.addView(iv_content);
                addView();
            }

            @Override
            public void onLoding(long total, long progress) {

            }

            @Override
            public void onFail(String errorMsg) {
                // Fallback: the icon URL is tried only after the main image request fails.
                HttpUtils.getInstance().get(uiBean.getIconUrl()).tag(tag).enqueue(new BitmapCacheCallbackImpl(activity, uiBean.getIconUrl(), 500, 500) {
                    @Override
                    public void onSuccess(Bitmap response) {
                        FrameLayout.LayoutParams lp_iv = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

                        iv_content.setImageBitmap(response);
                        iv_content.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        iv_content.setLayoutParams(lp_iv);
                        rootView.addView(iv_content);
                        addView();
                    }

                    @Override
                    public void onLoding(long total, long progress) {

                    }

                    @Override
                    public void onFail(String errorMsg) {
                        // Failure is reported only when both the main image and the icon have
                        // failed.
                        uiListener.onViewInitFailed("Oppo原生单图1280x720广告加载失败" + errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Runs after the content ImageView is in the root. FrameLayout draws children in the order
     * they are added, so the close button and logo appear on top of the image.
     */
    private void addView() {
        CloseImageView closeImageView = new CloseImageView(activity, Color.WHITE, 4);
        closeImageView.setBackgroundColor(0x11000000);
        closeImageView.setPadding(ScreenUtils.dp2px(activity, 5), ScreenUtils.dp2px(activity, 5), ScreenUtils.dp2px(activity, 5), ScreenUtils.dp2px(activity, 5));
        {
            // The button is 20dp square at the top right. The 5dp padding on each side leaves a
            // 10dp area for the drawing.
            FrameLayout.LayoutParams lp_close = new FrameLayout.LayoutParams(ScreenUtils.dp2px(activity, 20), ScreenUtils.dp2px(activity, 20));
            lp_close.gravity = Gravity.RIGHT | Gravity.TOP;
            closeImageView.setLayoutParams(lp_close);
        }
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiListener.onClosed();
            }
        });
        rootView.addView(closeImageView);
        // Init success depends on the logo. If the logo fails, a failure is reported even though
        // the image and close button are already in the root.
        HttpUtils.getInstance().get(oppoUIBean.getLogoUrl()).tag(tag).enqueue(new BitmapCacheCallbackImpl(activity, oppoUIBean.getLogoUrl(), 100, 100) {
            @Override
            public void onSuccess(Bitmap response) {
                ImageView iv_logo = new ImageView(activity);
                FrameLayout.LayoutParams lp_iv_logo = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lp_iv_logo.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                iv_logo.setLayoutParams(lp_iv_logo);
                iv_logo.setImageBitmap(response);
                rootView.addView(iv_logo);

                // Ad clicks are wired only after the logo loads, so taps on the image do nothing
                // before then; the close button has its own listener.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uiListener.onClicked(v);
                    }
                });
                uiListener.onViewInitSuccess();
            }

            @Override
            public void onLoding(long total, long progress) {

            }

            @Override
            public void onFail(String errorMsg) {
                uiListener.onViewInitFailed("Oppo原生单图1280x720广告加载失败" + errorMsg);
            }
        });
    }


}
