// Part of the stand-in for the OPPO ad SDK: a template native ad fill offered through AdInventory (stand-in only).
package com.oppo.mobad.api.params;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.oppo.mobad.api.AdInventory;
import com.oppo.mobad.api.listener.INativeTempletAdListener;

import java.util.function.Consumer;

/**
 * A template ad's view showing its title. The NativeTempletAd that hands it out binds its
 * listener, which then hears the render result, the show (when the view is attached), clicks on
 * the view and close(), each on the main looper.
 */
public class StandInTempletAdView implements INativeTempletAdView {
    /** The code of a failed render. */
    public static final int RENDER_FAILED = 1;

    private final TextView view;
    private INativeTempletAdListener listener;
    private boolean renderFails;
    private boolean rendered;
    private boolean destroyed;

    public StandInTempletAdView(Context context, String title) {
        view = new TextView(context);
        view.setText(title);
        view.setOnClickListener(v -> report(l -> l.onAdClick(this)));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                report(l -> l.onAdShow(StandInTempletAdView.this));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public StandInTempletAdView setRenderFails(boolean renderFails) {
        this.renderFails = renderFails;
        return this;
    }

    public void bind(INativeTempletAdListener listener) {
        this.listener = listener;
    }

    /** The user closed the ad. */
    public void close() {
        report(l -> l.onAdClose(this));
    }

    public boolean isRendered() {
        return rendered;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public View getAdView() {
        return view;
    }

    @Override
    public void render() {
        report(l -> {
            if (renderFails) {
                l.onRenderFailed(new NativeAdError(RENDER_FAILED, "render failed"), this);
            } else {
                rendered = true;
                l.onRenderSuccess(this);
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        listener = null;
    }

    /** Posts a report to the bound listener, unless the view is destroyed by then. */
    private void report(Consumer<INativeTempletAdListener> report) {
        AdInventory.post(() -> {
            if (!destroyed && listener != null)
                report.accept(listener);
        });
    }
}
