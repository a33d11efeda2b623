/*
 * Runs a text-translation tab: text typed or pasted into the input box is sent on a worker thread
 * to TransApi with source "auto" and the code picked in the spinner, and the first "dst" of the
 * reply's trans_result array comes back to the main thread as a Handler message with what 10. The
 * handler fills the result view, shows the share and copy buttons and re-enables the translate
 * label, while a message with no text clears the result instead. Picking a language maps its name
 * to a code and, for each listed name except 中文, clicks text_result_1 so the translation starts at
 * once. Reward-video callbacks keep load flags and show the ad once it has loaded, and inputs of
 * 300 characters or more open a full-screen video after the result arrives.
 */
package com.talvalia.myphototranslates;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talvalia.myphototranslates.BaiduTranslate.TransApi;
import com.talvalia.myphototranslates.util.FullScreenVideoUtil;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabTwoFragment extends Fragment implements View.OnClickListener, RewardVideoADListener, AdapterView.OnItemSelectedListener {
    /**
     * Log tag for the ad callbacks; it is built from TaskActivity's class name, so these entries
     * appear under that tag.
     */
    private static final String TAG = TaskActivity.class.getSimpleName();
    private EditText tran_input;
    private ImageView iv_cleantext;
    private TextView text_result_1;
    private TextView tran_show;
    private RelativeLayout re_tran;
    private TextView iv_pastetext;
    private String pastetext;
    private ImageView iv_sharetext;
    private TextView iv_copytext;
    /**
     * Input text read on each translate tap before the network check; the worker threads send
     * their own copy, not this field.
     */
    public String query;
    /**
     * Main-thread receiver for worker replies; it is assigned at the end of onCreateView, and a
     * worker reads this field only when it sends.
     */
    private  Handler handler;
    private EditText posIdEdt;
    public Spinner spinner;
    public ArrayAdapter<CharSequence> languageAdapter;
    private RewardVideoAD rewardVideoAD;
    /**
     * Passed to RewardVideoAD in autoLoadAd as its volume setting.
     */
    private boolean volumeOn;
    /**
     * Gate for showad; autoLoadAd clears it and onADLoad sets it.
     */
    private boolean adLoaded;
    private boolean videoCached;
    /**
     * Translate label: shows 翻译 when idle and 翻译中... while disabled during a request.
     */
    private TextView traning;
    /**
     * Spinner item text, matched against the case names in matchlanguage.
     */
    private String selectedLanguage;
    /**
     * Target code sent as "to"; a name with no case in matchlanguage leaves the previous code in
     * place.
     */
    private String desLanguage;


    public static TabTwoFragment newInstance() {
        return new TabTwoFragment();
    }
    /** 获取剪贴板上的字符串 */

    private void getClipboardData() {
        //得到剪贴板管理器
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        // getPrimaryClip can return null when nothing has been copied, and only the first item's
        // text is used.
        ClipData cd = cm.getPrimaryClip();
        if (cd !=null && cd.getItemCount()>0) {

            CharSequence text = cd.getItemAt(0).getText();
            System.out.println("text: " + text);
            //显示到界面
            tran_input.setText(text);
        } else {
            Toast.makeText(getContext(), "没有可粘贴的内容", Toast.LENGTH_SHORT).show();
        }

    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached here (false), since the fragment's container attaches the
        // returned view itself.
        View v = inflater.inflate(R.layout.fragment_tabtwo, container, false);
        tran_input=  v.findViewById(R.id.tran_input);
        text_result_1=  v.findViewById(R.id.text_result_1);
        tran_show= v.findViewById(R.id.tran_show);
        iv_cleantext=v.findViewById(R.id.iv_cleantext);
        iv_pastetext=v.findViewById(R.id.iv_pastetext);
        re_tran=v.findViewById(R.id.re_tran);
        CheckBox volumeOnCheckBox = v.findViewById(R.id.volume_on_checkbox);
        // The checkbox state is read once, here, and later changes are not seen by autoLoadAd.
        volumeOn = volumeOnCheckBox.isChecked();
        iv_sharetext=v.findViewById(R.id.iv_sharetext);
        iv_copytext=v.findViewById(R.id.iv_copytext);
        spinner =  v.findViewById(R.id.spinner);
        traning=v.findViewById(R.id.traning);


        // These five views share this fragment's onClick, which switches on the view id.
        iv_cleantext.setOnClickListener(this);
        iv_pastetext.setOnClickListener(this);
        re_tran.setOnClickListener(this);
        iv_sharetext.setOnClickListener(this);
        iv_copytext.setOnClickListener(this);

        tran_input.setFocusable(true);
        tran_input.setFocusableInTouchMode(true);
        tran_input.requestFocus();
        // initSpinner must set languageAdapter before the listener below is added, because
        // onItemSelected reads items from it.
        initview();
        initSpinner();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The item text is looked up by position and turned into a code by matchlanguage.
                selectedLanguage = languageAdapter.getItem(i).toString();
                matchlanguage();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Repeats getTran's checks and request; matchlanguage fires it through performClick after
        // a language change.
        text_result_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                query = tran_input.getText().toString();
                Log.i("query",query);
                if(!MainActivity.isNetworkConnected(getContext())){
                    Toast.makeText(getContext(), "噢哦，网络没有连接上哦", Toast.LENGTH_LONG).show();
                }else {
                    // Only an exactly empty string is refused, so input of only spaces is still
                    // sent.
                    if(query.equals("")){
                        Toast.makeText(getContext(), "请输入要翻译的内容！", Toast.LENGTH_LONG).show();
                    }else {
                        traning.setText("翻译中...");
                        // Disabling the label marks a request in flight until the handler
                        // re-enables it.
                        traning.setEnabled(false);
                        // 每次请求带走自己的原文和目标语言，后来的点击改不到它
                        final String q = query, to = desLanguage;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                TransApi api = new TransApi("YOUR_BAIDU_APP_ID", "YOUR_BAIDU_SECURITY_KEY");
                Log.i("query===",api+"==");
                // The worker sends the copies taken at the click, and keeps its reply in locals.
                JSONObject root = api.getTransResult(q, "auto", to);

                // Only the first segment's dst is shown; a reply with no trans_result, an empty
                // array or no dst throws JSONException.
                JSONArray transResult = root.getJSONArray("trans_result");
                JSONObject jsonObject = transResult.getJSONObject(0);
                 String str = jsonObject.getString("dst");


                Log.i("query===",str+"==");
                    Message message = new Message();
                    message.obj = str;
                    // 10 is the only code handleMessage acts on.
                    message.what = 10;
                    handler.sendMessage(message);

                System.out.println(api.getTransResult(q, "auto", to));


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
                // 回复里没有译文：发空消息，恢复按钮并提示
                handler.sendEmptyMessage(10);
            }

        }
    }).start();

}
                }
            }
        });
        /*接收消息来改变主线程控件信息，不然会报错*/
        handler = new Handler() {
            /*重写Handler中的handmessage回调接口一般要进行一个转换为重写网络开启的Message的obj对象转换为原来的类型*/
            @Override
            public void handleMessage(android.os.Message message) {
                super.handleMessage(message);
                // obj is null for the empty message sent on a JSONException, which selects the
                // else branch below.
                String obj = (String) message.obj;
                if (message.what == 10) {
                    if(obj!=null) {
                        tran_show.setText(obj);
                        iv_sharetext.setVisibility(View.VISIBLE);
                        iv_copytext.setVisibility(View.VISIBLE);
                        traning.setText("翻译");
                        traning.setEnabled(true);
                        // Measures the input box at reply time, not the text that was sent; for
                        // example, 300 or more characters opens the full-screen video with the
                        // given code id.
                        if (tran_input.getText().toString().length() >= 300) {
                            FullScreenVideoUtil fullScreenVideo = new FullScreenVideoUtil();
                            fullScreenVideo.FullScreenVideoshow(getActivity(), "YOUR_FULLSCREEN_VIDEO_CODE_ID");
                        }
                    }else {
                        // Reply without a translation: hides the share and copy buttons, so they
                        // only appear next to a real result.
                        tran_show.setText("");
                        iv_sharetext.setVisibility(View.GONE);
                        iv_copytext.setVisibility(View.GONE);
                        traning.setText("翻译");
                        traning.setEnabled(true);
                        Toast.makeText(getContext(), "当前访问人数较多", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        return v;

    }



    /**
     * Only wires the text watcher on the input box.
     */
    private void initview() {
        editTextListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    private void editTextListener() {
        /**
         * 为EditText组件提供一个输入事件接听器
         */
        tran_input.addTextChangedListener(new TextWatcher() {
            /**
             * 编辑框内容改变之前会执行该方法
             * @param s 改变之前的内容
             * @param start 内容改变的开始处索引
             * @param count 内容改变前的长度
             * @param after 改变后的长度，其实这个参数用的不多
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Every step of an edit shows the clear button, and afterTextChanged hides it
                // again when the box ends up blank.
                iv_cleantext.setVisibility(View.VISIBLE);
            }

            /**
             * 编辑时内容会发生改变
             * @param s 改变后的内容
             * @param start 内容改变的开始处索引
             * @param before 内容改变前的长度，其实这个参数用的不多
             * @param count 改变后的长度
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                iv_cleantext.setVisibility(View.VISIBLE);
            }

            /**
             * 编辑后续内容
             * @param editable 编辑后最终内容
             */
            @Override
            public void afterTextChanged(Editable editable) {
                iv_cleantext.setVisibility(View.VISIBLE);
                // Trimmed, so "   " counts as blank: the clear button hides and the label becomes
                // usable again.
                if (tran_input.getText().toString().trim().isEmpty()) {
                    iv_cleantext.setVisibility(View.GONE);
                    traning.setText("翻译");
                    traning.setEnabled(true);
                }
            }
        });

    }

    /**
     * 点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /**
             * 清空输入框
             */
            case R.id.iv_cleantext:
                // setText("") also fires the watcher, and the label is reset here as well so it
                // works even while a request is still running.
                tran_input.setText("");
                iv_cleantext.setVisibility(View.GONE);
                traning.setText("翻译");
                traning.setEnabled(true);
                break;
            case R.id.iv_pastetext:
                getClipboardData();
                break;
            case R.id.iv_sharetext:
                //分享所用的应用。这里只做一个文本交互，所以我挑选的是所有可以接受文本的应用。
                if(tran_show.getText().toString().equals("")){
                    Toast.makeText(getContext(),"没有可分享的内容",Toast.LENGTH_SHORT).show();
                }else {
                    Intent shareIntent = new Intent();
                    //动作
                    shareIntent.setAction(Intent.ACTION_SEND);

                    //文本
                    shareIntent.putExtra(Intent.EXTRA_TEXT, tran_show.getText().toString());
                    //设置分享文本类型
                    shareIntent.setType("text/plain");
                    //分享
                    startActivity(shareIntent);
                }
                break;
            case R.id.iv_copytext:
                // Copies the shown result only, never the input text.
                if(tran_show.getText().toString().equals("")){
                    Toast.makeText(getContext(),"没有可复制的内容",Toast.LENGTH_SHORT).show();
                }else {
                    CharSequence showText = tran_show.getText();
                    Log.i("TAG=infoTextView", "" + showText);
                    copyToClipboard(getContext(), showText.toString());
                    Toast.makeText(getContext(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.re_tran:
                    // re_tran runs the same request as a tap on text_result_1.
                    getTran();
                break;
        }
    }
    /**
     * 复制内容到剪贴板
     */
    public static void copyToClipboard(Context context, CharSequence text) {
        // The service lookup is null-checked, and the clip is given a null label.
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText(null, text);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Reads the input, checks the network and empty text, then runs the request on a new thread
     * with copies of the text and target code.
     */
    private void getTran() {
        query = tran_input.getText().toString();
        Log.i("query",query);
        if(!MainActivity.isNetworkConnected(getContext())){
            Toast.makeText(getContext(), "噢哦，网络没有连接上哦", Toast.LENGTH_LONG).show();
        }else {
            if(query.equals("")){
                Toast.makeText(getContext(), "请输入要翻译的内容！", Toast.LENGTH_LONG).show();
            }else {
                // The label stays disabled until the handler gets a reply for what 10.
                traning.setText("翻译中...");
                traning.setEnabled(false);
                // 每次请求带走自己的原文和目标语言，后来的请求改不到它
                final String q = query, to = desLanguage;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TransApi api = new TransApi("YOUR_BAIDU_APP_ID", "YOUR_BAIDU_SECURITY_KEY");
                            Log.i("query===",api+"==");
                            // Sends the copies taken before the thread started, and keeps its
                            // reply in locals, so a second request can't change this one.
                            JSONObject root = api.getTransResult(q, "auto", to);

                            JSONArray transResult = root.getJSONArray("trans_result");
                            JSONObject jsonObject = transResult.getJSONObject(0);
                            String str = jsonObject.getString("dst");


                            Log.i("query===",str+"==");
                            Message message = new Message();
                            message.obj = str;
                            message.what = 10;
                            handler.sendMessage(message);

                            System.out.println(api.getTransResult(q, "auto", to));


                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // 回复里没有译文：发空消息，恢复按钮并提示
                            handler.sendEmptyMessage(10);
                        }

                    }
                }).start();

            }
        }
    }
    /**
     * Item names come from the languagelist array and must match the case strings in matchlanguage
     * exactly to have any effect.
     */
    private void initSpinner(){
//制定一个ArrayAdapter 使用simple_list_item_1样式

        languageAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.languagelist, android.R.layout.simple_list_item_1);
      spinner.setAdapter(languageAdapter);
    }
    private void matchlanguage(){

        // Names with no matching case change nothing and start no request.
        switch (selectedLanguage){
            // 中文 only sets "zh" and does not translate until the user taps translate.
            case "中文":desLanguage="zh";
                break;
            // Example: 英语 sets "en" first, then performClick runs text_result_1's listener, which
            // copies desLanguage, so the request goes out with to="en".
            case "英语":desLanguage="en";text_result_1.performClick();
            break;
            case "粤语":desLanguage="yue";text_result_1.performClick();
            break;
            case "文言文":desLanguage="wyw";text_result_1.performClick();
                break;
            case "日语":desLanguage="jp";text_result_1.performClick();
                break;
            case "韩语":desLanguage="kor";text_result_1.performClick();
                break;
            case "法语":desLanguage="fra";text_result_1.performClick();
                break;
            case "西班牙语":desLanguage="spa";text_result_1.performClick();
                break;
            case "泰语":desLanguage="th";text_result_1.performClick();
                break;
            case "阿拉伯语":desLanguage="ara";text_result_1.performClick();
                break;
            case "俄语":desLanguage="ru";text_result_1.performClick();
            break;
            case "葡萄牙语":desLanguage="pt";text_result_1.performClick();
            break;
            case "德语":desLanguage="de";text_result_1.performClick();
            break;
            case "意大利语":desLanguage="it";text_result_1.performClick();
            break;
            case "希腊语":desLanguage="el";text_result_1.performClick();
            break;
            case "荷兰语":desLanguage="nl";text_result_1.performClick();
            break;
            case "波兰语":desLanguage="pl";text_result_1.performClick();
            break;
            case "保加利亚语":desLanguage="bul";text_result_1.performClick();
            break;
            case "爱沙尼亚语":desLanguage="est";text_result_1.performClick();
            break;
            case "丹麦语":desLanguage="dan";text_result_1.performClick();
            break;
            case "芬兰语":desLanguage="fin";text_result_1.performClick();
            break;
            case "捷克语":desLanguage="cs";text_result_1.performClick();
            break;
            case "罗马尼亚语":desLanguage="rom";text_result_1.performClick();
            break;
            case "斯洛文尼亚语":desLanguage="slo";text_result_1.performClick();
            break;
            case "瑞典语":desLanguage="swe";text_result_1.performClick();
            break;
            case "匈牙利语":desLanguage="hu";text_result_1.performClick();
            break;
            case "繁体中文":desLanguage="cht";text_result_1.performClick();
            break;
            case "越南语":desLanguage="vie";text_result_1.performClick();
            break;
        }
    }

    /**
     * The spinner gets an anonymous listener in onCreateView, so language choices are handled
     * there, not here.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    private void showad(){
        // Shows the ad only after onADLoad, only if it has not been shown yet and only while
        // isValid is true.
        if (adLoaded && rewardVideoAD != null) {
            if (!rewardVideoAD.hasShown()) {
                if (rewardVideoAD.isValid()) {
                    //判断广告是否有效
                    rewardVideoAD.showAD(getActivity());
                }
            }
        }
    }
    private void autoLoadAd(){
        // Each call makes a new ad object and clears both flags before loadAD, so the callbacks
        // from this load set them fresh.
        rewardVideoAD = new RewardVideoAD(getContext(), getPosID(), this, volumeOn);
        adLoaded = false;
        videoCached = false;
        rewardVideoAD.loadAD();
    }
    @Override
    public void onADLoad() {
        // The ad is shown as soon as it loads, without waiting for onVideoCached.
        adLoaded = true;
        showad();
    }

    @Override
    public void onVideoCached() {
        // Cached state is recorded and logged; showad does not check it.
        videoCached = true;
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
        Log.i(TAG, "onReward");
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
    }
    private String getPosID() {
        // Position id handed to RewardVideoAD in autoLoadAd.
        return "YOUR_REWARD_VIDEO_POS_ID";
    }
}
