// 替身：代替广告 SDK 的激励视频（com.qq.e.ads.rewardvideo.RewardVideoAD）。
// 每次加载都在主线程回调 onError（没有广告）；从不展示视频，从不回调 onReward。
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(AdError.noAd());
            }
        });
    }

    public boolean hasShown() {
        return false;
    }

    // 没有加载到广告，永远无效
    public boolean isValid() {
        return false;
    }

    // 没有广告可展示
    public void showAD(Activity activity) {
    }
}
