// Part of the stand-in for the OPPO ad SDK: one native ad's assets and its show/click reports.
package com.oppo.mobad.api.params;

import android.view.View;

import java.util.List;

public interface INativeAdData {
    String getTitle();

    String getDesc();

    List<INativeAdFile> getIconFiles();

    List<INativeAdFile> getImgFiles();

    INativeAdFile getLogoFile();

    String getClickBnText();

    int getInteractionType();

    int getCreativeType();

    boolean isAdValid();

    void onAdShow(View view);

    void onAdClick(View view);
}
