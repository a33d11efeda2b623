/*
 * Hosts a five-tab screen whose bottom bar switches fragments through FragmentTabAdapter, with the
 * adapter's change callback recolouring the labels and icons. onCreate works in a fixed order:
 * window features before setContentView, then view lookups, a full-screen video ad, a banner ad
 * and an exit dialog. Only when a network is present does it go on to the OCR access-token
 * request, the exit-panel buttons and a banner inside the dialog. The back key never leaves the
 * screen directly; it opens that dialog, whose confirm button ends the process. The activity is
 * itself the listener for banner and native express ads, tearing the banner down on no-fill or
 * close and releasing both kinds in onDestroy, and it passes permission results on to the
 * fragments.
 */
package com.talvalia.myphototranslates;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.talvalia.myphototranslates.util.BannerUtil1;
import com.talvalia.myphototranslates.util.FullScreenVideoUtil;
import com.talvalia.myphototranslates.util.NavigationBarUtil;
import com.talvalia.myphototranslates.util.ShowViewDialog;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity  implements View.OnClickListener,
        UnifiedBannerADListener, NativeExpressAD.NativeExpressADListener {

    /**
     * Built in onCreate from the fragments list; onClick hands it indexes 0 to 4, which pick
     * fragments by their position in that list.
     */
    private FragmentTabAdapter tabAdapter;
    /** Bottome下方文字初始化 **/
    private TextView tv_tab_one,tv_tab_two,tv_tab_three,tv_tab_four,tv_tab_five;
    /** Bottome下方图标初始化**/
    private ImageView iv_tab_one,iv_tab_two,iv_tab_three,iv_tab_four,iv_tab_five,iv_tab_three1;

    private LinearLayout ll_tab_one,ll_tab_two,ll_tab_three,ll_tab_four,ll_tab_five;
    /**
     * Order matters: tab one is index 0, the third entry (TabnewThreeFragment) is index 2, and so
     * on up to index 4.
     */
    private ArrayList<Fragment> fragments;
    //再按退出
    private RelativeLayout reexit;
    //取消
    private TextView tranagin;
    //提示报错信息
    private int errorcode;
    //再按退出 点击确定
    private TextView onpress_finish;
    /**
     * One builder shared by every alertText call; each call sets title, message, button and
     * dismiss listener again before show, so earlier values are overwritten.
     */
    private AlertDialog.Builder alertDialog;

    /** 点击返回键弹出一个dialog对象  **/
    private ShowViewDialog mDialog;

    /**这是bannner广告**/
    UnifiedBannerView bv;
    /**
     * Parent of the banner view: getBanner adds to it, and onNoAD and onADClosed empty it.
     */
    ViewGroup bannerContainer;
    /**
     * Id of the banner now held in bv; getBanner reuses bv only while this still matches.
     */
    String posId;

    /** 这是原生模板广告的容器**/
    private ViewGroup container;

    private NativeExpressAD nativeExpressAD;

    /**
     * Last ad delivered to onADLoaded; it is destroyed when a new one arrives and in onDestroy.
     */
    private NativeExpressADView nativeExpressADView;

    /**
     * When false, onADLoaded adds the new ad to container and renders it at once; when true it
     * only keeps the view.
     */
    private boolean isPreloadVideo = false;


    /**隐藏标题栏,设置透明状态栏和导航栏 **/
    private void settingActionBar() {
        // requestWindowFeature throws once content has been added, which is why onCreate calls
        // this before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        // Both translucent flags exist from API 19 onward, so older versions skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * ifActive true gives dark status bar text, false gives light text. setSystemUiVisibility
     * replaces every flag set earlier, and nothing happens below API 23.
     */
    private void StatusColor(boolean ifActive) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (ifActive){
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//状态栏黑色字体
            }else{
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);//状态栏白色字体
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView because of the window-feature request inside it.
        settingActionBar();
        StatusColor(true);
        setContentView(R.layout.activity_main);

        //适配全时代屏幕
        if (NavigationBarUtil.hasNavigationBar(this)) {
            NavigationBarUtil.initActivity(findViewById(android.R.id.content));
        }

        //显示全屏视频广告
        new FullScreenVideoUtil().FullScreenVideoshow(MainActivity.this, "YOUR_FULLSCREEN_VIDEO_AD_ID");

        //banner广告初始化
        bannerContainer = this.findViewById(R.id.bannerContainer);
        // With bv still null, getBanner builds the banner and attaches it; loadAD starts the
        // request, whose outcome arrives through this activity's UnifiedBannerADListener methods.
        this.getBanner().loadAD();

        /**点击返回键弹出Dialog**/
        mDialog = new ShowViewDialog(this, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, R.layout.dialog_time, R.style.Theme_dialog,
                Gravity.CENTER, 0);
        // The dialog thus closes only through its two buttons, and onBackPressed reopens it each
        // time.
        mDialog.setCancelable(false); //禁止返回键
        // These views are looked up in the dialog, not in the activity's own layout.
        TextView dialogCancel = mDialog.findViewById(R.id.Dialog_Cancel);
        TextView dialogEnter = mDialog.findViewById(R.id.Dialog_Enter);
        // Filled by BannerUtil1 at the end of onCreate, which is reached only when a network is
        // present.
        RelativeLayout nativeExpressContainer = mDialog.findViewById(R.id.express_container);

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        dialogEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // System.exit ends the whole process, so onDestroy and its ad cleanup do not run.
                System.exit(0);
                mDialog.dismiss();
            }
        });

        // Native express ad container: onADLoaded shows and fills it, onADClosed empties it.
        container = this.findViewById(R.id.container);

        // reexit is a panel that tranagin hides and onpress_finish answers by exiting; both
        // listeners are set only after the network check passes.
        reexit  =  this.findViewById(R.id.reexit);
        tranagin =  this.findViewById(R.id.tranagin);
        onpress_finish = this.findViewById(R.id.onpress_finish);
        alertDialog =new AlertDialog.Builder(MainActivity.this);
        /** 底部按钮 **/
        ll_tab_one =  this.findViewById(R.id.ll_tab_one);
        ll_tab_two = this.findViewById(R.id.ll_tab_two);
        ll_tab_three =  this.findViewById(R.id.ll_tab_three);
        ll_tab_four =  this.findViewById(R.id.ll_tab_four);
        ll_tab_five =  this.findViewById(R.id.ll_tab_five);

        /** 底部文字**/
        tv_tab_one =  this.findViewById(R.id.tv_tab_one);
        tv_tab_two =  this.findViewById(R.id.tv_tab_two);
        tv_tab_three =  this.findViewById(R.id.tv_tab_three);
        tv_tab_four =  this.findViewById(R.id.tv_tab_four);
        tv_tab_five =  this.findViewById(R.id.tv_tab_five);

        /** 底部图标**/
        iv_tab_one =  this.findViewById(R.id.iv_tab_one);
        iv_tab_two = this.findViewById(R.id.iv_tab_two);
        iv_tab_three =  this.findViewById(R.id.iv_tab_three);
        iv_tab_four = this.findViewById(R.id.iv_tab_four);
        iv_tab_five =  this.findViewById(R.id.iv_tab_five);
        iv_tab_three1=  this.findViewById(R.id.iv_tab_three1);
        ll_tab_one.setOnClickListener(this);
        ll_tab_two.setOnClickListener(this);
        ll_tab_three.setOnClickListener(this);
        ll_tab_four.setOnClickListener(this);
        ll_tab_five.setOnClickListener(this);

        fragments = new ArrayList<>();
        fragments.add(TabOneFragment.newInstance());
        fragments.add(TabTwoFragment.newInstance());
        fragments.add(TabnewThreeFragment.newInstance());
        fragments.add(TabFourFragment.newInstance());
        fragments.add(TabFiveFragment.newInstance());
        // Must be created before initListener, which registers the tab-change callback on it.
        tabAdapter = new FragmentTabAdapter(this, fragments, R.id.fl_layout);

        // Runs after tabAdapter exists; calling it earlier would dereference a null field.
        initListener();

        // Offline, a toast is shown and onCreate returns early: tabs, the banner and the exit
        // dialog already work, but no OCR token is requested, onpress_finish and tranagin stay
        // without listeners, and the dialog's banner is never loaded.
        if(!isNetworkConnected(this)) {
            Toast.makeText(getApplicationContext(), "噢哦，网络没有连接上哦",Toast.LENGTH_LONG).show();
            return;
        }
        // 获取OCR的AccessToken
        initAccessToken();

        onpress_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.exit(0);
            }
        });

        tranagin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reexit.setVisibility(View.GONE);
            }
        });

        // Loads a banner into the exit dialog's express_container, passing 270 and 180 as its
        // size.
        new BannerUtil1().Bannershow(MainActivity.this,"YOUR_DIALOG_BANNER_AD_ID",nativeExpressContainer,270,180);

    }

    /**
     * 用来判断网络是否可用.
     *
     * @param context
     * @return true 可用 false 不可用
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context, or no active network (getActiveNetworkInfo returns null), gives false;
        // otherwise the active network's isAvailable decides.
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
     * 以license文件方式初始化
     */
    private void initAccessToken() {

        // Results come back through the listener; onError keeps the code in errorcode because the
        // positive button that alertText builds later branches on that field.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                accessToken.getAccessToken();
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                errorcode=error.getErrorCode();
                // Code 283504 gets the network title and makes the positive button open the
                // roaming settings screen; every other code gets the license-failure title and a
                // button that only closes the dialog.
                if (errorcode==283504){
                    alertText("没有网络，请先设置网络", error.getMessage());
                }else {
                    alertText("licence方式获取token失败", error.getMessage());
                }
            }
        }, getApplicationContext());
    }

    /**
     * Callbacks may arrive on a thread without a Looper, and the dialog needs one to be built. In
     * that case a Looper is prepared here, and loop() returns when the dialog is dismissed.
     */
    private void alertText(final String title, final String message) {
        boolean isLooper = false;
        if(Looper.myLooper() == null){
            Looper.prepare();
            isLooper = true;
        }
        alertDialog.setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定",new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (errorcode==283504) {
                            Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                            startActivity(intent);
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // 对话框关闭后退出为它准备的Looper，工作线程不再卡住
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            Looper.myLooper().quit();
                        }
                    }
                })
                .show();
        // On a thread prepared above, loop() blocks here until the dismiss listener quits the
        // looper; on the main thread isLooper stays false and show() returns at once.
        if(isLooper){
            Looper.loop();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab id maps to its position in fragments; tabs three and four also hide the soft
        // keyboard directly here.
        switch (v.getId()) {
            case R.id.ll_tab_one:
                tabAdapter.setCurrentFragment(0);
                break;
            case R.id.ll_tab_two:
                tabAdapter.setCurrentFragment(1);
                break;
            case R.id.ll_tab_three:
                tabAdapter.setCurrentFragment(2);
                hideSoftKeyboard(this);
                break;
            case R.id.ll_tab_four:
                tabAdapter.setCurrentFragment(3);
                hideSoftKeyboard(this);
                break;
            case R.id.ll_tab_five:
                tabAdapter.setCurrentFragment(4);
                break;
            default:
                break;
        }
    }

    protected void initListener(){
        // Each change resets all five labels to colorPrimary and all icons to their up drawables,
        // then highlights only the chosen index in color_yeelow.
        tabAdapter.setOnTabChangeListener(new FragmentTabAdapter.  OnTabChangeListener() {
            @Override
            public void OnTabChanged(int index) {
                hideSoftKeyboard(MainActivity.this);

                tv_tab_one.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_tab_two.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_tab_three.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_tab_four.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_tab_five.setTextColor(getResources().getColor(R.color.colorPrimary));

                iv_tab_one.setImageResource(R.drawable.draw_search_up);
                iv_tab_two.setImageResource(R.drawable.draw_text_up);
                iv_tab_three.setImageResource(R.drawable.draw_cramer_up);
                iv_tab_four.setImageResource(R.drawable.draw_speek_up);
                iv_tab_five.setImageResource(R.drawable.draw_my_up);

                // iv_tab_three1 stands in for iv_tab_three on indexes 2 and 3. For index 3, label
                // four turns yellow, icon four becomes draw_speek, iv_tab_three1 shows
                // draw_cramer_up and iv_tab_three is hidden; for 0, 1 and 4, iv_tab_three1 is
                // hidden and iv_tab_three shows the up icon set above.
                switch (index) {
                    case 0:
                        tv_tab_one.setTextColor(getResources().getColor(R.color.color_yeelow));
                        iv_tab_one.setImageResource(R.drawable.draw_search);
                        iv_tab_three1.setVisibility(View.GONE);
                        iv_tab_three.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tv_tab_two.setTextColor(getResources().getColor(R.color.color_yeelow));
                        iv_tab_two.setImageResource(R.drawable.draw_text);
                        iv_tab_three1.setVisibility(View.GONE);
                        iv_tab_three.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        tv_tab_three.setTextColor(getResources().getColor(R.color.color_yeelow));
                        iv_tab_three.setImageResource(R.drawable.draw_cramer);
                        iv_tab_three1.setImageResource(R.drawable.draw_cramer);
                        iv_tab_three1.setVisibility(View.VISIBLE);
                        iv_tab_three.setVisibility(View.GONE);
                        break;
                    case 3:
                        tv_tab_four.setTextColor(getResources().getColor(R.color.color_yeelow));
                        iv_tab_four.setImageResource(R.drawable.draw_speek);
                        iv_tab_three1.setImageResource(R.drawable.draw_cramer_up);
                        iv_tab_three1.setVisibility(View.VISIBLE);
                        iv_tab_three.setVisibility(View.GONE);
                        break;
                    case 4:
                        tv_tab_five.setTextColor(getResources().getColor(R.color.color_yeelow));
                        iv_tab_five.setImageResource(R.drawable.draw_my);
                        iv_tab_three1.setVisibility(View.GONE);
                        iv_tab_three.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 隐藏软件盘
     * @param activity
     */
    public static void hideSoftKeyboard(Activity activity) {
        // 获取当前Activity下的焦点所在控件
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to use, so nothing is hidden;
        // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 将权限请求结果分发给当前的各个Fragment
     * */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // After the base handling, every non-null fragment the manager returns gets the same
        // result, so each must check requestCode to ignore requests it did not make.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Fragment> fragmentList = this.getSupportFragmentManager().getFragments();
        if (fragmentList == null) {
            return;
        }
        for (Fragment fragment : fragmentList) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    //返回键弹出退出确认的Dialog
    @Override
    public void onBackPressed()
    {
        // super is never called, so back never finishes the activity; it only shows the exit
        // dialog, and does nothing if mDialog is null.
        if (mDialog != null) {
            mDialog.show();
        }
    }

    private UnifiedBannerView getBanner() {
        // bv is reused while posId matches; a different id removes and destroys the old banner
        // first. After onNoAD or onADClosed has nulled bv, the next call builds a fresh banner.
        if (this.bv != null && posId.equals("YOUR_BANNER_POS_ID")) {
            return bv;
        }
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        posId = "YOUR_BANNER_POS_ID";
        bv = new UnifiedBannerView(this, "YOUR_BANNER_POS_ID", this);

        bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
        return bv;
    }

    /**
     * banner广告条的宽高为 6.4:1
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Height is width over 6.4, rounded: a 1080-pixel-wide display gives 1080 / 6.4 = 168.75,
        // so 169 pixels.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bv is already null when onNoAD or onADClosed ran first.
        if (bv != null) {
            bv.destroy();
        }
        if (null != nativeExpressADView) {
            nativeExpressADView.destroy();
        }
    }

    @Override
    public void onNoAD(AdError error) {
        // Emptying the container and nulling bv means a later getBanner call creates a new banner
        // instead of returning the destroyed one.
        bannerContainer.removeAllViews();
        if (bv != null) {
            bv.destroy();
            bv = null;
        }
    }

    @Override
    public void onADClosed() {
        // Same teardown as onNoAD, for a banner the user closed.
        bannerContainer.removeAllViews();// 销毁Banner
        if (bv != null) {
            bv.destroy();
            bv = null;
        }
    }


    @Override
    public void onADReceive() {
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADLeftApplication() {
    }

    /** 加载原生模板广告 **/
    private void refreshAd() {
        try {
            nativeExpressAD = new NativeExpressAD(this, this.getMyADSize(), this.getPosId(), this);
            nativeExpressAD.loadAD(1);

        } catch (NumberFormatException e) {
        }
    }

    private ADSize getMyADSize() {
        return new ADSize(280, ADSize.AUTO_HEIGHT);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> ads) {
        // The previous ad is destroyed before being replaced; the container is made visible and
        // cleared, and only the first ad in the list is used.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        nativeExpressADView = ads.get(0);
        if (!isPreloadVideo) {
            container.addView(nativeExpressADView);
            nativeExpressADView.render();
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        // Closing the ad only removes it from the container; the view itself is destroyed later,
        // on the next load or in onDestroy.
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
    }

    private String getPosId() {
        return "YOUR_NATIVE_EXPRESS_POS_ID";
    }
}
