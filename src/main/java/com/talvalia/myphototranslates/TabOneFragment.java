/*
 * Shows an English-to-Chinese translation screen: the user types a word, taps the translate icon,
 * and the result and an optional pronunciation button appear. onCreateView binds the views, then
 * editTextListener and initset attach the input and translate-button listeners, and a Handler is
 * set up to receive results. Each translate tap starts a worker thread that fills the shared
 * fields src, srctts and dst and posts a message with what 10. The handler, running on the main
 * thread, then updates the views. The play button streams srctts through a new MediaPlayer on each
 * tap.
 */
package com.talvalia.myphototranslates;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talvalia.myphototranslates.BaiduTranslate.TransApi;
import com.talvalia.myphototranslates.result.JsonRootBean;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabOneFragment extends Fragment{

    private EditText et_inputword;
    private TextView result_word;
    private TextView text_result;
    private ImageView ig_tran;
    private RelativeLayout re_welcome;
    /**
     * Set from the input text on each translate tap, then read again by the handler to decide
     * whether the play button is shown.
     */
    public String query;
    public JsonRootBean strdict;
    public JSONObject root;
    public JSONArray transResult;
    private Handler handler;
    private String word_result_string;
    private TextView result_worddict;
    private TextView result_src;
    /**
     * Written by the worker thread from the first trans_result entry; srctts is passed directly to
     * MediaPlayer.setDataSource as the audio source.
     */
    private String src,srctts,dst;
    private ImageView img_playsrc;
    private ImageView img_colsesearch;

    /**
     * Takes no arguments, so there is no Bundle state to restore.
     */
    public static TabOneFragment newInstance (){
        return new TabOneFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view  = inflater.inflate(R.layout.fragment_tabone, container,false);
        et_inputword = view.findViewById(R.id.et_inputword);
        result_word = view.findViewById(R.id.result_word);
        text_result = view.findViewById(R.id.text_result);
        ig_tran = view.findViewById(R.id.ig_tran);
        re_welcome = view.findViewById(R.id.re_welcome);
        result_worddict = view.findViewById(R.id.result_worddict);
        result_src = view.findViewById(R.id.result_src);
        img_playsrc = view.findViewById(R.id.img_playsrc);
        img_colsesearch = view.findViewById(R.id.img_colsesearch);

        et_inputword.setFocusable(true);  
        et_inputword.setFocusableInTouchMode(true);  
        et_inputword.requestFocus();  

        editTextListener();
        initset();
        //翻译结果返回后更新界面
        handler = new Handler(){
            // The no-argument Handler binds to the Looper of the thread that creates it;
            // onCreateView runs on the main thread, so this method can touch views safely.
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                String str = String.valueOf(msg.obj);
                // The worker sends what 10 only after the response has been parsed; no other
                // message codes are sent.
                if(msg.what == 10) {
                                if(str != null) {
                                    // Shows the play button only for single letter-only words, so
                                    // pronunciation is offered for "apple" but not for "hello
                                    // world".
                                    validateEn(query);
                                    result_word.setText("释义："+str);
                                    result_src.setText(src);
                                    re_welcome.setVisibility(View.GONE);
                                    text_result.setText("翻译结果");

                                    // Records a completed translation under "password" in the
                                    // same "visite" preferences file that initset reads.
                                    getActivity().getSharedPreferences("visite",Context.MODE_PRIVATE).edit().putInt("password",100).apply();
                                } else {
                                    result_word.setText(str);
                                    re_welcome.setVisibility(View.VISIBLE);
                                    Toast.makeText(getContext(), "当前访问人数较多", Toast.LENGTH_LONG).show();
                                }
                }

            }
        };

        //播放读单词按钮
        img_playsrc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //播放原文
                final MediaPlayer mediaPlayer = new MediaPlayer();


                try {
                    // srctts stays null until a translation has completed, so a tap before then
                    // does nothing.
                    if (srctts == null)
                        return;
                    mediaPlayer.setDataSource(srctts);//设定将要播放的音频地址
                } catch (IOException e) {
                    e.printStackTrace();
                    // 音频地址设置失败：释放播放器，不再缓存
                    mediaPlayer.release();
                    return;
                }
                // 缓存期间就禁用播放按钮，连点不会再开新的播放器
                img_playsrc.setEnabled(false);
                // prepareAsync returns at once; playback starts later in onPrepared, after
                // buffering finishes.
                mediaPlayer.prepareAsync();//手动开始缓存音频
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {//缓存结束时监听
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();//开始播放音频
                        // Disabled from prepareAsync on and re-enabled on completion, so taps
                        // while buffering or playing do not start a second player.
                        img_playsrc.setEnabled(false);//播放音频过程中禁用播放按钮
                    }
                });
                mediaPlayer.setScreenOnWhilePlaying(true);//播放时保持屏幕常亮
                mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() { //网络流媒体的缓冲监听
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {

                    }
                });
                // Releasing the player here means each tap's player lives only until its playback
                // ends.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {//播放结束时监听，循环播放的话就不会结束
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        img_playsrc.setEnabled(true);//播放结束恢复播放按钮
                        mp.release();//播放结束释放播放器
                    }
                });

            }
        });

        //清除输入字符按钮
        img_colsesearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires the watcher's afterTextChanged, which applies the
                // same hidden-button and label state.
                et_inputword.setText("");
                img_colsesearch.setVisibility(View.GONE);
                text_result.setText("翻译");
            }
        });

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * A stored value of 100 is written by the handler after a successful translation, so the
     * welcome panel stays hidden on later visits.
     */
    private void initset(){
        SharedPreferences share = getActivity().getSharedPreferences("visite",Context.MODE_PRIVATE);
        int password = share.getInt("password",0);
        if(password ==100){
            re_welcome.setVisibility(View.GONE);
        }
        et_inputword.setFocusable(true);
        et_inputword.setFocusableInTouchMode(true);
        et_inputword.requestFocus();
        // Keeps the soft keyboard open for the whole activity window, not just this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        ig_tran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                query = et_inputword.getText().toString();
                Log.i("query",""+query);
                // Connectivity is checked before emptiness, so empty input while offline shows the
                // network toast. Only an exactly empty string is rejected, so input made only of
                // spaces is still sent.
                if (!isNetworkConnected(getContext()))
                    Toast.makeText(getContext(), "噢哦，网络没有连接上哦", Toast.LENGTH_LONG).show();
                else if (query.equals("")) {
                    Toast.makeText(getContext(), "请输入要翻译的英语单词！", Toast.LENGTH_LONG).show();
                } else {
                    text_result.setText("翻译中...");
                    // The request runs on its own thread. Results reach the views only through
                    // handler, because views must be changed on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                TransApi api = new TransApi("YOUR_APP_ID", "YOUR_SECURITY_KEY");
                                Log.i("TAG===", "" + api + "==");
                                root = api.getTransResult(query, "en", "zh");
                                // Only the first trans_result entry is used. A missing or empty
                                // array throws JSONException, which is caught below; no message is
                                // then sent, and the label stays at "翻译中...".
                                transResult = root.getJSONArray("trans_result");
                                Log.i("TAG==",root.toString());
                                JSONObject object = transResult.getJSONObject(0);
                                src = object.getString("src");
                                srctts = object.getString("src_tts");
                                dst = object.getString("dst");
                                final Message answer = new Message();
                                // dst travels in the message, but src and srctts are read by the
                                // main thread straight from the fields.
                                answer.obj = dst;
                                answer.what = 10;
                                handler.sendMessage(answer);
                                // Prints the result of a second, separate getTransResult call
                                // rather than the root already parsed.
                                System.out.println(api.getTransResult(query, "en", "zh"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }

            }
        });



    }

    /**
     * Returns false for a null context or when there is no active network. For example, in
     * airplane mode getActiveNetworkInfo gives null, so the result is false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }


    //editText监听
    private void editTextListener()
    {
        // All three callbacks show the clear button; only afterTextChanged can hide it again.
        et_inputword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                img_colsesearch.setVisibility(View.VISIBLE);	//显示清除按钮
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                img_colsesearch.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                img_colsesearch.setVisibility(View.VISIBLE);
                // Trimming means input such as "   " hides the clear button and resets the label,
                // just like empty input.
                if (et_inputword.getText().toString().trim().isEmpty())
                {
                    img_colsesearch.setVisibility(View.GONE);
                    text_result.setText("翻译");
                }
            }

        });

    }

    /**
     * matches() must cover the whole string, so "Hello" shows the button, while "it's" and "" hide
     * it.
     */
    private void validateEn(String str) {
        Pattern pattern = Pattern.compile("[a-zA-Z]+");
        Matcher matcher = pattern.matcher(str);
        if (matcher.matches()) {
            img_playsrc.setVisibility(View.VISIBLE);
        }
        else {
             img_playsrc.setVisibility(View.GONE);
        }

    }

}
