/*
 * Drives a screen that takes a photo or picks an image, sends it to a picture-translation service
 * for English-to-Chinese rendering, and also translates typed text into a language chosen in a
 * spinner. Startup hides the title bar, loads a native ad and a banner, warns and opens WiFi
 * settings when offline, wires the views and then launches the camera at once. A camera or gallery
 * result goes through onActivityResult, generalBasic and getTranData, whose worker thread hands
 * the returned image to pictureHandler. Text translation runs on worker threads that post the
 * first result to translateHandler. The fields query, root, dst and pasteImg are written on those
 * threads and read on the main thread.
 */
package com.talvalia.myphototranslates;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.talvalia.myphototranslates.BaiduTranslate.TransApi;
import com.talvalia.myphototranslates.note.WordActivity;
import com.talvalia.myphototranslates.translate.Config;
import com.talvalia.myphototranslates.translate.HttpStringCallback;
import com.talvalia.myphototranslates.translate.PicTranslate;
import com.talvalia.myphototranslates.util.BannerUtil;
import com.talvalia.myphototranslates.util.FileUtil;
import com.talvalia.myphototranslates.util.Loading;
import com.talvalia.myphototranslates.util.ProgressDialogUtil;
import com.talvalia.myphototranslates.util.ShowDialog;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnglishSearchActivity2 extends AppCompatActivity implements NativeExpressAD.NativeExpressADListener {
    private Button serach;
    private ImageView img_tran;
    private RelativeLayout input_back,re_tran;
    private EditText tran_input;
    private ImageView img_view;

    //获取spinner
    public Spinner spinner;
    /**
     * selectedLanguage holds the spinner item's text, and desLanguage holds the target code that
     * matchlanguage derives from it. Both translate buttons send desLanguage, which stays null
     * until the spinner reports a selection.
     */
    private String selectedLanguage,desLanguage;
    public ArrayAdapter<CharSequence> languageAdapter;

    private TextView tran_show;
    private RelativeLayout activity_no;
    private Button gallery_button;
    private Button camera_button;
    private LinearLayout activity_general;
    private RelativeLayout load_spot;
    private RelativeLayout no_back;
    private LinearLayout ocr_bg;
    private RelativeLayout re_photo_tran;
    // 声明状态码
    private String errorCode;
    // 声明信息
    private String errorMsg;
    //贴合后的图片、文件路径
    private String pasteImg,filestring;
    //ocr路径
    private String mfilepath,filepath;

    /**
     * onActivityResult uses these codes to tell a gallery pick from a camera capture, so the two
     * values must differ.
     */
    private final static int REQUEST_CODE_PICK_IMAGE = 101;
    private final static int REQUEST_CODE_CAMERA = 102;
    /**
     * Text of the first trans_result entry, written on a translation worker thread just before it
     * is posted to translateHandler.
     */
    private String dst;

    /**
     * Decoded from pasteImg by pictureHandler and shown in img_view. Each successful picture reply
     * replaces it.
     */
    private Bitmap pasteBitmap;
    /**
     * Created in onCreate and made non-cancelable. In this class, only getTranData's success path
     * dismisses it, and only when error_code is "0".
     */
    private ProgressDialogUtil progressDialogUtil;
    //请求服务器的handler：
    private Handler pictureHandler = null;

    /**
     * root and transResult hold the latest text-translation reply and its trans_result array. Each
     * request's worker thread overwrites them.
     */
    public JSONArray transResult ;

    public JSONObject root;

    private Handler translateHandler;
    /**
     * Text of the latest text-translation request. It is set on the main thread at click time and
     * read again inside the worker thread.
     */
    public String query;
    //声明文字加载弹窗
    private Loading loading;

    //声明广点通
    private boolean isPreloadVideo;
    /**
     * nativeExpressADView is the ad view currently held inside container. It is destroyed when a
     * new ad loads or in onDestroy.
     */
    private NativeExpressADView nativeExpressADView;
    private ViewGroup container;
    private NativeExpressAD nativeExpressAD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before setContentView, because requestWindowFeature is rejected once content
        // has been added.
        settingActionBar();
        StatusColor(true);
        setContentView(R.layout.activity_english1);
        container = this.findViewById(R.id.container);
        isPreloadVideo = false;

        // Asks for one native ad. The reply arrives through the listener callbacks below, which
        // rely on container having been found just above.
        refreshAd();

        FrameLayout bannerContainer = this.findViewById(R.id.express_container);
        BannerUtil bannerUtil = new BannerUtil();
        bannerUtil.Bannershow(EnglishSearchActivity2.this,"YOUR_BANNER_POS_ID",bannerContainer,390,80);


        // When offline, a toast shows and a Timer opens the WiFi settings two seconds later. Setup
        // continues either way.
        if (!isNetworkConnected(this)){
            Toast.makeText(this, "请连接网络", Toast.LENGTH_LONG).show();
            Timer timer = new Timer();
            timer.schedule(new NoNetwork(),2000);
        }

        progressDialogUtil = new ProgressDialogUtil(EnglishSearchActivity2.this);
        progressDialogUtil.setCancelable(false);

        spinner = findViewById(R.id.spinner);
        // initview must come before the listener, so the adapter exists when onItemSelected reads
        // languageAdapter. initOcrview ends by launching the camera, so the camera opens each time
        // this screen is created.
        initview();
        initOcrview();
        getViewData();

        // Registered after getViewData(), since the spinner reports its initial selection once
        // laid out, and matchlanguage() then clicks re_tran, which must already be found by then.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedLanguage = languageAdapter.getItem(position).toString();
                matchlanguage();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // These are found after initOcrview and getViewData. Their listeners read these views only
        // on a click, a spinner selection or a returning result, and all of those come after
        // onCreate ends.
        tran_input = findViewById(R.id.tran_input);
        tran_show = findViewById(R.id.tran_show);
        img_view = findViewById(R.id.img_view);

        // Focus goes to the input so the user can start typing at once.
        tran_input.setFocusable(true);
        tran_input.setFocusableInTouchMode(true);
        tran_input.requestFocus();
        // This Handler is created on the main thread, so it binds to the main looper, and
        // handleMessage may touch views even though messages come from worker threads. Only code
        // 30 is handled; other codes are dropped.
        translateHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String val = (String) msg.obj;
                switch (msg.what) {
                    case 30:
                        // A null val is a reply without a translation to text that was not
                        // empty: a toast, the text stays.
                        if (val != null) {
                            tran_show.setText(val);
                        } else {
                            Toast.makeText(EnglishSearchActivity2.this, "当前访问人数较多", Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        };

        /**
         * 成功返回的handler信息处理
         * */
        pictureHandler=new Handler(){
            // Decodes the Base64 pasteImg field set by the picture-translation reply into a
            // Bitmap, reading the field rather than msg.obj, and shows it in img_view.
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                String val = String.valueOf(msg.obj);
                // Also bound to the main looper. Only code 100 is acted on, and only getTranData's
                // success callback sends it.
                switch (msg.what){
                    case 100:
                        if (val != null){
                            // Base64.DEFAULT accepts line breaks in the input. decodeByteArray
                            // returns null for bytes that are not an image, and setting null
                            // clears img_view.
                            byte[] pasteBytes = Base64.decode(pasteImg, Base64.DEFAULT);
                            pasteBitmap = BitmapFactory.decodeByteArray(pasteBytes,0,pasteBytes.length);
                            img_view.setImageBitmap(pasteBitmap);
                        }
                }
            }
        };
    }

    private void initOcrview() {
        activity_general = findViewById(R.id.activity_general);
        activity_no = findViewById(R.id.activity_no);
        load_spot = findViewById(R.id.load_spot);
        no_back = findViewById(R.id.no_back);
        re_photo_tran = findViewById(R.id.re_photo_tran);
        ocr_bg = findViewById(R.id.ocr_bg);

        no_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gallery_button = findViewById(R.id.gallery_button);
        gallery_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否具备读取存仓库权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without the read permission, this click only asks for it and returns. The
                    // picker opens on a later click, once the permission is granted.
                    if (ActivityCompat.checkSelfPermission(EnglishSearchActivity2.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(EnglishSearchActivity2.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
                        return;
                    }
                }
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            }
        });

        camera_button = findViewById(R.id.camera_button);
        camera_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用相机
                Intent intent1 = new Intent(EnglishSearchActivity2.this, CameraActivity.class);
                // The camera writes to the file FileUtil.getSaveFile names, and onActivityResult
                // reads that same path back. Both calls must keep naming one file.
                intent1.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent1.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL);
                startActivityForResult(intent1, REQUEST_CODE_CAMERA);
            }
        });
        //保存文档
        re_photo_tran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty translated text is refused here, so JudgeUpOrNew is reached from this
                // button only with text and takes its mode 0 branch.
                if (tran_show.getText().toString().equals("")){
                    Toast.makeText(EnglishSearchActivity2.this, "没有可以保存的内容", Toast.LENGTH_SHORT).show();
                }else {
                    JudgeUpOrNew();
                    Toast.makeText(getApplicationContext(), "文档保存成功", Toast.LENGTH_LONG).show();

                }
            }
        });
        // Opens the camera as soon as the screen is built. The photo returns through
        // onActivityResult with REQUEST_CODE_CAMERA.
        camera_button.performClick();
    }

    /**
     * Opens WordActivity with item 20 in both cases. Empty translated text gives mode -1 and no
     * content. Otherwise the translation becomes content, the input text becomes title and the
     * current time becomes time, with tag 1 and mode 0.
     */
    public void JudgeUpOrNew() {
        Intent intent = new Intent(getApplicationContext(),WordActivity.class);
        intent.putExtra("item",20);
        if (tran_show.getText().toString().length() == 0){
            intent.putExtra("mode",-1);
        }else {
            intent.putExtra("content",tran_show.getText().toString());
            intent.putExtra("time",timeStr());
            intent.putExtra("title",tran_input.getText().toString());
            intent.putExtra("tag",1);
            intent.putExtra("mode",0);
            Log.i("test",tran_show.getText().toString());
        }
        startActivity(intent);
    }

    //获得时间转化为String字符串
    public String timeStr(){
        // A fresh formatter is built on each call, using the default locale and time zone. HH is a
        // 24-hour field, so a quarter past three in the afternoon gives 15:15:00 in the time part.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    /**
     * 选图或拍照返回后的回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results match neither branch, so the screen keeps what it already
        // shows.
        super.onActivityResult(requestCode, resultCode, data);

        // 从相册选图后识别
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            // getRealPathFromURI can return null, for instance for a row with no DATA value.
            // generalBasic then takes its branch for no file.
            generalBasic(getRealPathFromURI(data.getData()));
        }

        // 拍照后识别
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            // Reads the photo from the same file that the camera click told CameraActivity to
            // write.
            generalBasic(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath());
        }
    }

    /**
     * 根据Uri返回文件绝对路径
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result = null;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        // With no cursor the URI's own path is used; otherwise the DATA column of the first row is
        // read (null with no row or no such column) and the cursor closed.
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
    /**
     * 通用文字识别（标准版）
     */
    private void generalBasic(String filePath) {
        //加载条和原图出现
        GeneralBasicParams param = new GeneralBasicParams();
        param.setDetectDirection(true);
        if (filePath != null) {
            param.setImageFile(new File(filePath));
        }
        // Kept in mfilepath for getTranData; the preview is decoded from the whole file at full
        // size.
        mfilepath = filePath;

        // Both branches hide the empty-state view and show the result area. A real path also gets
        // a preview on the plain background; a null path gets the white background instead.
        if (mfilepath != null){
            activity_no.setVisibility(View.GONE);
            activity_general.setVisibility(View.VISIBLE);
            img_view.setImageBitmap(BitmapFactory.decodeFile(mfilepath));
            ocr_bg.setBackgroundResource(R.drawable.draw_none_bg);
        }else {
            activity_no.setVisibility(View.GONE);
            activity_general.setVisibility(View.VISIBLE);
            ocr_bg.setBackgroundResource(R.drawable.task_shapecolor_white);
        }
        // Called for a null path as well, since getTranData checks only the network and not the
        // path.
        getTranData(mfilepath);
    }

    private void getTranData(String filepath){
        // When offline, only a toast is shown and nothing is sent. load_spot and the progress
        // dialog are left untouched.
        if (!isNetworkConnected(this)) {
            Toast.makeText(this, "噢哦，网络没有连接上哦", Toast.LENGTH_LONG).show();
        }else {
            //请求服务器。加载动画创建
            load_spot.performClick();
            // Network calls run off the main thread; results come back through pictureHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    filestring = "file://"+filepath;
                    Log.i("filestring=",filestring);
                    Config config = new Config("YOUR_BAIDU_APP_ID", "YOUR_BAIDU_SECRET_KEY");
                    // The picture request always translates English to Chinese, whatever the
                    // spinner shows. erase and paste are both set to 1.
                    config.lang("en", "zh");
                    config.pic(filepath);
                    config.erase(1);
                    config.paste(1);

                    PicTranslate picTranslate = new PicTranslate();
                    picTranslate.setConfig(config);
                    // The image reaches img_view through pictureHandler, whose handleMessage runs
                    // on the main looper whichever thread calls this callback.
                    picTranslate.trans(new HttpStringCallback() {
                        @Override
                        protected void onSuccess(String response) {
                            super.onSuccess(response);
                            System.out.println("response:" + response);
                            Log.i("response:",response);
                            try {
                                // This local root shadows the field. getString and getJSONObject
                                // throw JSONException when a key is absent. A reply without
                                // error_code, error_msg, data or pasteImg therefore ends in the
                                // catch, with nothing posted and the dialog left as it is.
                                JSONObject root = new JSONObject(response);
                                errorCode = root.getString("error_code");
                                errorMsg = root.getString("error_msg");
                                JSONObject data = root.getJSONObject("data");
                                pasteImg = data.getString("pasteImg");
                                Log.i("TAG11=",pasteImg+errorCode+errorMsg);
                                // Only error_code "0" posts the image. Any other code is logged
                                // and then dropped.
                                if (errorCode.equals("0")){
                                    Message msg =new Message();
                                    // msg.obj carries pasteImg, but pictureHandler decodes the
                                    // field itself. Both hold the same string when this message is
                                    // sent.
                                    msg.obj = pasteImg;
                                    msg.what = 100;
                                    pictureHandler.sendMessage(msg);
                                    progressDialogUtil.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        protected void onFailure(Throwable e) {
                            // A failed request posts nothing, so img_view keeps the photo preview
                            // shown by generalBasic.
                            super.onFailure(e);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * 去除translate编辑框光标，手动点击消除软键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        // With no focused view there is no window token to pass, so nothing is done.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //获取Translate界面的viewId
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
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(EnglishSearchActivity2.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ShowDialog dialog = new ShowDialog();
                        // On a positive answer the camera starts, though the dialog itself
                        // requests no permission. A negative answer leaves the screen as it is.
                        dialog.show6(EnglishSearchActivity2.this, "权限说明","为保证您正常地使用拍照翻译功能，我们需要申请获取您的相机和相册使用权限，用于拍照或从相册上传图片进行图像识别及翻译服务。", new ShowDialog.OnBottomClickListener() {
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
        re_tran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context is enough here, because isNetworkConnected only needs a
                // system service.
                if (!isNetworkConnected(getApplicationContext())){
                    Toast.makeText(EnglishSearchActivity2.this, "请连接网络", Toast.LENGTH_LONG).show();
                    Timer timer = new Timer();
                    timer.schedule(new NoNetwork(),2000);
                }else {
                    // Read from the input at click time. The worker thread later reads the field
                    // query again, not the local sent.
                    query = tran_input.getText().toString();
                    Log.i("query",query);
                    // Runs of whitespace become one space and the ends are trimmed; img_tran
                    // sends the text as typed.
                    query = replaceBlank(query);
                    Log.i("query",replaceBlank(query));
                    // sent fixes this click's text, so the empty check in the catch refers to what
                    // this click sent. For example, input of only spaces becomes "" and gets no
                    // toast.
                    final String sent = query;//这次发出的文本
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                TransApi api = new TransApi("YOUR_BAIDU_APP_ID", "YOUR_BAIDU_SECRET_KEY");

                                //翻译内容:query,(auto,desLanguage)检测语言，desLanguage转换成所选的语言
                                root = api.getTransResult(query,
                                        "auto", desLanguage);
                                //解析内容
                                transResult = root.getJSONArray("trans_result");
                                // Only the first entry of trans_result is shown; a reply without
                                // trans_result throws JSONException, tran_show keeps its old
                                // text and, if the text sent was not empty, a toast tells of it.
                                JSONObject jsonObject = transResult.getJSONObject(0);
                                // Only entry 0's dst is used. An entry without dst also throws
                                // JSONException and lands in the same catch.
                                dst = jsonObject.getString("dst");
                                System.out.println(api.getTransResult(query, "auto", desLanguage));
                                Message msg =new Message();
                                msg.obj = dst;
                                msg.what = 30;
                                // Posting to translateHandler moves the result to the main thread,
                                // where tran_show is set.
                                translateHandler.sendMessage(msg);
                            } catch (UnsupportedEncodingException e) {
                                // An encoding failure posts nothing, so no toast appears and
                                // tran_show keeps its text.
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

        // Works like re_tran, except the input is sent as typed, without replaceBlank. For
        // example, "   " stays non-empty here, so a reply without trans_result gives the toast,
        // where re_tran would send "" and stay silent.
        img_tran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNetworkConnected(getApplicationContext())){
                    Toast.makeText(EnglishSearchActivity2.this, "请连接网络", Toast.LENGTH_LONG).show();
                    Timer timer = new Timer();
                    timer.schedule(new NoNetwork(),2000);
                }else {
                    query = tran_input.getText().toString();
                    final String sent = query;//这次发出的文本
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                TransApi api = new TransApi("YOUR_BAIDU_APP_ID", "YOUR_BAIDU_SECRET_KEY");
                                //翻译内容:query,(auto,desLanguage)检测语言，desLanguage转换成所选的语言
                                root = api.getTransResult(query,
                                        "auto", desLanguage);
                                //解析内容
                                transResult = root.getJSONArray("trans_result");
                                // As in re_tran, only the first entry's dst reaches tran_show.
                                JSONObject jsonObject = transResult.getJSONObject(0);
                                dst = jsonObject.getString("dst");
                                System.out.println(api.getTransResult(query, "auto", desLanguage));

                                Message msg =new Message();
                                msg.obj = dst;
                                msg.what = 30;
                                translateHandler.sendMessage(msg);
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
    /**
     * Each whitespace run becomes one space and the ends are trimmed, so "hello world\n" becomes
     * "hello world"; null gives an empty string.
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str!=null) {
            // Each whitespace run, line breaks included, becomes one space, so words stay apart.
            Pattern p = Pattern.compile("\\s+");
            Matcher m = p.matcher(str);
            // trim runs after the replace, so "  a  b " first becomes " a b " and then "a b".
            dest = m.replaceAll(" ").trim();
        }
        return dest;
    }

    private void initview() {
        // The spinner items come from R.array.languagelist, and each must equal a case label in
        // matchlanguage. Otherwise, selecting that item changes neither desLanguage nor the
        // translation.
        languageAdapter = ArrayAdapter.createFromResource(this,R.array.languagelist,android.R.layout.simple_list_item_1);
        spinner.setAdapter(languageAdapter);
    }

    //匹配翻译目标语言
    private void matchlanguage(){
        // A switch on a String compares with equals and throws NullPointerException on null;
        // onItemSelected sets selectedLanguage just before each call. Each case sets the target
        // code and clicks re_tran, so a new choice retranslates the current input at once. For
        // example, choosing 日语 sets jp and sends the trimmed input with source auto.
        switch (selectedLanguage){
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
    /*** 设置状态栏颜色
     * @param dark 状态栏字色是否为深色
     */
    private void StatusColor(boolean dark) {
        // From M on, where the light status bar flag exists; below 23 the status bar text keeps
        // its default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the whole flag set, so either call clears any other
            // system UI flags set earlier on the decor view.
            View decorView = getWindow().getDecorView();
            if (dark) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);  //状态栏字色为深色
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);  //状态栏字色为白色
            }
        }
    }

    private void settingActionBar() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        //设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, these flags let the layout extend under the status and navigation
            // bars.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
    /**
     * 监测网络
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context, or no active network, gives false.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                // isAvailable tells whether connectivity is possible, which is weaker than a
                // connection being up.
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    //无网络时跳转到WiFi设置
    class NoNetwork extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own background thread two seconds after scheduling, and opens
            // the system WiFi settings over this screen. Each offline check creates a new Timer
            // for it.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        }
    }

    private void refreshAd() {
        try {
            // Full width with automatic height. This activity is the listener for every ad
            // callback below.
            nativeExpressAD = new NativeExpressAD(this, getMyADSize(), getPosId(),
                    this);
            // 加载广告
            nativeExpressAD.loadAD(1);
        } catch (NumberFormatException e) {
        }
    }

    private ADSize getMyADSize() {
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }


    /**
     * 拉取广告成功的回调
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // The previous ad view is destroyed before a new one is taken, so only one loaded ad view
        // is kept.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // Only the first ad in the list is used, matching the single ad asked for in refreshAd.
        nativeExpressADView = adList.get(0);
        // isPreloadVideo is only ever set to false in this class, so the ad is added and rendered
        // as soon as it loads.
        if (!isPreloadVideo) {
            container.addView(nativeExpressADView);
            // 渲染广告
            nativeExpressADView.render();
        }
    }

    @Override
    public void onNoAD(AdError error) {
    }

    /**
     * 广告渲染成功回调
     * */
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
    public void onADClicked(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {

        // 广告关闭时移除广告View
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
    }


    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad view still held, whether it is shown or was closed.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }
    private String getPosId() {
        // The position id that refreshAd passes to NativeExpressAD.
        return "YOUR_NATIVE_AD_POS_ID";
    }
}
