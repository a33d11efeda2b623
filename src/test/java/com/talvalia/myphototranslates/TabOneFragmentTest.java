/*
 * Tests the first tab's word lookup in MainActivity against the local translation server. An empty
 * input only shows a toast. A lookup fills the meaning and source fields, shows the play button
 * only when the word is made of letters, and hides the welcome panel for good by storing 100 under
 * password in the visite preferences. The server field holds the base address that setUp returns,
 * from which the test builds the same speech URL the app hands to MediaPlayer. Playback is
 * controlled through ShadowMediaPlayer, which sets each media source's duration, preparation delay
 * and failures.
 */
package com.talvalia.myphototranslates;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabOneFragmentTest {
    private String server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    /**
     * Setup and one idle pass give a MainActivity showing its first tab with all startup work
     * done.
     */
    private static Activity start() {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static void lookup(Activity a, String word) {
        TextView result = a.findViewById(R.id.result_word);
        // result_word is cleared first, so the wait below ends only when the new reply has been
        // written into it.
        result.setText("");
        ((EditText) a.findViewById(R.id.et_inputword)).setText(word);
        a.findViewById(R.id.ig_tran).performClick();
        // The reply is posted from a worker thread, so the looper runs until result_word has text.
        TestSupport.idleUntil(() -> result.length() > 0);
    }

    @Test
    public void lookupShowsMeaningPlayButtonAndHidesWelcomeForGood() {
        Activity a = start();
        View welcome = a.findViewById(R.id.re_welcome);
        View play = a.findViewById(R.id.img_playsrc);
        assertEquals(View.VISIBLE, welcome.getVisibility());

        // 空输入：提示，不发请求
        a.findViewById(R.id.ig_tran).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入要翻译的英语单词！", ShadowToast.getTextOfLatestToast());
        // The button label stays unchanged and no result is written, showing that no request went
        // out.
        assertEquals("翻译", ((TextView) a.findViewById(R.id.text_result)).getText().toString());
        assertEquals("", ((TextView) a.findViewById(R.id.result_word)).getText().toString());

        lookup(a, "apple");
        assertEquals("释义：苹果", ((TextView) a.findViewById(R.id.result_word)).getText().toString());
        assertEquals("apple", ((TextView) a.findViewById(R.id.result_src)).getText().toString());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, welcome.getVisibility());
        // The first successful lookup stores 100, and that value is what keeps the welcome panel
        // hidden on later starts.
        assertEquals(100, a.getSharedPreferences("visite", 0).getInt("password", 0));

        // 不全是字母：隐藏播放按钮
        lookup(a, "ice cream");
        // The space makes the input not purely letters, so the play button is hidden even though a
        // meaning arrives.
        assertEquals("释义：冰奶油", ((TextView) a.findViewById(R.id.result_word)).getText().toString());
        assertEquals(View.GONE, play.getVisibility());

        // 重新启动：欢迎面板不再出现
        assertEquals(View.GONE, start().findViewById(R.id.re_welcome).getVisibility());
    }

    @Test
    public void playButtonPlaysReplyTtsAndIsDisabledUntilDone() {
        Activity a = start();
        lookup(a, "apple");
        // Must equal the data source the app sets, built from the server base, the source language
        // en and the word.
        String url = server + "/tts?lan=en&text=apple";
        // MediaInfo(500, 100) gives this source a 500 ms duration and a 100 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(500, 100));
        MediaPlayer[] player = new MediaPlayer[1];
        // Captures each MediaPlayer as it is created; a second click overwrites the slot with the
        // newer player.
        ShadowMediaPlayer.setCreateListener((p, s) -> player[0] = p);
        View play = a.findViewById(R.id.img_playsrc);

        play.performClick();
        // After 150 ms the 100 ms preparation is over and playback has started but not finished,
        // so the button is still disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        ShadowMediaPlayer shadow = shadowOf(player[0]);
        assertEquals(DataSource.toDataSource(url), shadow.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        assertFalse(play.isEnabled());

        // 600 ms more brings the total to 750 ms, past 100 + 500, so playback completes and the
        // player is released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(ShadowMediaPlayer.State.END, shadow.getState()); // 播完即释放
        assertTrue(play.isEnabled());

        // 音频地址设置失败：释放播放器，不崩溃，按钮仍可用
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("no audio"));
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // player[0] is now the player created by the second click, and END shows it was released
        // after the failure.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
        assertTrue(play.isEnabled());
    }
}
