package com.talvalia.myphototranslates;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * 任务页：看完激励视频后解锁无限次翻译（MySuccessed 里的 successed_text 记为100）
 */
public class TaskActivity extends AppCompatActivity implements RewardVideoADListener {
    private static final String TAG = TaskActivity.class.getSimpleName();
    private static final String SUCCESSED_TEXT = "successed_text";
    private Button task_video;
    private RewardVideoAD rewardVideoAD;
    private boolean adLoaded;
    private SharedPreferences mySuccessedSharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        mySuccessedSharedPref = getSharedPreferences("MySuccessed", Context.MODE_PRIVATE);

        task_video = findViewById(R.id.task_video);
        task_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadAd();
            }
        });
    }

    /** 加载激励视频，加载成功后在onADLoad里播放 **/
    private void loadAd() {
        rewardVideoAD = new RewardVideoAD(TaskActivity.this, getPosID(), this, true);
        adLoaded = false;
        rewardVideoAD.loadAD();
    }

    private void showAd() {
        // 只播放一次，且广告仍有效时才播放
        if (adLoaded && rewardVideoAD != null && !rewardVideoAD.hasShown() && rewardVideoAD.isValid()) {
            rewardVideoAD.showAD(TaskActivity.this);
        }
    }

    @Override
    public void onADLoad() {
        adLoaded = true;
        showAd();
    }

    @Override
    public void onVideoCached() {
        Log.i(TAG, "onVideoCached");
    }

    @Override
    public void onADShow() {
        Log.i(TAG, "onADShow");
    }

    @Override
    public void onADExpose() {
        Log.i(TAG, "onADExpose");
    }

    @Override
    public void onReward(Map<String, Object> map) {
        // 任务完成：TabnewThreeFragment 读到100即不限次数
        SharedPreferences.Editor editor = mySuccessedSharedPref.edit();
        editor.putInt(SUCCESSED_TEXT, 100);
        editor.apply();
        Toast.makeText(TaskActivity.this, "任务完成，已解锁无限次翻译", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onADClick() {
        Log.i(TAG, "onADClick");
    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "onVideoComplete");
    }

    @Override
    public void onADClose() {
        Log.i(TAG, "onADClose");
    }

    @Override
    public void onError(AdError adError) {
        Log.i(TAG, "onError, error code: " + adError.getErrorCode() + ", error msg: " + adError.getErrorMsg());
        Toast.makeText(TaskActivity.this, "暂无广告，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    private String getPosID() {
        return "YOUR_REWARD_VIDEO_POS_ID";
    }
}
