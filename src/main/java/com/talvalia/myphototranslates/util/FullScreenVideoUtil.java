/*
 * Creates a reward video ad, starts loading it, and shows it full screen from the load callback
 * once isValid confirms it can be shown. The ad object lives in a field so that the anonymous
 * listener can reach it, and each call replaces the field with a new ad. No other callback does
 * anything, so errors and closing are ignored.
 */
package com.talvalia.myphototranslates.util;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * 全屏视频广告：加载完成且有效时展示
 */
public class FullScreenVideoUtil {
    /**
     * Assigned before loadAD runs, so onADLoad sees the ad built in the same call.
     */
    private RewardVideoAD rewardVideoAD;

    public void FullScreenVideoshow(final Activity activity, String codeId) {
        rewardVideoAD = new RewardVideoAD(activity, codeId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // showAD runs only when the loaded ad is still valid; otherwise nothing is shown.
                if (rewardVideoAD.isValid()) {
                    rewardVideoAD.showAD(activity);
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
            }

            @Override
            public void onADClick() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
            }

            @Override
            public void onError(AdError error) {
            }
        }, false);
        rewardVideoAD.loadAD();
    }
}
