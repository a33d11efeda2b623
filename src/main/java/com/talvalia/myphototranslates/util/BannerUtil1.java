/*
 * Requests one native express ad sized in dp and, once it loads, adds the first ad view to the
 * container and renders it. No other callback does anything, so a failed load or a failed render
 * leaves the container as it was. Each successful call adds a further view without clearing
 * earlier ones.
 */
package com.talvalia.myphototranslates.util;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 弹窗里的广告：原生模板广告，尺寸单位 dp
 */
public class BannerUtil1 {

    public void Bannershow(Activity activity, String codeId, final ViewGroup container, int widthDp, int heightDp) {
        // ADSize takes the dp values directly, with no density conversion like the one in
        // BannerUtil.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, new ADSize(widthDp, heightDp), codeId,
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onADLoaded(List<NativeExpressADView> adList) {
                        // 放进容器并渲染
                        NativeExpressADView adView = adList.get(0);
                        container.addView(adView);
                        adView.render();
                    }

                    @Override
                    public void onNoAD(AdError error) {
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView adView) {
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView adView) {
                    }

                    @Override
                    public void onADExposure(NativeExpressADView adView) {
                    }

                    @Override
                    public void onADClicked(NativeExpressADView adView) {
                    }

                    @Override
                    public void onADClosed(NativeExpressADView adView) {
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView adView) {
                    }
                });
        // Asks for a single ad, which is why onADLoaded uses only index 0.
        nativeExpressAD.loadAD(1);
    }
}
