/*
 * Tests the second tab's free-text translation in MainActivity. Choosing a language in the spinner
 * starts a request to the local server, and the reply fills tran_show and shows the copy and share
 * icons. Copy puts the text on the clipboard, paste writes it back into the input, and share sends
 * it as plain text. With the server address pointed at an unreachable port, each request, whether
 * from the button or from a spinner change, re-enables the button and shows a toast. The
 * translate.server property is restored in finally so that later tests reach the shared server
 * again.
 */
package com.talvalia.myphototranslates;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabTwoFragmentTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void pickLanguageTranslatesThenCopyPasteShare() {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the second tab, and the idle lets the fragment attach before its views are
        // looked up.
        a.findViewById(R.id.ll_tab_two).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = a.findViewById(R.id.tran_input);
        TextView show = a.findViewById(R.id.tran_show);

        // 空输入：提示，不发请求
        a.findViewById(R.id.re_tran).performClick();
        assertEquals("请输入要翻译的内容！", ShadowToast.getTextOfLatestToast());
        assertEquals("翻译", ((TextView) a.findViewById(R.id.traning)).getText().toString());

        input.setText("hello world");
        // The spinner index is found from the language labels, so the test follows the order of
        // R.array.languagelist.
        String[] labels = a.getResources().getStringArray(R.array.languagelist);
        ((Spinner) a.findViewById(R.id.spinner)).setSelection(Arrays.asList(labels).indexOf("日语"));
        TestSupport.idleUntil(() -> show.length() > 0);
        assertEquals("こんにちは世界", show.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_sharetext).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_copytext).getVisibility());

        a.findViewById(R.id.iv_copytext).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text should be the translation, and is read back from the first clip item.
        assertEquals("こんにちは世界", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // The input is emptied first, so the paste result cannot be confused with text already
        // there.
        input.setText("");
        a.findViewById(R.id.iv_pastetext).performClick();
        assertEquals("こんにちは世界", input.getText().toString());

        a.findViewById(R.id.iv_sharetext).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("こんにちは世界", sent.getStringExtra(Intent.EXTRA_TEXT));

        // 没有译文的回复（服务不可达）：按钮恢复，提示
        String server = System.getProperty("translate.server");
        // Loopback port 1 is used as an address that returns no translation, which sends the app
        // into its failure path.
        System.setProperty("translate.server", "http://127.0.0.1:1");
        try {
            input.setText("hello");
            TextView traning = a.findViewById(R.id.traning);
            // Toasts are counted from here, so the two failures below are told apart from the
            // earlier toasts.
            int toasts = ShadowToast.shownToastCount();
            a.findViewById(R.id.re_tran).performClick(); // 点翻译
            // The button is disabled at once while the request is in flight.
            assertFalse(traning.isEnabled());
            // The first failure re-enables the button and adds exactly one toast.
            TestSupport.idleUntil(() -> traning.isEnabled() && ShadowToast.shownToastCount() == toasts + 1);
            ((Spinner) a.findViewById(R.id.spinner)).setSelection(Arrays.asList(labels).indexOf("英语")); // 换语言
            // Changing the language sends another request that also fails; at least two new toasts
            // are required by then.
            TestSupport.idleUntil(() -> traning.isEnabled() && ShadowToast.shownToastCount() >= toasts + 2);
            assertEquals("翻译", traning.getText().toString());
            assertEquals("当前访问人数较多", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("translate.server", server);
        }
    }
}
