/*
 * Takes an image path from the launching intent, sends it for picture translation from English
 * into the language named by the "to" extra, and shows the image returned in the reply.
 * getTranData builds a Config and hands it to PicTranslate. The success callback parses the JSON
 * reply and stores its pasteImg in mdata. A worker thread then decodes mdata into pasteBitmap and
 * posts runnableUi through handler, which writes mdata to a file and loads that file into
 * tran_imageview with Glide. onCreate creates handler and the views before calling getTranData,
 * because the reply path needs them.
 */
package com.talvalia.myphototranslates.photoTranlate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.talvalia.myphototranslates.R;
import com.talvalia.myphototranslates.translate.Config;
import com.talvalia.myphototranslates.translate.Const;
import com.talvalia.myphototranslates.translate.HttpStringCallback;
import com.talvalia.myphototranslates.translate.Language;
import com.talvalia.myphototranslates.translate.PicTranslate;
import com.talvalia.myphototranslates.util.ImageUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the file path from the "image" intent extra for translation from English into the language
 * of the "to" extra, then shows the pasted image of the response (mdata).
 */
public class PhotoTranslateActivity1 extends AppCompatActivity {
    private ImageView tran_imageview;
    private TextView tran_text;
    /**
     * Set on the worker thread in onSuccess, and null when mdata is not valid Base64 or not a
     * decodable image; runnableUi reads mdata, not this field.
     */
    private Bitmap pasteBitmap;
    private String filestring,filepath;
    /**
     * Created in onCreate on the main thread, so the no-argument constructor binds it to the main
     * looper and posted runnables run on the UI thread.
     */
    private Handler handler = null;
    /**
     * Base64 text of the displayed image, replaced by the reply's pasteImg. It is decoded to a
     * Bitmap in stringtoBitmap and written to a file by ImageUtils.GenerateImage.
     */
    private String mdata = "/9j/4AAQSkZJRgABAQEASABIAAD/2wBDAAUDBAQEAwUEBAQFBQUGBwwIBwcH " +
            "Bw8LCwkMEQ8SEhEPERETFhwXExQaFRERGCEYGh0dHx8fExciJCIeJBweHx7/2wBDAQUFBQcGBw4I" +
            "CA4eFBEUHh4eHh4eHh4eHh4eHh4eHh4eHh4eHh4eHh4eHh4eHh4eHh4eHh4eHh4eHh4eHh4eHh7/" +
            "wAARCAPUAooDAREAAhEBAxEB/8QAHQAAAQUBAQEBAAAAAAAAAAAAAgABAwQFBgcICf/EAE0QAAEDAgQE" +
            "AwUGBAUCBAQEBwEAAgMEEQUSITEGQVFhEyJxBxQygZEjQqGxwfAVUtHhJDNDYnII8RZTgpIlNETC" +
            "F2Oy0iZUc4OTouL/xAAaAQEBAQEBAQEAAAAAAAAAAAAAAQIDBAUG/8QAMxEBAQACAgICAgIBAwME" +
            "AgIDAAECEQMhEjEEQRNRIjJhBRRxQoGRIzNSsQahFtEVQ+H/2gAMAwEAAhEDEQA/APSwPovG+kKya" +
            "DgKhwinsgIBRRs3Cs9oEg3XSMlZVD2QKyGj2QPZArIFZEIhA1rJoJNKSaQrJoMRzVQ1lNKVk0FZUNZQ" +
            "K11QxCIrSDzlVAEISGITsMQnYaybU1imwkCtooHsgYhSQMQgVkCRSVQ1t0DW0QK3ZA1kNlYKhH1SBB" +
            "pJ0CJY0W55cvlsALLWMKevj8RjWnQjZay7SM59O9vK/oudioiLaWU0prIgbIGIQMRqmgxCnYYpIBsm1" +
            "MQUE1INJP8AiVqJVQhQLkiBKKYogCiBKKY9VAxQoCiGKACgYoBKAToEKEoBOpVoAogHKVYByJQOCbIBQ" +
            "09NAXN6D2QPZFOApsPZNqIBEGweZWAea6sEgcIFZArIHQKyBWKBW0V2hWU2piFU0Vk2pWQLom00YoGsh" +
            "2QQJArIGQVn/EqyAhUNZRTdkQkU1kCsVE0ayKQ0QKyBWTYVlIGtoqGI+aBEJAypsipo2VlUpiLa8kW09" +
            "Nknfljka4jcApqm40oKUNFyFuYokkkigb5it9RGfNUulkuBYDZc7n2ujtl6pvadnc2N+4CuoIn0oOrHf" +
            "VTxXaCSF7NwVnVhURHVZ2gVVMUDFQDzRTFEWaSN9nafENFqFVJo3RvLXizgpQCiAOiqhKBiFNpoJQCUA" +
            "lECVFMVUCUDFAJQCUAlABCATsgjJQ9AKIBymwCNaen2XN22cBA4sgSNCCFOAoDYNVqIGy6MHsgeyBIE" +
            "gcboG5oHQKyBKhEIGsmkJNKShsrKkMQiGtqi7KyBWRAkIqvIPMqyCybOjWTaUJCKVkoSWmi9E0aKylCs" +
            "gVkDWQN+KBdkCAQNZA1lTRFDY4IzI42F7C5CsmwDrPOVo3NiCr4/Q4vFoazCONaKehe4QzOAkJWjIySB" +
            "igRQMgSBggSBuSBFChOyJs1yro2/9k=";
    /**
     * Touches views and Glide, so it is only posted to handler and never run on the worker thread
     * directly.
     */
    Runnable runnableUi = new Runnable() {
        public void run() {
            // 页面已销毁：不再显示，Glide 不接受已销毁的页面
            if (isDestroyed()) {
                return;
            }
            // The file is built from mdata at display time, so it holds the pasteImg that
            // onSuccess stored most recently.
            String imagePath = ImageUtils.GenerateImage(getApplicationContext(), mdata);
            Log.i("TAGE==",imagePath);
            Glide.with(PhotoTranslateActivity1.this).load("file://"+imagePath).into(tran_imageview);
        }
    };
    private JSONObject object;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }
        // Passing true asks for dark status bar icons on API M and above; lower levels keep their
        // default.
        StatusColor(true);
        setContentView(R.layout.activity_phototranslate);
        tran_imageview=findViewById(R.id.tran_imageview);
        tran_text=findViewById(R.id.tran_text);
        handler = new Handler();
        filepath=getIntent().getStringExtra("image");
        Log.i("mget==","mget=="+filepath);
        String str2 = null;
        try {
            str2 = URLDecoder.decode(mdata,"UTF-8");
            Log.v("TAG==","str2="+str2);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        getTranData();
    }

    private void getTranData(){
        filestring="file://"+filepath;
        Log.i("filestring=",filestring);
        Config config = new Config(Const.APPID,Const.SECRET_KEY);
        // The source language is fixed to English, and the target is the "to" extra passed as
        // given, with no check against the codes in Language.
        config.lang(Language.EN,getIntent().getStringExtra("to"));
        config.pic(filepath);
        config.erase(1);
        config.paste(1);
        PicTranslate translate = new PicTranslate();
        translate.setConfig(config);
        // trans hands the raw reply text to onSuccess; onFailure only calls the base method, so a
        // failed request leaves the screen unchanged.
        translate.trans(new HttpStringCallback() {
            @Override
            protected void onSuccess(String string) {
                super.onSuccess(string);
                System.out.println("response:" + string);
                Log.i("response:",string);
                try {
                    // Any missing key makes getString throw a JSONException, which stops parsing.
                    // Then nothing is shown: the catch returns before the image display below.
                    JSONObject jsonObject = new JSONObject(string);

                    // The error fields are read but not compared, so whether an image is shown
                    // depends only on the data object and its keys parsing.
                    String error_code = jsonObject.getString("error_code");
                    String error_msg=jsonObject.getString("error_msg");
                        jsonObject = jsonObject.getJSONObject("data");
                        String from = jsonObject.getString("from");
                        String to=jsonObject.getString("to");
                        String sumSrc=jsonObject.getString("sumSrc");
                        String pasteImg=jsonObject.getString("pasteImg");
                        // mdata is overwritten before the content loop, so if a content entry
                        // lacks a key, the field already holds the new image even though the catch
                        // skips display.
                        mdata=pasteImg;
                        JSONArray jsonArray=jsonObject.getJSONArray("content");
                        // Each content entry gives one log line with its src, dst and points; an
                        // empty array logs nothing and still lets display go ahead.
                        for(int j=0;j<jsonArray.length();j++){
                            String src=jsonArray.getJSONObject(j).getString("src");
                            String dst=jsonArray.getJSONObject(j).getString("dst");
                            JSONArray points=jsonArray.getJSONObject(j).getJSONArray("points");
                            Log.i("TAG1=", error_code + error_msg+sumSrc+src+dst+pasteImg+points);
                        }

                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                // Decoding a full image from Base64 runs on this new thread, then control returns
                // to the UI through handler.
                new Thread(){
                    @Override
                    public void run() {
                        pasteBitmap=stringtoBitmap(mdata);
                        handler.post(runnableUi);
                    }
                }.start();


            }

            @Override
            protected void onFailure(Throwable t) {
                super.onFailure(t);
            }
        });

    }
    /**
     * Uses the DEFAULT Base64 flags. Malformed input throws IllegalArgumentException, which is
     * caught here, and bytes that are not an image make decodeByteArray return null, so both cases
     * return null.
     */
    public Bitmap stringtoBitmap(String string){
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(string,Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        }catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * requestWindowFeature must run before content is set on the window; the translucent flags are
     * only added on KitKat and above.
     */
    private void settingActionBar() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();//隐藏标题栏
        //手动设置透明栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//透明导航栏
        }
    }

    private void StatusColor(boolean isTextColorBlack) {
        // API levels from M on, where the light status bar flag exists, take this path.
        // setSystemUiVisibility replaces the whole flag set, so either branch clears any other
        // visibility flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isTextColorBlack) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }
}
