/*
 * Builds an OPPO native ad card in code: a white vertical LinearLayout holding a title row with a
 * close button, the main image scaled to the screen width, a logo and a bottom row with text and
 * an action button. The constructor creates rootView; initView adds the title row at once, then
 * loads the main image and, only after it succeeds, the logo, adding the remaining views inside
 * the logo callback. The UIListener gets onViewInitSuccess only after both images have loaded and
 * every view is added, and onViewInitFailed on any failed or null image. It also gets onClosed
 * from the close button and onClicked from a tap on the card.
 */
package com.callevex.nativead.oppo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ly.common.utils.ScreenUtils;
import com.ly.common.view.CloseImageView;
import com.callevex.manager.oppo.RecShapeTextView;
import com.ly.http.HttpUtils;
import com.callevex.nativead.common.container.ContainerUI;
import com.callevex.nativead.common.container.UIListener;
import com.callevex.nativead.common.net.BitmapCacheCallbackImpl;

public class OppoContainerNormalUI extends ContainerUI<OppoUIBean> {

    /**
     * rootView gets 10dp padding on every side; the main image width below subtracts this padding.
     */
    public OppoContainerNormalUI(Activity activity, Object tag) {
        super(activity, tag);

        rootView = new LinearLayout(activity);
        rootView.setBackgroundColor(Color.WHITE);
        ((LinearLayout) rootView).setOrientation(LinearLayout.VERTICAL);
        rootView.setPadding(ScreenUtils.dp2px(activity, 10), ScreenUtils.dp2px(activity, 10), ScreenUtils.dp2px(activity, 10), ScreenUtils.dp2px(activity, 10));
    }

    @Override
    public void initView(OppoUIBean uiBean, final UIListener uiListener) {
        // With a null listener nothing is built and rootView stays empty.
        if (uiListener != null) {
            // Captured once and used later inside the image callback to size the main image.
            final int widthScreen = ScreenUtils.getScreenWidth(activity);

            //横布局 平铺文本和字体按钮
            LinearLayout linearLayout_top = new LinearLayout(activity);
            linearLayout_top.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout_top.setPadding(0, 0, 0, ScreenUtils.dp2px(activity, 10));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            linearLayout_top.setLayoutParams(layoutParams);

            //title文本
            TextView tv_desc = new TextView(activity);
            tv_desc.setTextColor(0xff454545);
            tv_desc.setTextSize(16);
            tv_desc.setMaxLines(1);
            // Both this text and the bottom row's text show getDesc.
            tv_desc.setText(uiBean.getDesc());
            // Zero width with weight 1 lets the text take all width the close button leaves,
            // pushing the button to the right edge.
            LinearLayout.LayoutParams lp_tv_title = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp_tv_title.gravity = Gravity.CENTER_VERTICAL;
            tv_desc.setLayoutParams(lp_tv_title);
            linearLayout_top.addView(tv_desc);

            //删除按钮
            CloseImageView closeImageView = new CloseImageView(activity, 0xffeeeeee, 6);
            closeImageView.setPadding(ScreenUtils.dp2px(activity, 10), ScreenUtils.dp2px(activity, 10), 0, ScreenUtils.dp2px(activity, 10));
            // Fixed 26 by 36 dp, with no right padding so the icon sits against the row's edge.
            closeImageView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dp2px(activity, 26), ScreenUtils.dp2px(activity, 36)));
            closeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (uiListener != null) {
                        uiListener.onClosed();
                    }
                }
            });
            linearLayout_top.addView(closeImageView);

            rootView.addView(linearLayout_top);

            // Requests are tagged with the constructor's tag; the logo request is started only
            // from this callback, so the image and logo load one after the other.
            HttpUtils.getInstance().get(uiBean.getImgUrl()).tag(tag).enqueue(new BitmapCacheCallbackImpl(activity, uiBean.getImgUrl(), 800, 800) {
                @Override
                public void onSuccess(Bitmap response) {
                    // A null bitmap is treated as a failure, just like onFail; uiListener is
                    // non-null here because of the outer check.
                    if (response == null) {
                        uiListener.onViewInitFailed("Oppo\u9358\u71ba\u6553\u9477\ue044\u757e\u6d94\u590a\u7b8d\u935b\u5a42\u59de\u675e\u85c9\u3051\u7490\ufffd");
                    } else {
                        //图片显示全图
                        final int width_iv = widthScreen - rootView.getPaddingLeft() - rootView.getPaddingRight();
                        // Height keeps the bitmap's aspect ratio, truncated to an int: a 600 by
                        // 300 bitmap at 1020 px wide gets 510 px. Because the ratio matches,
                        // CENTER_CROP fills the view without cropping.
                        LinearLayout.LayoutParams lp_iv = new LinearLayout.LayoutParams(width_iv, (int) (1.0f * response.getHeight() / response.getWidth() * width_iv));
                        ImageView iv_content = new ImageView(activity);
                        iv_content.setImageBitmap(response);
                        iv_content.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        iv_content.setLayoutParams(lp_iv);
                        rootView.addView(iv_content);

                        // When this logo load fails, the main image has already been added to
                        // rootView, and the failure is reported with it still there.
                        HttpUtils.getInstance().get(uiBean.getLogoUrl()).tag(tag).enqueue(new BitmapCacheCallbackImpl(activity, uiBean.getLogoUrl(), 100, 100) {
                            @Override
                            public void onSuccess(Bitmap response) {
                                if (response == null) {
                                    uiListener.onViewInitFailed("Oppo\u9358\u71ba\u6553\u9477\ue044\u757e\u6d94\u590a\u7b8d\u935b\u5a42\u59de\u675e\u85c9\u3051\u7490\ufffd");
                                } else {
                                    //图标
                                    ImageView iv_logo = new ImageView(activity);
                                    iv_logo.setPadding(0, ScreenUtils.dp2px(activity, 10), 0, ScreenUtils.dp2px(activity, 10));
                                    LinearLayout.LayoutParams lp_iv_logo = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    iv_logo.setLayoutParams(lp_iv_logo);
                                    iv_logo.setImageBitmap(response);
                                    rootView.addView(iv_logo);

                                    //横布局 平铺文本和字体按钮
                                    LinearLayout linearLayout_bottom = new LinearLayout(activity);
                                    linearLayout_bottom.setOrientation(LinearLayout.HORIZONTAL);
                                    linearLayout_bottom.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    linearLayout_bottom.setPadding(ScreenUtils.dp2px(activity, 10), ScreenUtils.dp2px(activity, 10), ScreenUtils.dp2px(activity, 10), ScreenUtils.dp2px(activity, 10));
                                    linearLayout_bottom.setBackgroundColor(0xffeeeeee);
                                    linearLayout_bottom.setGravity(Gravity.CENTER_VERTICAL);

                                    //title文本
                                    TextView tv_title = new TextView(activity);
                                    tv_title.setTextColor(0xff454545);
                                    tv_title.setPadding(0, 0, ScreenUtils.dp2px(activity, 10), 0);
                                    tv_title.setTextSize(14);
                                    tv_title.setMaxLines(1);
                                    tv_title.setText(uiBean.getDesc());
                                    tv_title.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                                    linearLayout_bottom.addView(tv_title);
                                    //操作按钮
                                    RecShapeTextView tv_download = new RecShapeTextView(activity);
                                    tv_download.setTextColor(0xff1296db);
                                    tv_download.setPadding(ScreenUtils.dp2px(activity, 10),
                                            ScreenUtils.dp2px(activity, 4),
                                            ScreenUtils.dp2px(activity, 10),
                                            ScreenUtils.dp2px(activity, 4));
                                    tv_download.setTextSize(14);
                                    // Falls back to a fixed label only when getTextButton is null;
                                    // an empty string is shown as is.
                                    tv_download.setText(uiBean.getTextButton() == null ? "\u93cc\u30e7\u6e45\u7487\ufe3d\u510f" : uiBean.getTextButton());
                                    tv_download.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    linearLayout_bottom.addView(tv_download);
                                    rootView.addView(linearLayout_bottom);

                                    // The card's click listener is set only after the whole view
                                    // is built, so taps before success report nothing. The close
                                    // button keeps its own listener.
                                    rootView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (uiListener != null) {
                                                uiListener.onClicked(v);
                                            }
                                        }
                                    });

                                    if (uiListener != null) {
                                        uiListener.onViewInitSuccess();
                                    }
                                }
                            }

                            @Override
                            public void onLoding(long current, long length) {

                            }

                            @Override
                            public void onFail(String errorMsg) {
                                // The failure message is a fixed prefix followed by the callback's
                                // errorMsg.
                                uiListener.onViewInitFailed("\u9357\u66de\u6d58\u9a9e\u57ae\u61a1\u9354\u72ba\u6d47\u6fb6\u8fab\u89e6" + errorMsg);
                            }
                        });
                    }
                }

                @Override
                public void onLoding(long current, long length) {

                }

                @Override
                public void onFail(String errorMsg) {
                    uiListener.onViewInitFailed("\u9357\u66de\u6d58\u9a9e\u57ae\u61a1\u9354\u72ba\u6d47\u6fb6\u8fab\u89e6" + errorMsg);
                }
            });
        }
    }
}
