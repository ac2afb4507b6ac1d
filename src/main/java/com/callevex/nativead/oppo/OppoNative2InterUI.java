/*
 * Builds the interstitial card for an OPPO native ad. A full-screen, dimmed, vertical LinearLayout
 * swallows stray touches and centres a card, linearLayout_bg, with a button placed below it.
 * initView sizes the card and builds its title bar with the close icon straight away. It then
 * downloads the main image, falling back to the icon shown in a centred square. On either image
 * success the content, the button, the init-success callback and then addView (description and ad
 * label) follow in that order. All sizes pass through dpAdapt and spAdapt, which scale values
 * against a 360dp reference on the screen's shorter side.
 */
package com.callevex.nativead.oppo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ly.common.utils.ScreenUtils;
import com.ly.http.HttpUtils;
import com.callevex.nativead.common.container.ContainerUI;
import com.callevex.nativead.common.container.UIListener;
import com.callevex.nativead.common.net.BitmapCacheCallbackImpl;
import com.callevex.util.Utils;

public class OppoNative2InterUI extends ContainerUI<OppoUIBean> {


    private OppoUIBean oppoUIBean;
    private UIListener uiListener;
    private LinearLayout linearLayout_bg;
    /**
     * The card size is set in initView and reused by the icon fallback and by addView for row
     * heights.
     */
    private int width_bg, height_bg;

    public OppoNative2InterUI(final Activity activity, final Object tag) {
        super(activity, tag);
        rootView = new LinearLayout(activity);
        ((LinearLayout) rootView).setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Leaves 10% of the screen height free at the bottom, e.g. 192 px on a 1920 px tall
        // screen.
        lp.bottomMargin = (int) (screenHeight() * 0.1f);
        rootView.setLayoutParams(lp);

        rootView.setBackgroundColor(0x99000000);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes each touch that reaches the root, so taps on the dimmed
                // area don't fall through to the activity. Children with their own click listeners
                // still get touches first.
                return true;
            }
        });
        ((LinearLayout) rootView).setGravity(Gravity.CENTER);
    }

    @Override
    public void initView(final OppoUIBean uiBean, final UIListener uiListener) {
        oppoUIBean = uiBean;
        this.uiListener = uiListener;
        linearLayout_bg = new LinearLayout(activity);
        linearLayout_bg.setBackgroundResource(Utils.getDrawableId(activity, "oppo_native_interbg"));
        linearLayout_bg.setOrientation(LinearLayout.VERTICAL);

        // Example: 1080x1920 px at density 3 is 360dp wide, so dpAdapt(20) = 60, width_bg = 1020
        // and height_bg = (int)(0.85763294 * 1020) = 874.
        width_bg = screenWidth() - dpAdapt(20);
        height_bg = (int) (0.85763294f * width_bg);
        LinearLayout.LayoutParams lp_bg = new LinearLayout.LayoutParams(width_bg, height_bg);
        lp_bg.setMargins(0, dpAdapt(100), 0, 0);
        rootView.addView(linearLayout_bg, lp_bg);

        {
            RelativeLayout ll_top = new RelativeLayout(activity);
            // The title bar takes 16.4% of the card height, e.g. (int)(874 * 0.164) = 143 px.
            // addView reuses the same height for the description row.
            ll_top.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height_bg * 0.164f)));

            TextView tv_title = new TextView(activity);
            tv_title.setText(oppoUIBean.getTitle());
            tv_title.setTextColor(Color.WHITE);
            tv_title.setTextSize(spAdapt(22));
            tv_title.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp_title.addRule(RelativeLayout.CENTER_IN_PARENT);
            ll_top.addView(tv_title, lp_title);

            ImageView iv_close = new ImageView(activity);
            iv_close.setImageResource(Utils.getDrawableId(activity, "oppo_native_close"));
            iv_close.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uiListener.onClosed();
                }
            });
            RelativeLayout.LayoutParams lp_close = new RelativeLayout.LayoutParams(dpAdapt(24), dpAdapt(24));
            lp_close.addRule(RelativeLayout.CENTER_VERTICAL);
            lp_close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp_close.setMargins(0, 0, dpAdapt(10), 0);
            ll_top.addView(iv_close, lp_close);

            linearLayout_bg.addView(ll_top);
        }
        // Created before any image arrives so the click listeners can already name it as the
        // clicked view.
        final ImageView iv_content = new ImageView(activity);
        TextView tv_go = new TextView(activity);
        {
            tv_go.setBackgroundResource(Utils.getDrawableId(activity, "oppo_native_btn_click"));
            // The button is half the screen width, e.g. 540 px on a 1080 px screen, and sits 30
            // adapted dp below the card.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (screenWidth() * 0.5f), LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, dpAdapt(30), 0, 0);
            tv_go.setLayoutParams(lp);
            tv_go.setGravity(Gravity.CENTER);
            tv_go.setTextColor(Color.WHITE);
            tv_go.setTextSize(spAdapt(18));
            tv_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uiListener.onClicked(iv_content);
                }
            });
            // Text that is missing or blank after trimming falls back to the default label.
            tv_go.setText(uiBean.getClickBnText() == null || "".equals(uiBean.getClickBnText().trim()) ? "查看详情" : uiBean.getClickBnText());
        }
        // A tap anywhere on the card reports a click just as the button does, passing iv_content
        // as the view.
        linearLayout_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiListener.onClicked(iv_content);
            }
        });
        HttpUtils.getInstance().get(oppoUIBean.getImgUrl()).tag(tag).enqueue(new BitmapCacheCallbackImpl(activity, uiBean.getImgUrl(), 800, 800) {
            @Override
            public void onSuccess(Bitmap bitmap_iv) {
                // Height 0 with weight 1 lets the image take whatever card height is left after
                // the title bar and the rows that addView adds later.
                LinearLayout.LayoutParams lp_iv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                lp_iv.weight = 1;
                iv_content.setImageBitmap(bitmap_iv);
                iv_content.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv_content.setLayoutParams(lp_iv);
                linearLayout_bg.addView(iv_content);
                // The button goes into the root, not the card, so the vertical root stacks it
                // below the card.
                rootView.addView(tv_go);
                // Success is reported before addView runs, so the description and ad label are
                // appended right after the listener returns.
                uiListener.onViewInitSuccess();
                addView();
            }

            @Override
            public void onLoding(long total, long progress) {

            }

            @Override
            public void onFail(String errorMsg) {
                // Fallback: the icon URL is fetched only after the main image fails.
                HttpUtils.getInstance().get(oppoUIBean.getIconUrl()).tag(tag).enqueue(new BitmapCacheCallbackImpl(activity, uiBean.getIconUrl(), 500, 500) {
                    @Override
                    public void onSuccess(Bitmap response) {
                        FrameLayout frameLayout = new FrameLayout(activity);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                        lp.weight = 1;

                        // The icon is a centred square, 2/5 of the card width, e.g. 1020 * 2 / 5 =
                        // 408 px. Its weighted FrameLayout fills the leftover card height.
                        FrameLayout.LayoutParams lp_iv = new FrameLayout.LayoutParams((int) (width_bg * 2f / 5), (int) (width_bg * 2f / 5));
                        lp_iv.gravity = Gravity.CENTER;

                        iv_content.setImageBitmap(response);
                        iv_content.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        iv_content.setLayoutParams(lp_iv);
                        frameLayout.addView(iv_content);
                        linearLayout_bg.addView(frameLayout, lp);
                        rootView.addView(tv_go);
                        uiListener.onViewInitSuccess();
                        addView();
                    }

                    @Override
                    public void onLoding(long total, long progress) {

                    }

                    @Override
                    public void onFail(String errorMsg) {
                        // Failure is reported only when both the main image and the icon have
                        // failed.
                        uiListener.onViewInitFailed("Oppo原生广告加载失败" + errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Appends below the content, so the card reads top to bottom: title bar, image, description,
     * ad label. It must run after the content is added or the rows would come out in a different
     * order.
     */
    private void addView() {
        {
            TextView tv_desc = new TextView(activity);
            tv_desc.setText(oppoUIBean.getDesc());
            tv_desc.setTextSize(spAdapt(16));
            tv_desc.setGravity(Gravity.CENTER);
            tv_desc.setTextColor(Color.BLACK);
            // Kept to one line, so a long description cannot grow past its fixed row height.
            tv_desc.setSingleLine();
            linearLayout_bg.addView(tv_desc, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height_bg * 0.164f)));
        }
        {
            TextView tv_logo = new TextView(activity);
            tv_logo.setText("广告");
            tv_logo.setTextSize(spAdapt(12));
            tv_logo.setGravity(Gravity.CENTER);
            // A partly transparent grey, with an alpha of 0x66, for the ad label text.
            tv_logo.setTextColor(0x66454545);
            tv_logo.setPadding(dpAdapt(4), dpAdapt(4), dpAdapt(4), dpAdapt(4));
            LinearLayout.LayoutParams lp_logo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp_logo.gravity = Gravity.BOTTOM | Gravity.LEFT;
            linearLayout_bg.addView(tv_logo, lp_logo);
        }


    }


    /**
     * Both instance helpers use the 360dp reference width.
     */
    protected int dpAdapt(float value) {
        return dpAdapt(activity, value, 360);
    }

    protected int spAdapt(float value) {
        return spAdapt(activity, value, 360);
    }

    public int screenWidth() {

        return ScreenUtils.getScreenWidth(activity);
    }

    public int screenHeight() {

        return ScreenUtils.getScreenHeight(activity);
    }


    /**
     * Returns pixels: dpValue scaled by shorterSideDp / standardDp, then multiplied by density and
     * rounded. Example: 1440x2560 at density 3.5 has a shorter side of 411.4dp, so 20 gives 20 *
     * 411.4 / 360 * 3.5 + 0.5 = 80.5, giving 80 px. Using the shorter side gives the same result
     * in portrait and landscape.
     */
    public static int dpAdapt(Activity activity, float dpValue, float standardDp) {//适配分辨率系数，使其在dip尽量相同
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeightPixel = dm.heightPixels;
        int screenWidthPixel = dm.widthPixels;
        float density = dm.density;
        float screenHeightDP = screenHeightPixel / density;
        float screenWidthDP = screenWidthPixel / density;
        float b = screenWidthDP > screenHeightDP ? screenHeightDP : screenWidthDP;
        return (int) (dpValue * b / standardDp * density + .5f);
    }

    /**
     * Same scaling as dpAdapt but with no density factor, because setTextSize(float) takes sp.
     * Example: on a 411.4dp shorter side, 22 gives 22 * 411.4 / 360 + 0.5 = 25.6, giving 25; on a
     * 360dp screen it stays 22.
     */
    public static int spAdapt(Activity activity, float spValue, float standardDp) {//适配分辨率系数，使其在dip尽量相同
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeightPixel = dm.heightPixels;
        int screenWidthPixel = dm.widthPixels;
        float density = dm.density;
        float screenHeightDP = screenHeightPixel / density;
        float screenWidthDP = screenWidthPixel / density;
        float b = screenWidthDP > screenHeightDP ? screenHeightDP : screenWidthDP;
        return (int) (spValue * b / standardDp + .5f);
    }
}
