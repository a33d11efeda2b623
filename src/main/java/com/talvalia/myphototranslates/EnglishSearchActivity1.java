/*
 * Lets the user photograph or pick an image, reads its text with the Baidu OCR SDK and translates
 * that text with TransApi into the language chosen in a spinner. onCreate wires the views and ends
 * by opening the camera; onActivityResult hands the image path to generalBasic. Its OCR callback
 * fills tran_input after a three-second progress wait and then clicks img_tran to start a
 * translation. Each translation runs on a new thread and returns its text to the main thread
 * through translateHandler as a message with what 30, while the fields query, root, transResult
 * and dst are written from those threads. Native express, banner, full-screen video and reward
 * video ads are loaded alongside, and a translation can be passed to WordActivity as a note.
 */
package com.talvalia.myphototranslates;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.talvalia.myphototranslates.BaiduTranslate.TransApi;
import com.talvalia.myphototranslates.note.WordActivity;
import com.talvalia.myphototranslates.util.BannerUtil;
import com.talvalia.myphototranslates.util.FileUtil;
import com.talvalia.myphototranslates.util.FullScreenVideoUtil;
import com.talvalia.myphototranslates.util.Loading;
import com.talvalia.myphototranslates.util.NavigationBarUtil;
import com.talvalia.myphototranslates.util.ProgressDialogUtil;
import com.talvalia.myphototranslates.util.ShowDialog;
import com.talvalia.myphototranslates.util.ShowDialog2;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnglishSearchActivity1 extends AppCompatActivity implements NativeExpressAD.NativeExpressADListener, RewardVideoADListener, AdapterView.OnItemSelectedListener {
    private NativeExpressAD nativeExpressAD;
    private RelativeLayout re_photo_tran;
    private NativeExpressADView nativeExpressADView;
    private ViewGroup container;
    /**
     * Set by onADLoad and cleared by autoLoadAd; showad shows the reward video only while this is
     * true.
     */
    private boolean adLoaded;
    /**
     * Target language code sent to TransApi, set by matchlanguage from the spinner label. It stays
     * null until the spinner reports a first selection.
     */
    private String desLanguage;
    private boolean videoCached;
    public Spinner spinner;
    private boolean isPreloadVideo;
    private RewardVideoAD rewardVideoAD;
    private RelativeLayout input_back;
    private Button serach;
    /**
     * The trans_result array and the whole response are written from the translation worker
     * thread. They keep the last response whose parse got that far.
     */
    public JSONArray transResult;
    private String selectedLanguage;
    private ImageView img_tran;
    public ArrayAdapter<CharSequence> languageAdapter;
    private EditText tran_input;
    private String dst;
    private RelativeLayout re_tran;
    private TextView tran_show;
    public JSONObject root;
    /**
     * Text of the latest translation request after replaceBlank. Both translate buttons assign it
     * on the main thread and their workers read it.
     */
    public String query;
    /**
     * handler is assigned only inside the OCR success callback and receives what 10 from the
     * load_spot worker. translateHandler receives what 30 with the translated text.
     */
    private Handler handler, translateHandler;

    private static final String TAG = TaskActivity.class.getSimpleName();

    private LinearLayout ocr_bg, activity_general;
    /**
     * Path of the image last passed to generalBasic, or null when the gallery Uri gave no path.
     */
    private String mfilepath;
    private ImageView img_view;
    // 选择手机相册图片请求码
    private static final int REQUEST_CODE_PICK_IMAGE = 101;
    // 相机拍照请求码
    private static final int REQUEST_CODE_CAMERA = 102;
    private RelativeLayout no_back, activity_no, re_tan_result;
    private Button try_button, gallery_button, camera_button;
    private Loading loading;
    private EditText posIdEdt;//广告位ID输入框
    private RelativeLayout load_spot;
    /**
     * Preferences file "MySuccessed2", holding under SUCCESSED_TEXT2 the count of OCR results
     * handled so far.
     */
    private SharedPreferences myPraiseSharedPref6;
    private static final String SUCCESSED_TEXT2 = "successed_text2";
    private ProgressDialogUtil progressDialogUtil;//加载转圈
    /**
     * Mirrors the stored count after each OCR result; the value written to preferences is always
     * reread from the file first.
     */
    private int successed_code2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Runs before setContentView, because requestWindowFeature inside it must be called before
        // content is set.
        settingActionBar();
        StatusColor(true);
        setContentView(R.layout.activity_english1);
        if (NavigationBarUtil.hasNavigationBar(EnglishSearchActivity1.this)) {
            NavigationBarUtil.initActivity(findViewById(android.R.id.content));//实现全面屏手机的沉浸式体验
        }

        // 定义存放数据的sharedprefenced
        myPraiseSharedPref6 = getSharedPreferences("MySuccessed2", Context.MODE_PRIVATE);

        container = this.findViewById(R.id.container);
        isPreloadVideo = false;

        // Requests one native express ad; onADLoaded places it in container.
        refreshAd();

        //内嵌banner
        FrameLayout frameLayout = findViewById(R.id.express_container);
        BannerUtil bannerUtil = new BannerUtil();
        bannerUtil.Bannershow(EnglishSearchActivity1.this, "YOUR_BANNER_CODE_ID", frameLayout, 390, 60);

        // Without a network a toast is shown and NoNetwork opens the Wi-Fi settings two seconds
        // later. The rest of onCreate still runs.
        if (!isNetworkConnected(this)) {
            Toast.makeText(EnglishSearchActivity1.this, "请连接网络", Toast.LENGTH_LONG).show();
            Timer timer = new Timer();
            timer.schedule(new NoNetwork(), 2000);
        }

        // Not cancelable, so the dialog stays until load_spot's worker dismisses it.
        progressDialogUtil = new ProgressDialogUtil(EnglishSearchActivity1.this);
        progressDialogUtil.setCancelable(false);

        spinner = findViewById(R.id.spinner);
        // The adapter must exist before the listener below reads labels from it with getItem.
        initview();
        // initOcrview ends by clicking camera_button, so the camera screen is launched here,
        // before tran_input, tran_show and img_view are looked up below. Those are only used once
        // the camera result comes back through onActivityResult.
        initOcrview();
        // getViewData assigns re_tran, which matchlanguage clicks, so it runs before the selection
        // listener below is attached. Any selection, including the spinner's first one, triggers a
        // translation.
        getViewData();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label must match one of matchlanguage's cases exactly, or no target is set
                // and no translation starts.
                selectedLanguage = languageAdapter.getItem(position).toString();
                matchlanguage();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        tran_input = findViewById(R.id.tran_input);
        tran_show = findViewById(R.id.tran_show);

        img_view = findViewById(R.id.img_view);
        // Focus is put on the input so it can be edited as soon as the screen shows.
        tran_input.setFocusable(true);
        tran_input.setFocusableInTouchMode(true);
        tran_input.requestFocus();

        // Translation runs on a worker thread and posts its result here with what == 30, because
        // tran_show may only be changed on the main thread. An empty message is a reply without
        // trans_result to text that was not empty, and shows a toast.
        translateHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String str = (String) msg.obj;
                if (msg.what == 30) {
                    if (str != null) {
                        tran_show.setText(str);
                    } else {
                        Toast.makeText(EnglishSearchActivity1.this, "当前访问人数较多", Toast.LENGTH_LONG).show();
                    }
                }
            }

        };
    }


    /**
     * Binds the result, no-result and progress views and their clicks. It must run after
     * progressDialogUtil is built, since load_spot's click uses it.
     */
    private void initOcrview() {

        activity_general = findViewById(R.id.activity_general);
        activity_no = findViewById(R.id.activity_no);

        load_spot = findViewById(R.id.load_spot);
        try_button = findViewById(R.id.try_button);
        no_back = findViewById(R.id.no_back);
        re_photo_tran = findViewById(R.id.re_photo_tran);
        ocr_bg = findViewById(R.id.ocr_bg);

        no_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        try_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the search button's click: the permission check and then the camera. On
                // API levels below 23 that click does nothing.
                serach.performClick();
            }
        });

        load_spot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the progress dialog, waits three seconds on a worker, then sends what 10
                // to handler, which shows the OCR text. The message is sent even if the sleep is
                // interrupted.
                progressDialogUtil.showDialog();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            Thread.sleep(3000);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message scanDone = new Message();
                        scanDone.what = 10;
                        handler.sendMessage(scanDone);
                        // Called from the worker thread after the message has been queued.
                        progressDialogUtil.dismiss();
                    }
                }).start();
            }
        });

        // 选择手机相册图片按钮
        gallery_button = findViewById(R.id.gallery_button);
        gallery_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without read permission on API 23 and up, the permission is requested and this
                // click returns without opening the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(EnglishSearchActivity1.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(EnglishSearchActivity1.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
                    return;
                }
                // ACTION_PICK with an image type returns a content Uri in onActivityResult under
                // REQUEST_CODE_PICK_IMAGE.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);

            }
        });
        // 拍照按钮
        camera_button = findViewById(R.id.camera_button);
        camera_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // CameraActivity writes the photo to FileUtil.getSaveFile's path. onActivityResult
                // reads the same path back, so both calls must give the same file.
                Intent intent = new Intent(EnglishSearchActivity1.this, CameraActivity.class);
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        CameraActivity.CONTENT_TYPE_GENERAL);
                startActivityForResult(intent, REQUEST_CODE_CAMERA);

            }
        });


        //保存到笔记中
        re_photo_tran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is saved when the translation view is empty; only non-empty text reaches
                // JudgeUpOrNew.
                if (tran_show.getText().toString().equals("")) {
                    Toast.makeText(EnglishSearchActivity1.this, "没有可以保存的内容", Toast.LENGTH_SHORT).show();
                } else {
                    JudgeUpOrNew();
                    Toast.makeText(getApplicationContext(), "文档保存成功", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Opens the camera as soon as the screen is set up, with no tap from the user.
        camera_button.performClick();
    }

    /**
     * Starts WordActivity with item 20. Empty translated text sends only mode -1; otherwise the
     * translation goes as content, the input text as title, the current time, tag 1 and mode 0.
     */
    public void JudgeUpOrNew() {
        Intent intent = new Intent(getApplicationContext(), WordActivity.class);
        intent.putExtra("item", 20);
        if (tran_show.getText().toString().length() == 0) {
            intent.putExtra("mode", -1);
        } else {
            intent.putExtra("content", tran_show.getText().toString());
            intent.putExtra("time", timeStr());
            // The title is the whole input field, which after OCR holds every recognized line.
            intent.putExtra("title", tran_input.getText().toString());
            intent.putExtra("tag", 1);
            intent.putExtra("mode", 0);
            Log.i("test", tran_show.getText().toString());
        }
        startActivity(intent);
    }

    /**
     * Formats the current time in the default time zone as year-month-day and 24-hour
     * hours:minutes:seconds, with a new formatter on each call.
     */
    public String timeStr() {
        //当前时间
        Date date = new Date();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    // 获取图片后的回调
    // 从相册选择图片或者相机拍照都回调此方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从相册选择图片后识别
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
            // The gallery Uri becomes a file path; a null path still reaches generalBasic, which
            // then sends no image file.
            String filePath = getRealPathFromURI(data.getData());
            generalBasic(filePath);
        }

        // 拍照后识别
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            // The camera result carries no path, so the file CameraActivity was told to write is
            // used.
            String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
            generalBasic(filePath);
        }
    }

    // 把uri转为文件路径
    private String getRealPathFromURI(Uri contentUri) {
        String result;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        // With no cursor, the path part of the Uri is used as it is. Otherwise the first row's
        // DATA column gives the file path; with no row or no such column the path is null.
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            boolean hasRow = cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = hasRow && idx >= 0 ? cursor.getString(idx) : null;
            cursor.close();
        }
        return result;
    }


    // 调用OCR api图片识别
    // 通用文字识别
    private void generalBasic(final String filePath) {

        // Direction detection lets the service read text in rotated photos. The image file is set
        // only for a non-null path.
        GeneralBasicParams param = new GeneralBasicParams();
        param.setDetectDirection(true);
        if (filePath != null) {
            param.setImageFile(new File(filePath));
        }


        // A real path shows the decoded image over a plain background; a null path shows the
        // result area on a white background without an image.
        mfilepath = filePath;
        if (mfilepath != null) {
            activity_no.setVisibility(View.GONE);
            activity_general.setVisibility(View.VISIBLE);
            // decodeFile gives null when the file can't be decoded, and setImageBitmap(null)
            // leaves the image view empty.
            Bitmap bmp = BitmapFactory.decodeFile(mfilepath);
            img_view.setImageBitmap(bmp);
            ocr_bg.setBackgroundResource(R.drawable.draw_none_bg);
        }else {
            activity_no.setVisibility(View.GONE);
            activity_general.setVisibility(View.VISIBLE);
            ocr_bg.setBackgroundResource(R.drawable.task_shapecolor_white);
        }

        // 调用通用文字识别服务
        OCR.getInstance(this).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                // Each recognized line is followed by a newline, so lines "Hello" and "world" give
                // "Hello\nworld\n".
                StringBuilder sb = new StringBuilder();
                for (WordSimple wordSimple : result.getWordList()) {

                    sb.append(wordSimple.getWords() + "\n");
                }

                // Starts the three-second progress wait. The handler below is assigned right after
                // this call, during that wait, and before its what 10 message is sent.
                load_spot.performClick();
                hideSoftKeyboard(EnglishSearchActivity1.this);

                // Created here so the message handler can capture sb. The message runs on the main
                // thread, where the views can be changed.
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 10) {
                            //显示扫描完成之后的界面
                            tran_input.setText(sb);

                            // Translates the text just set. replaceBlank turns "Hello\nworld\n"
                            // into "Hello world" before it is sent.
                            img_tran.performClick();
                            if (successed_code2 == 0) {
                                successed_code2++;
                            }

                            // The stored count is read, raised by one and written back with apply;
                            // with 4 stored, 5 is written.
                            successed_code2 = myPraiseSharedPref6.getInt(SUCCESSED_TEXT2, 0);
                            successed_code2++;

                            SharedPreferences.Editor spe = myPraiseSharedPref6.edit();
                            //存入改变后的值
                            spe.putInt(SUCCESSED_TEXT2, successed_code2);
                            spe.apply();
                            Log.i("info==",""+successed_code2);
                            // The length counts the newlines that OCR appended. Text of 300 or
                            // more characters shows a full-screen video ad.
                            if (tran_input.getText().toString().length() >= 300){
                                FullScreenVideoUtil fullScreenVideoUtil = new FullScreenVideoUtil();
                                fullScreenVideoUtil.FullScreenVideoshow(EnglishSearchActivity1.this, "YOUR_FULLSCREEN_VIDEO_CODE_ID");
                            }

                            // Empty OCR text swaps back to the no-result view.
                            if (tran_input.getText().toString().isEmpty()){
                                activity_no.setVisibility(View.VISIBLE);
                                activity_general.setVisibility(View.GONE);
                            }
                        }
                    }
                };
            }

            @Override
            public void onError(OCRError error) {

                Log.i("Tag=", "" + error.getMessage());
                // Error code 17 keeps the result area visible and shows a dialog whose positive
                // button closes the screen. Any other error shows the no-result view and puts the
                // error message in the input field.
                if (error.getErrorCode() == 17) {
                    activity_no.setVisibility(View.GONE);
                    activity_general.setVisibility(View.VISIBLE);

                    ShowDialog2 showDialog2 = new ShowDialog2();
                    showDialog2.show(EnglishSearchActivity1.this, "温馨提示：", "很可惜，今天的免费识别次数已经被抢光了，换使用手动搜题模式吧！", new ShowDialog2.OnBottomClickListener() {
                        @Override
                        public void positive() {
                            finish();
                        }

                        @Override
                        public void negative() {

                        }
                    });
                } else {
                    activity_no.setVisibility(View.VISIBLE);
                    activity_general.setVisibility(View.GONE);
                    tran_input.setText(error.getMessage());
                }
            }
        });
    }

    /**
     * 手动隐藏键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        // With no focused view the keyboard is left as it is.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Binds the back, search and both translate buttons. It must run before the spinner listener
     * is attached, since matchlanguage clicks re_tran.
     */
    private void getViewData() {
        input_back = findViewById(R.id.input_back);
        serach = findViewById(R.id.serach);
        img_tran = findViewById(R.id.img_tran);
        re_tran = findViewById(R.id.re_tran);

        input_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body runs only on API 23 and up. Without camera permission an explanation
                // dialog comes first, and its positive button opens the camera as granted
                // permission does.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(EnglishSearchActivity1.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                        ShowDialog showDialog = new ShowDialog();
                        showDialog.show6(EnglishSearchActivity1.this, "权限说明", "为保证您正常地使用拍照翻译功能，我们需要申请获取您的相机和相册使用权限，用于拍照或从相册上传图片进行图像识别及翻译服务。", new ShowDialog.OnBottomClickListener() {
                            @Override
                            public void positive() {
                                camera_button.performClick();
                            }

                            @Override
                            public void negative() {

                            }
                        });

                    } else {

                        camera_button.performClick();
                    }

                }
            }
        });

        // Translates the input into desLanguage on a new thread. Spinner selections reach it
        // through matchlanguage.
        re_tran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network nothing is sent; the toast shows and the Wi-Fi settings open
                // after two seconds.
                if (!isNetworkConnected(getApplicationContext())) {
                    Toast.makeText(EnglishSearchActivity1.this, "请连接网络", Toast.LENGTH_LONG).show();
                    Timer timer = new Timer();
                    timer.schedule(new NoNetwork(), 2000);
                } else {
                    query = tran_input.getText().toString();
                    Log.i("query", query);
                    // Runs of whitespace become one space and the ends are trimmed, so
                    // "hello\n world\n" is sent as "hello world".
                    query = replaceBlank(query);
                    Log.i("query", replaceBlank(query));
                    // Copies this request's text for the empty check in the catch, since the
                    // worker reads the shared query field.
                    final String sent = query;//这次发出的文本
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String appid = "YOUR_BAIDU_TRANSLATE_APP_ID";//网站上获取的id
                            String securityKey = "YOUR_BAIDU_TRANSLATE_SECRET_KEY";//秘钥
                            TransApi api = new TransApi(appid, securityKey);
                            //实现翻译功能

                            try {
                                // "auto" lets the service detect the source language. A null
                                // desLanguage is passed on unchanged.
                                root = api.getTransResult(query, "auto", desLanguage);
                                transResult = root.getJSONArray("trans_result");
                                // Only the first entry of trans_result is shown. A response
                                // without that array throws JSONException, and then, if the text
                                // sent was not empty, an empty message brings a toast.
                                JSONObject jsonObject = transResult.getJSONObject(0);
                                dst = jsonObject.getString("dst");

                                // The printed value comes from a second getTransResult call with
                                // the same arguments, not from root.
                                System.out.println(api.getTransResult(query, "auto", desLanguage));
                                Message message = new Message();
                                message.obj = dst;
                                message.what = 30;
                                translateHandler.sendMessage(message);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (!sent.isEmpty()) translateHandler.sendEmptyMessage(30);//回复里没有译文而发出的文本不空：发空消息，提示用户
                            }

                        }
                    }).start();
                }
            }
        });
        // Same translation as re_tran, but started after OCR and without logging the query.
        img_tran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNetworkConnected(getApplicationContext())) {
                    Toast.makeText(EnglishSearchActivity1.this, "请连接网络", Toast.LENGTH_LONG).show();
                    Timer timer = new Timer();
                    timer.schedule(new NoNetwork(), 2000);
                } else {
                    // The query is whitespace-collapsed the same way, so recognized line breaks
                    // become spaces.
                    query = tran_input.getText().toString();
                    query = replaceBlank(query);
                    final String sent = query;//这次发出的文本
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String appid = "YOUR_BAIDU_TRANSLATE_APP_ID";//网站上获取的id
                            String securityKey = "YOUR_BAIDU_TRANSLATE_SECRET_KEY";//秘钥
                            TransApi api = new TransApi(appid, securityKey);
                            //实现翻译功能

                            try {
                                root = api.getTransResult(query, "auto", desLanguage);
                                transResult = root.getJSONArray("trans_result");
                                JSONObject jsonObject = transResult.getJSONObject(0);
                                dst = jsonObject.getString("dst");

                                System.out.println(api.getTransResult(query, "auto", desLanguage));
                                Message message = new Message();
                                message.obj = dst;
                                message.what = 30;
                                translateHandler.sendMessage(message);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (!sent.isEmpty()) translateHandler.sendEmptyMessage(30);//回复里没有译文而发出的文本不空：发空消息，提示用户
                            }

                        }
                    }).start();
                }

            }
        });

    }

//去除空格、回车符号

    public static String replaceBlank(String str) {
        // Null input gives an empty string; for example "  a\t\tb  " gives "a b".
        String dest = "";
        if (str != null) {
            // Each whitespace run, line breaks included, becomes one space, so words stay apart.
            Pattern p = Pattern.compile("\\s+");
            Matcher m = p.matcher(str);
            dest = m.replaceAll(" ").trim();
        }
        return dest;
    }

    /**
     * Fills the spinner from the languagelist array resource, one label per entry, and these
     * labels are what matchlanguage switches on.
     */
    private void initview() {
        languageAdapter = ArrayAdapter.createFromResource(this, R.array.languagelist,
                android.R.layout.simple_list_item_1);
        spinner.setAdapter(languageAdapter);
    }

    /**
     * Maps a spinner label to the translation service's language code and translates at once. An
     * unmatched label keeps the old code and starts nothing.
     */
    private void matchlanguage() {
        // A null selectedLanguage would throw here; onItemSelected always sets it first from the
        // adapter.
        switch (selectedLanguage) {

            case "中文":
                desLanguage = "zh";
                re_tran.performClick();
                break;
            case "英语":
                desLanguage = "en";
                re_tran.performClick();
                break;
            case "粤语":
                desLanguage = "yue";
                re_tran.performClick();
                break;
            case "文言文":
                desLanguage = "wyw";
                re_tran.performClick();
                break;
            case "日语":
                desLanguage = "jp";
                re_tran.performClick();
                break;
            case "韩语":
                desLanguage = "kor";
                re_tran.performClick();
                break;
            case "法语":
                desLanguage = "fra";
                re_tran.performClick();
                break;
            case "西班牙语":
                desLanguage = "spa";
                re_tran.performClick();
                break;
            case "泰语":
                desLanguage = "th";
                re_tran.performClick();
                break;
            case "阿拉伯语":
                desLanguage = "ara";
                re_tran.performClick();
                break;
            case "俄语":
                desLanguage = "ru";
                re_tran.performClick();
                break;
            case "葡萄牙语":
                desLanguage = "pt";
                re_tran.performClick();
                break;
            case "德语":
                desLanguage = "de";
                re_tran.performClick();
                break;
            case "意大利语":
                desLanguage = "it";
                re_tran.performClick();
                break;
            case "希腊语":
                desLanguage = "el";
                re_tran.performClick();
                break;
            case "荷兰语":
                desLanguage = "nl";
                re_tran.performClick();
                break;
            case "波兰语":
                desLanguage = "pl";
                re_tran.performClick();
                break;
            case "保加利亚语":
                desLanguage = "bul";
                re_tran.performClick();
                break;
            case "爱沙尼亚语":
                desLanguage = "est";
                re_tran.performClick();
                break;
            case "丹麦语":
                desLanguage = "dan";
                re_tran.performClick();
                break;
            case "芬兰语":
                desLanguage = "fin";
                re_tran.performClick();
                break;
            case "捷克语":
                desLanguage = "cs";
                re_tran.performClick();
                break;
            case "罗马尼亚语":
                desLanguage = "rom";
                re_tran.performClick();
                break;
            case "斯洛文尼亚语":
                desLanguage = "slo";
                re_tran.performClick();
                break;
            case "瑞典语":
                desLanguage = "swe";
                re_tran.performClick();
                break;
            case "匈牙利语":
                desLanguage = "hu";
                re_tran.performClick();
                break;
            case "繁体中文":
                desLanguage = "cht";
                re_tran.performClick();
                break;
            case "越南语":
                desLanguage = "vie";
                re_tran.performClick();
                break;


        }
    }

    /**
     * 实现沉浸式状态栏
     *
     * @param isLightStatusBar true 时 亮色，false 暗色
     */

    private void StatusColor(boolean isLightStatusBar) {
        // The light status bar flag is only applied on API 23 and up. The else branch clears every
        // system UI flag, not just that one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 增加标志设置及颜色返回
            if (isLightStatusBar) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }

    }


    /**
     * 关闭actionbar
     */
    private void settingActionBar() {
        // Must be called before setContentView; the support action bar is hidden as well.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        // On API 19 and up both system bars are made translucent, so the layout draws beneath
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }


    /**
     * 判断网络状况是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context, or no active network, counts as not connected. Otherwise the result is
        // the active network's isAvailable flag.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Runs on the Timer's own thread two seconds after scheduling and opens the Wi-Fi settings
     * screen.
     */
    class NoNetwork extends TimerTask {

        @Override
        public void run() {

            // The intent has only an action, so the system resolves which settings screen handles
            // it.
            Intent intent = new Intent();
            //跳转到网络设置界面
            intent.setAction(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        }
    }


    /**
     * 广点通原生模板广告加载
     */

    private void refreshAd() {
        // A NumberFormatException during ad setup is caught, and then no native ad is requested.
        try {
            nativeExpressAD = new NativeExpressAD(this, getMyADSize(), getPosId(), this); // 传入Activity
            // Only one ad is asked for, and onADLoaded takes the first entry of the list.
            nativeExpressAD.loadAD(1); //请求广告，参数为要请求的广告数量
        } catch (NumberFormatException e) {
        }
    }

    private ADSize getMyADSize() {
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    /**
     * Replaces any earlier ad: the old view is destroyed and the container cleared before the new
     * one is added.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        // The container is made visible even when isPreloadVideo keeps the new view out of it.
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        nativeExpressADView = adList.get(0);
        // onCreate sets isPreloadVideo to false, so the ad is added and rendered.
        if (!isPreloadVideo) {
            container.addView(nativeExpressADView);
            nativeExpressADView.render();
        }

    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
    }

    /**
     * Closing the ad empties the container; the container itself stays visible.
     */
    @Override
    public void onADClosed(NativeExpressADView adView) {
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
    }

    @Override
    public void onNoAD(AdError e) {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**
     * Destroys the ad view and drops queued what 10 and what 30 messages, so none reach views
     * after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (translateHandler != null) {
            translateHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Shows the reward video only once loaded, not yet shown and still valid.
     */
    private void showad() {
        if (adLoaded) {
            if (rewardVideoAD == null || rewardVideoAD.hasShown() || !rewardVideoAD.isValid()) {
                return;
            }
            rewardVideoAD.showAD(this);
        }
    }

    private void autoLoadAd() {
        // 1. 初始化激励视频广告
        rewardVideoAD = new RewardVideoAD(EnglishSearchActivity1.this, getPosID(), this, ((CheckBox) findViewById(R.id.volume_on_checkbox)).isChecked());
        // Both flags are reset before loading so that showad waits for the new ad's onADLoad.
        adLoaded = false;
        videoCached = false;
        rewardVideoAD.loadAD();// 2. 加载激励视频广告
    }

    /**
     * Shows the video right after loading, without waiting for onVideoCached.
     */
    @Override
    public void onADLoad() {
        adLoaded = true;
        showad();
    }

    @Override
    public void onVideoCached() {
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

    /**
     * Position ID for the reward video ad in autoLoadAd.
     */
    private String getPosID() {
        return "YOUR_REWARD_VIDEO_POS_ID";
    }

    /**
     * Position ID for the native express ad in refreshAd.
     */
    private String getPosId() {
        return "YOUR_NATIVE_EXPRESS_POS_ID";
    }
}
