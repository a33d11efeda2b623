/*
 * Creates a banner view, adds it to the container with a size converted from dp to pixels, then
 * starts loading it. When no ad arrives, the container is emptied.
 */
package com.talvalia.myphototranslates.util;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * 横幅广告：放进容器，宽高按 dp 换算成 px
 */
public class BannerUtil {

    public void Bannershow(Activity activity, String codeId, final ViewGroup container, int widthDp, int heightDp) {
        UnifiedBannerView bv = new UnifiedBannerView(activity, codeId, new UnifiedBannerADListener() {
            // On a failed load the banner's space is given up: removeAllViews clears every child
            // of the container, including any views that were added before this banner.
            @Override
            public void onNoAD(AdError error) {
                // 没有广告，清空容器
                container.removeAllViews();
            }

            @Override
            public void onADReceive() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }
        });
        // Pixels are dp times density, rounded: 320 dp at density 2.75 gives 880 px, and 50 dp
        // gives 137.5, which rounds to 138.
        float density = activity.getResources().getDisplayMetrics().density;
        container.addView(bv, new ViewGroup.LayoutParams(Math.round(widthDp * density), Math.round(heightDp * density)));
        bv.loadAD();
    }
}
