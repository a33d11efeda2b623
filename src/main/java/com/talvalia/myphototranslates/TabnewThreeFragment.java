/*
 * Shows the device's photos in a three-column grid and offers camera and gallery entry points for
 * photo translation, gated by storage and camera runtime permissions and by int values kept in
 * SharedPreferences. onCreateView binds the views and click listeners; onResume re-reads every
 * stored value and, when storage read permission is held, calls getRecyclerViewData, which fills
 * the grid through the GetImageGroup background scan. Tapping a photo either opens a language
 * picker and starts PhotoTranslateActivity1 with the image path and a language code, or, once the
 * free use is spent and successed_code is not 100, shows a dialog leading to TaskActivity. Denials
 * the system will no longer re-ask are recorded by onRequestPermissionsResult, so later taps offer
 * the settings screen instead of a new request. A self-reposting Runnable on the handler shakes
 * img_task every 3 s until onDestroy clears it.
 */
package com.talvalia.myphototranslates;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvalia.myphototranslates.image.ImageAdapter;
import com.talvalia.myphototranslates.image.ImageContent;
import com.talvalia.myphototranslates.image.ImageEditUtil;
import com.talvalia.myphototranslates.note.WordActivity;
import com.talvalia.myphototranslates.photoTranlate.PhotoTranslateActivity1;
import com.talvalia.myphototranslates.util.ShowDialog;
import com.talvalia.myphototranslates.util.ShowDialog1;
import com.talvalia.myphototranslates.util.SwListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields below hold the bound views, the grid's adapter and data, and ints cached from five
 * preference files. The click handlers compare these cached ints against fixed values (100, 30,
 * 12) instead of reading storage each time, so a handler sees only what was last loaded into its
 * field.
 */
public class TabnewThreeFragment extends Fragment {
    private static final int NOT_NOTICE = 2;
    private String imagepath;
    private RecyclerView pictureRecyclerView;
    private ImageAdapter imageadapter;
    private SwListDialog exitDialog;
    private ImageContent imgcontent;
    private RelativeLayout main_coment;
    private RelativeLayout re_mian_text;
    private TextView main_no_text_top,main_no_text_bot;
    private RelativeLayout camera_tran;
    private RelativeLayout re_cramer;
    private RelativeLayout start_save;
    private ImageView img_task;
    /**
     * successed_code must equal 100 to allow use past the free quota. successed_code2 at 1 or more
     * makes the camera buttons apply that same check, while 0 lets them skip it. Both default to 0
     * when their key is absent.
     */
    private int successed_code,successed_code2;
    private String language_to,to;
    /**
     * resultcode1 becomes 30 after a camera denial for which the system no longer shows a
     * rationale. From then on the camera buttons show the settings dialog instead of requesting
     * again.
     */
    private int resultcode1;
    /**
     * resultcode12 plays the same role for storage, with the value 12 marking a denial the system
     * will not ask about again.
     */
    private int resultcode12;
    /**
     * usecount is the number of gallery translations started, persisted under USE_TEXT in the
     * MyUse file; while it is below 1 the picker opens without checking successed_code.
     */
    private int usecount;

    /**
     * Each SharedPreferences handle is fetched in onCreateView and again in onResume. Every
     * getData/getDate helper below dereferences its handle, so calling one before its handle is
     * assigned throws a NullPointerException.
     */
    private SharedPreferences myPraiseSharedPref10,myPraiseSharedPref6;
    private static final String SUCCESSED_TEXT = "successed_text";
    private static final String SUCCESSED_TEXT2 = "successed_text2";
    private SharedPreferences myResultSharedPref1,myResultSharedPref12;
    private static final String Result_TEXT1 = "rusult_text1";
    private static final String Result_TEXT12 = "rusult_text12";
    private static final String USE_TEXT = "use_text";
    private SharedPreferences myUseSharedPref;

    /**
     * The display order of this array is the order of the language picker rows. The if chains in
     * getRecyclerViewData turn each entry into a code by matching its exact text, so renaming an
     * entry here without updating both chains sends "zh".
     */
    String[] lang={"中文","英语","日语","韩语","法语","西班牙语","俄语","葡萄牙语","德语","意大利语","丹麦语"
            ,"荷兰语","马来语","瑞典语","印尼语","波兰语","罗马尼亚语","土耳其语","希腊语","匈牙利语"};

    /**
     * Read by requestPermission, which asks for each entry still missing under request code 1.
     */
    private static String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA
    };
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * A Handler created with no Looper argument posts to the thread that built the fragment.
     * shakeRunnable animates img_task, so that thread has to be the UI thread.
     */
    private Handler handler=new Handler();

    /**
     * Re-reads all five cached values on every resume so values written to these preference files
     * while the fragment was paused are seen by the next tap, then refreshes the storage-dependent
     * part of the screen. It relies on onCreateView having already bound re_mian_text and
     * pictureRecyclerView.
     */
    @Override
    public void onResume() {
        super.onResume();

        myResultSharedPref1 = getActivity().getSharedPreferences("MyResult1", Context.MODE_PRIVATE);
        getDataFromPrefshare1();

        myUseSharedPref = getActivity().getSharedPreferences("MyUse",Context.MODE_PRIVATE);
        getDateFromSharedPrefUse();

        myPraiseSharedPref10 = getActivity().getSharedPreferences("MySuccessed", Context.MODE_PRIVATE);
        getDateFromSharedPrefSucceed();

        myPraiseSharedPref6 = getActivity().getSharedPreferences("MySuccessed2", Context.MODE_PRIVATE);
        getDateFromSharedPrefSucceed2();

        myResultSharedPref12 = getActivity().getSharedPreferences("MyResult12", Context.MODE_PRIVATE);
        getDataFromPrefshare12();

         // Runs last so the grid is rebuilt with fresh values; it may start the photo scan, whose
         // task reads getContext() when constructed, so the fragment must be attached here.
         checkReadPermission();
    }

    private void getDataFromPrefshare12() {
        resultcode12 = myResultSharedPref12.getInt(Result_TEXT12, 0);
        Log.i("resultcode12",""+resultcode12);
    }

    private void getDateFromSharedPrefUse() {
        usecount= myUseSharedPref.getInt(USE_TEXT, 0);
    }

    public static TabnewThreeFragment newInstance() {
        return new TabnewThreeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout must supply every id looked up below; a missing id leaves its field null and
        // the matching setOnClickListener call throws.
        View view = inflater.inflate(R.layout.fragment_tabnewthree, container, false);

        // Asks the input method service to hide the soft keyboard for this view's window;
        // HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly in place.
        if(view!=null){
            ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }

        pictureRecyclerView=view.findViewById(R.id.get_picture_recyclerview);
        re_mian_text=view.findViewById(R.id.re_mian_text);
        main_coment=view.findViewById(R.id.main_coment);
        img_task=view.findViewById(R.id.img_task);

        camera_tran=view.findViewById(R.id.camera_tran);
        re_cramer=view.findViewById(R.id.re_cramer);

        start_save=view.findViewById(R.id.start_save);
        main_no_text_top=view.findViewById(R.id.main_no_text_top);
        main_no_text_bot=view.findViewById(R.id.main_no_text_bot);

        // These reads repeat the ones in onResume so the fields hold stored values even before the
        // first resume. Their order does not matter, since each helper touches only its own field.
        myResultSharedPref1 = getActivity().getSharedPreferences("MyResult1", Context.MODE_PRIVATE);
        getDataFromPrefshare1();

        myResultSharedPref12 = getActivity().getSharedPreferences("MyResult12", Context.MODE_PRIVATE);
        getDataFromPrefshare12();

        myPraiseSharedPref10 = getActivity().getSharedPreferences("MySuccessed", Context.MODE_PRIVATE);
        getDateFromSharedPrefSucceed();

        myPraiseSharedPref6 = getActivity().getSharedPreferences("MySuccessed2", Context.MODE_PRIVATE);
        getDateFromSharedPrefSucceed2();


        myUseSharedPref = getActivity().getSharedPreferences("MyUse",Context.MODE_PRIVATE);
        getDateFromSharedPrefUse();

        // The first shake starts 5 s after the view is created. shakeRunnable then posts itself every
        // 3 s until onDestroy clears the handler; a new view drops the old view's runnable first.
        handler.removeCallbacks(shakeRunnable);
        handler.postDelayed(shakeRunnable,5000);

        //首先校验读写存储器动态权限，之后控制是否可以访问相册
        re_mian_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the storage flag on each tap, so a permanent denial recorded in
                // onRequestPermissionsResult takes effect without waiting for the next resume.
                getDataFromPrefshare12();
                // Below API 23 this listener does nothing. Storage access there comes from the
                // install, and checkReadPermission does not load the grid on those versions either.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Three outcomes: permission held builds the grid; flag 12 (a permanent
                    // denial) offers the settings screen; anything else shows an explanation
                    // dialog whose confirm button issues the system request.
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        //没有权限
                            //需要跳转到设置界面去打开访问相册权限
                            if (resultcode12==12){
                                // The positive button opens permission settings through
                                // startpolicySetting; the negative button only closes the dialog.
                                ShowDialog showDialog = new ShowDialog();
                                showDialog.show2(getActivity(),"获取读写存储权限失败",
                                        "获取读写存储权限失败，请前往“设置→权限管理”中开启相机权限。", new ShowDialog.OnBottomClickListener() {
                                    @Override
                                    public void positive() {
                                        startpolicySetting(getActivity());
                                    }

                                    @Override
                                    public void negative() {
                                    }
                                });
                            }else {
                                ShowDialog showDialog = new ShowDialog();
                                // Confirming requests both storage permissions under code 102, the
                                // value onRequestPermissionsResult checks to record a permanent
                                // storage denial.
                                showDialog.show6(getActivity(), "权限说明", "为保证您能从相册列表选取图片进行翻译服务，需要访问您的读写存储权限。", new ShowDialog.OnBottomClickListener() {
                                    @Override
                                    public void positive() {
                              //第一次请求读写存储时弹出对话框，同意还是拒绝对话框

                                        ActivityCompat.requestPermissions(getActivity(),
                                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        102);
                                    }

                                    @Override
                                    public void negative() {
                                        }

                                });
                            }
                    } else {
                        //有权限
                            getRecyclerViewData();
                    }
                }
            }
        });

        // Wires the remaining buttons; every view it uses must already be bound above.
        getOnclick();

        return view;
    }

    private void getOnclick() {
        // Asks the user through a dialog and, on confirm, opens this app's store page via
        // goToMarket.
        main_coment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDialog1 showDialog = new ShowDialog1();
                showDialog.show8(getContext(), "命运之手：", "程序猿小哥哥也不容易\n最后那根头发能不能保住就看你的了！！", new ShowDialog1.OnBottomClickListener() {
                    @Override
                    public void positive() {
                        goToMarket();
                    }

                    @Override
                    public void negative() {
                    }
                });
            }
        });
         start_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(),WordActivity.class);
                intent.putExtra("item",10);
                startActivity(intent);
            }
        });

         // Both camera buttons share this logic: successed_code2 decides whether the unlock check
         // applies, then a camera permission check chooses between opening EnglishSearchActivity1,
         // showing the explanation dialog that requests the permission, or offering settings.
         camera_tran.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // Refreshes both unlock values from storage on each tap. resultcode1 is not
                 // re-read here, so the camera denial flag is the one loaded by the last
                 // onCreateView or onResume.
                 getDateFromSharedPrefSucceed();
                 getDateFromSharedPrefSucceed2();

                 // Example: successed_code2=0 goes to the else branch and checks only the
                 // permission; successed_code2=1 with successed_code=0 shows the task dialog;
                 // successed_code2=1 with successed_code=100 checks the permission.
                 if (successed_code2>=1){
                     if (successed_code==100){
                         // Below API 23 this branch is skipped entirely, so the tap has no effect
                         // there.
                         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                             //检查有无相机权限
                             if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                                     != PackageManager.PERMISSION_GRANTED) {
                                 //没有权限
                                 if (resultcode1==30){
                                     ShowDialog showDialog = new ShowDialog();
                                     showDialog.show2(getActivity(),"获取相机权限失败",
                                             "获取相机权限失败，请前往“设置→权限管理”中开启相机权限。", new ShowDialog.OnBottomClickListener() {
                                         @Override
                                         public void positive() {
                                             startpolicySetting(getActivity());
                                         }

                                         @Override
                                         public void negative() {
                                         }
                                     });
                                 }else{
                                     ShowDialog showDialog = new ShowDialog();
                                     // Request code 1 matches the camera branch of
                                     // onRequestPermissionsResult, which records a permanent
                                     // denial as 30.
                                     showDialog.show6(getActivity(), "权限使用说明", "为保证您能正常地使用拍照翻译功能，需要申请您的相机使用权限。", new ShowDialog.OnBottomClickListener() {
                                         @Override
                                         public void positive() {
                                             ActivityCompat.requestPermissions(getActivity(),
                                                     new String[]{Manifest.permission.CAMERA}, 1);
                                         }

                                         @Override
                                         public void negative() {
                                         }
                                     });

                                 }

                             } else {
                                 //有权限
                                 Intent intent8=new Intent(getContext(),EnglishSearchActivity1.class);
                                 startActivity(intent8);
                             }
                         }
                     }else{
                         // Reached when the unlock check applies and successed_code is not 100;
                         // confirm opens TaskActivity, cancel only closes the dialog.
                         ShowDialog1 showDialog2 = new ShowDialog1();
                         showDialog2.show(getContext(), "免费好礼：", "试用次数已使用完毕\n请完成任务后将无限次数免费翻译！！", new ShowDialog1.OnBottomClickListener() {
                             @Override
                             public void positive() {
                                 Intent intent5 = new Intent(getContext(), TaskActivity.class);
                                 startActivity(intent5);
                             }

                             @Override
                             public void negative() {

                             }
                         });

                     }

                 }else{
                     // With successed_code2 at 0 the camera path opens without the unlock check,
                     // again only on API 23 and above.
                     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                         //检查有无相机权限
                         if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                                 != PackageManager.PERMISSION_GRANTED) {
                             //没有权限
                             if (resultcode1==30){
                                 ShowDialog showDialog = new ShowDialog();
                                 showDialog.show2(getActivity(),"获取相机权限失败",
                                         "获取相机权限失败，请前往“设置→权限管理”中开启相机权限。", new ShowDialog.OnBottomClickListener() {
                                     @Override
                                     public void positive() {
                                         startpolicySetting(getActivity());
                                     }

                                     @Override
                                     public void negative() {
                                     }
                                 });
                             }else{
                                 ShowDialog showDialog = new ShowDialog();
                                 showDialog.show6(getActivity(), "权限说明", "为保证您能正常地使用拍照翻译功能，需要申请您的相机使用权限。", new ShowDialog.OnBottomClickListener() {
                                     @Override
                                     public void positive() {
                                         ActivityCompat.requestPermissions(getActivity(),
                                                 new String[]{Manifest.permission.CAMERA}, 1);
                                     }

                                     @Override
                                     public void negative() {
                                     }
                                 });

                             }

                         } else {
                             //有权限
                             Intent intent8=new Intent(getContext(),EnglishSearchActivity1.class);
                             startActivity(intent8);
                         }
                     }
                 }

             }
         });

        // Same flow as camera_tran, step for step; a change to one listener needs the same change
        // in the other to keep both buttons consistent.
        re_cramer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDateFromSharedPrefSucceed();
                getDateFromSharedPrefSucceed2();

                if (successed_code2>=1){
                    if (successed_code==100){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            //检查有无相机权限
                            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                                    != PackageManager.PERMISSION_GRANTED) {
                                //没有权限
                                if (resultcode1==30){
                                    ShowDialog showDialog = new ShowDialog();
                                    showDialog.show2(getActivity(),"获取相机权限失败",
                                            "获取相机权限失败，请前往“设置→权限管理”中开启相机权限。", new ShowDialog.OnBottomClickListener() {
                                        @Override
                                        public void positive() {
                                            startpolicySetting(getActivity());
                                        }

                                        @Override
                                        public void negative() {
                                        }
                                    });
                                }else{
                                    ShowDialog showDialog = new ShowDialog();
                                    showDialog.show6(getActivity(), "权限说明", "为保证您能正常地使用拍照翻译功能，需要申请您的相机使用权限。", new ShowDialog.OnBottomClickListener() {
                                        @Override
                                        public void positive() {
                                            ActivityCompat.requestPermissions(getActivity(),
                                                    new String[]{Manifest.permission.CAMERA}, 1);
                                        }

                                        @Override
                                        public void negative() {
                                        }
                                    });

                                }

                            } else {
                                //有权限
                                Intent intent8=new Intent(getContext(),EnglishSearchActivity1.class);
                                startActivity(intent8);
                            }
                        }
                    }else{
                        ShowDialog1 showDialog2 = new ShowDialog1();
                        showDialog2.show(getContext(), "免费好礼：", "试用次数已使用完毕\n请完成任务后将无限次数免费翻译！！", new ShowDialog1.OnBottomClickListener() {
                            @Override
                            public void positive() {
                                Intent intent5 = new Intent(getContext(), TaskActivity.class);
                                startActivity(intent5);
                            }

                            @Override
                            public void negative() {

                            }
                        });

                    }

                }else{
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //检查有无相机权限
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            //没有权限
                            if (resultcode1==30){
                                ShowDialog showDialog = new ShowDialog();
                                showDialog.show2(getActivity(),"获取相机权限失败",
                                        "获取相机权限失败，请前往“设置→权限管理”中开启相机权限。", new ShowDialog.OnBottomClickListener() {
                                    @Override
                                    public void positive() {
                                        startpolicySetting(getActivity());
                                    }

                                    @Override
                                    public void negative() {
                                    }
                                });
                            }else{
                                ShowDialog showDialog = new ShowDialog();
                                showDialog.show6(getActivity(), "权限说明", "为保证您能正常地使用拍照翻译功能，需要申请您的相机使用权限。", new ShowDialog.OnBottomClickListener() {
                                    @Override
                                    public void positive() {
                                        ActivityCompat.requestPermissions(getActivity(),
                                                new String[]{Manifest.permission.CAMERA}, 1);
                                    }

                                    @Override
                                    public void negative() {
                                    }
                                });

                            }

                        } else {
                            //有权限
                            Intent intent8=new Intent(getContext(),EnglishSearchActivity1.class);
                            startActivity(intent8);
                        }
                    }
                }


            }
        });
    }

    /**
     * Each run starts one shake and schedules the next run 3000 ms later, so shakes start 3 s
     * apart whatever the animation length. It posts to the field handler, so removing callbacks
     * there is what stops the loop.
     */
    Runnable shakeRunnable = new Runnable() {
        @Override
        public void run() {
            // Scales between 0.9 and 1.1 over 1000 ms while rocking ±10 degrees.
            startShakeByView(img_task, 0.9f, 1.1f, 10, 1000);
            handler.postDelayed(this,3000);
        }
    };

    /**
     * @param view 抖动的View
     * @param min 缩小的倍数
     * @param max 放大的倍数
     * @param angle 旋转的角度
     * @param durationMillis 一次抖动的时长 毫秒
     */
    private void startShakeByView(View view, float min, float max, float angle, long durationMillis) {
        // This constructor scales about the view's top-left corner (pivot 0,0), so the icon grows
        // toward the right and bottom rather than from its center.
        ScaleAnimation scaleAnimationX = new ScaleAnimation(min, max, min, max);
        RotateAnimation rotateAnimation = new RotateAnimation(-angle, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationX.setDuration(durationMillis);
        // Each rotation pass lasts a tenth of the scale time; a repeat count of 10 with REVERSE
        // gives 11 passes swinging back and forth. For 1000 ms: 11 × 100 ms = 1100 ms of rocking,
        // slightly longer than the 1000 ms scale.
        rotateAnimation.setDuration(durationMillis / 10);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setRepeatCount( 10);
        // false lets each child keep its own interpolator instead of sharing one set on the
        // AnimationSet.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimationX);
        animationSet.addAnimation(rotateAnimation);
        view.startAnimation(animationSet);
    }


    /**
     * Loops over PERMISSIONS_CAMERA and, for any entry not yet granted, requests the whole array
     * under code 1; with the single camera entry this issues at most one request.
     */
    private void requestPermission() {
        for (String permission:PERMISSIONS_CAMERA){
            if(ContextCompat.checkSelfPermission(getContext(),
                    permission) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(getActivity(),PERMISSIONS_CAMERA,1);
            }
        }
    }
    /**
     * 启动应用的设置
     * @param context
     */
    public void startpolicySetting(Context context){
        // Tries an explicit settings component first; if starting it throws, for example because
        // no such activity exists on the device, the catch falls back to the standard app details
        // screen.
        try {
            // The action is this app's package name; the explicit component set below is what
            // decides the target activity.
            Intent intent = new Intent(context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A device maker's permission manager screen; on devices without it startActivity
            // throws ActivityNotFoundException, which the catch below handles.
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            goIntentSetting(getContext());
        }
    }

    /**
     * 跳转到权限设置界面
     */
    private void goIntentSetting(Context context) {
        // Builds the standard ACTION_APPLICATION_DETAILS_SETTINGS intent, whose data is a package:
        // URI naming this app, where the user can grant permissions by hand. A failure to start is
        // only logged.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to 0 when nothing is stored, meaning no permanent camera denial has been recorded.
     */
    private void getDataFromPrefshare1() {
        resultcode1 = myResultSharedPref1.getInt(Result_TEXT1, 0);
        Log.i("resultcode1",""+resultcode1);
    }

    /**
     * Defaults to 0, so the successed_code==100 checks fail until the value 100 is stored under
     * SUCCESSED_TEXT.
     */
    private void getDateFromSharedPrefSucceed() {
        successed_code= myPraiseSharedPref10.getInt(SUCCESSED_TEXT, 0);
    }

    /**
     * Defaults to 0, which makes the camera buttons skip the unlock check.
     */
    private void getDateFromSharedPrefSucceed2() {
        successed_code2= myPraiseSharedPref6.getInt(SUCCESSED_TEXT2, 0);
    }




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 目的是只要返回APP后重新校验动态读存储权限
     */
    private void checkReadPermission() {
        // On API 23 and up, without READ_EXTERNAL_STORAGE re_mian_text stays visible for the user
        // to tap; with it re_mian_text hides and the grid is rebuilt. Below 23 neither happens, so
        // the grid is not filled from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                re_mian_text.setVisibility(View.VISIBLE);
            }else {
                re_mian_text.setVisibility(View.GONE);
                getRecyclerViewData();
            }
        }
    }

    /**
     * Each call replaces the layout manager, the image data and the adapter, then starts a new
     * background scan. It runs on every resume while storage permission is held and on each
     * permitted re_mian_text tap, so the grid reloads each time.
     */
    private void getRecyclerViewData() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),3);//3列，表格布局
        pictureRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with the sets of an empty ImageContent so the grid can be attached at
        // once; onPostExecute later swaps in the scanned sets via taggle.
        imgcontent =new ImageContent();
        imageadapter = new ImageAdapter(getActivity(),imgcontent.getImageSets());
        pictureRecyclerView.setAdapter(imageadapter);
        // The scan runs off the UI thread; the code that follows does not wait for it to finish.
        new GetImageGroup().execute();
        if (imageadapter.equals(null)){
            re_mian_text.setVisibility(View.VISIBLE);
        }else {
            re_mian_text.setVisibility(View.GONE);
        }
        // Clicks depend on usecount and successed_code: below 1 the picker always opens; after
        // that only successed_code 100 opens it, otherwise the task dialog appears. Example on a
        // fresh install: USE_TEXT is 0, the first tap opens the picker and picking stores 1; the
        // next tap, with successed_code 0, shows the task dialog.
        imageadapter.setOnRvItemClickListener(new ImageAdapter.OnImageItemClickListener() {
            @Override
            public void onItemClick(int position) {
               //翻译
                if (usecount<1){
                    // Copies lang in order, so the which index returned by the picker is used
                    // directly as an index into lang.
                    List<String> drawDataList1 = new ArrayList<>();
                    for (String s:lang){
                        drawDataList1.add(s);
                    }
                    exitDialog = new SwListDialog(getContext(), drawDataList1);
                    exitDialog.setItemListener(new SwListDialog.ItemListener() {
                        @Override
                        public void click(int which, String s) {
                            // Example: which=4 gives 法语 and the code fra; which=1 gives 英语 and en.
                            // The code travels to PhotoTranslateActivity1 as the "to" extra.
                            language_to=lang[which];
                            if (language_to.equals("中文")){
                                to="zh";
                            }else if (language_to.equals("英语")){
                                to="en";
                            }else if (language_to.equals("日语")){
                                to="jp";
                            }else if (language_to.equals("韩语")){
                                to="kor";
                            }else if (language_to.equals("法语")){
                                to="fra";
                            }else if (language_to.equals("西班牙语")){
                                to="spa";
                            }else if (language_to.equals("俄语")){
                                to="ru";
                            }else if (language_to.equals("葡萄牙语")){
                                to="pt";
                            }else if (language_to.equals("德语")){
                                to="de";
                            }else if (language_to.equals("意大利语")){
                                to="it";
                            }else if (language_to.equals("丹麦语")){
                                to="dan";
                            }else if (language_to.equals("荷兰语")){
                                to="nl";
                            }else if (language_to.equals("马来语")){
                                to="may";
                            }else if (language_to.equals("瑞典语")){
                                to="swe";
                            }else if (language_to.equals("印尼语")){
                                to="id";
                            }else if (language_to.equals("波兰语")){
                                to="pl";
                            }else if (language_to.equals("罗马尼亚语")){
                                to="rom";
                            }else if (language_to.equals("土耳其语")){
                                to="tr";
                            }else if (language_to.equals("希腊语")){
                                to="el";
                            }else if (language_to.equals("匈牙利语")){
                                to="hu";
                            }else{
                                to="zh";
                            }
                            if (to!=null){
                                // position indexes imagelist of the current imgcontent, which is
                                // the scanned result once onPostExecute has run.
                                imagepath = imgcontent.imagelist.get(position).path;
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), PhotoTranslateActivity1.class);
                                intent.putExtra("image",imagepath);
                                intent.putExtra("to",to);
                                startActivity(intent);
                                exitDialog.dismiss();
                                if (usecount==0){
                                    usecount++;
                                }
                                // The stored count, not the in-memory field, is read, incremented
                                // and written back, so each translation adds one to USE_TEXT;
                                // apply writes to disk asynchronously, while the in-memory field
                                // is already updated.
                                usecount=myUseSharedPref.getInt(USE_TEXT, 0);
                                usecount+=1;
                                SharedPreferences.Editor editor=myUseSharedPref.edit();
                                editor.putInt(USE_TEXT,usecount);
                                editor.apply();
                                getDateFromSharedPrefSucceed();
                            }

                        }
                    });
                    exitDialog.show();

                }else{
                    // Same picker flow as above, reachable after the free use only when
                    // successed_code is 100; it also bumps the stored count on each translation.
                    if (successed_code==100){
                        List<String> drawDataList1 = new ArrayList<>();
                        for (String s:lang){
                            drawDataList1.add(s);
                        }
                        exitDialog = new SwListDialog(getContext(), drawDataList1);
                        exitDialog.setItemListener(new SwListDialog.ItemListener() {
                            @Override
                            public void click(int which, String s) {
                                language_to=lang[which];
                                if (language_to.equals("中文")){
                                    to="zh";
                                }else if (language_to.equals("英语")){
                                    to="en";
                                }else if (language_to.equals("日语")){
                                    to="jp";
                                }else if (language_to.equals("韩语")){
                                    to="kor";
                                }else if (language_to.equals("法语")){
                                    to="fra";
                                }else if (language_to.equals("西班牙语")){
                                    to="spa";
                                }else if (language_to.equals("俄语")){
                                    to="ru";
                                }else if (language_to.equals("葡萄牙语")){
                                    to="pt";
                                }else if (language_to.equals("德语")){
                                    to="de";
                                }else if (language_to.equals("意大利语")){
                                    to="it";
                                }else if (language_to.equals("丹麦语")){
                                    to="dan";
                                }else if (language_to.equals("荷兰语")){
                                    to="nl";
                                }else if (language_to.equals("马来语")){
                                    to="may";
                                }else if (language_to.equals("瑞典语")){
                                    to="swe";
                                }else if (language_to.equals("印尼语")){
                                    to="id";
                                }else if (language_to.equals("波兰语")){
                                    to="pl";
                                }else if (language_to.equals("罗马尼亚语")){
                                    to="rom";
                                }else if (language_to.equals("土耳其语")){
                                    to="tr";
                                }else if (language_to.equals("希腊语")){
                                    to="el";
                                }else if (language_to.equals("匈牙利语")){
                                    to="hu";
                                }else{
                                    to="zh";
                                }
                                if (to!=null){
                                    imagepath = imgcontent.imagelist.get(position).path;
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), PhotoTranslateActivity1.class);
                                    intent.putExtra("image",imagepath);
                                    intent.putExtra("to",to);
                                    startActivity(intent);
                                    exitDialog.dismiss();
                                    if (usecount==0){
                                        usecount++;
                                    }
                                    usecount=myUseSharedPref.getInt(USE_TEXT, 0);
                                    usecount+=1;
                                    SharedPreferences.Editor editor=myUseSharedPref.edit();
                                    editor.putInt(USE_TEXT,usecount);
                                    editor.apply();
                                    getDateFromSharedPrefSucceed();
                                }

                            }
                        });
                        exitDialog.show();
                    }else{
                        // Shown when the free use is spent and successed_code is not 100; confirm
                        // opens TaskActivity.
                        ShowDialog1 showDialog4 = new ShowDialog1();
                        showDialog4.show(getContext(), "免费好礼：", "试用次数已使用完毕\n请完成任务后将不限次数免费翻译！！", new ShowDialog1.OnBottomClickListener() {
                            @Override
                            public void positive() {
                                Intent intent5 = new Intent(getContext(), TaskActivity.class);
                                startActivity(intent5);
                            }

                            @Override
                            public void negative() {

                            }
                        });
                    }

                }


            }
        });
    }

    /**
     * Started only from getRecyclerViewData. The context field initializer runs at construction on
     * the calling thread, so the fragment must be attached when the task is created.
     */
    private class GetImageGroup extends AsyncTask<String,Void,ImageContent> {
        // 在主线程取好Context：扫描途中页面分离时 getContext() 为 null
        private final Context context = getContext().getApplicationContext();

        @Override
        protected void onPreExecute() {
        }


        @Override
        protected ImageContent doInBackground(String... params) {
            // The list from ImageEditUtil.getAllPhotos is wrapped in a new ImageContent under the
            // group name "ALL" and returned to onPostExecute.
            return new ImageContent("ALL", ImageEditUtil.getAllPhotos(context));

        }

        @Override
        protected void onPostExecute(ImageContent imgc) {
            // Runs on the UI thread; replacing imgcontent here is what makes item clicks look up
            // paths in the scanned list rather than the empty starting one.
            imgcontent = imgc;
            imageadapter.taggle(imgcontent.getImageSets());
        }
    }
    /**
     * Removing every callback here stops the self-reposting shakeRunnable. Without it the handler
     * would keep animating img_task and holding this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // 关闭定时器处理
            handler.removeCallbacksAndMessages(null);
        }
    }
    /**
     * Records permanent denials by request code: 102 writes 12 to MyResult12, and 1 writes 30 to
     * MyResult1. A permission counts as permanently denied when it was refused and
     * shouldShowRequestPermissionRationale now returns false. Granted results write nothing, and
     * this method never clears a recorded flag.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

                if (requestCode==102){
                    for (int i = 0; i < permissions.length; i++) {
                            Log.i("requestCode==",""+requestCode+grantResults[i]);
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                // After a refusal this returns false when the user chose not to be
                                // asked again or policy blocks the request, so a plain denial that
                                // can still be re-asked leaves the flag unset.
                                boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i]);
                                if (!showRequestPermission) {
                                    //拒绝了并且不再提示
                                    SharedPreferences.Editor editor = myResultSharedPref12.edit();
                                    editor.putInt(Result_TEXT12, 12);
                                    editor.apply();
                                }

                            }
                    }
                }
                if (requestCode == 1) {
                    for (int i = 0; i < permissions.length; i++) {
                            Log.i("requestCode==",""+requestCode+grantResults[i]);
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i]);
                                if (!showRequestPermission) {
                                    //拒绝了并且不再提示
                                    SharedPreferences.Editor editor = myResultSharedPref1.edit();
                                    editor.putInt(Result_TEXT1, 30);
                                    editor.apply();
                                }

                            }
                    }
                }


    }
    private void goToMarket() {
        if (!TabnewThreeFragment.isMarketInstalled(getActivity())){
            Toast.makeText(getActivity(),"您的手机没有安装应用市场",Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            //根据包名跳转应用市场
            Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception while building or starting the intent shows the same no-store toast.
            Toast.makeText(getActivity(),"手机没有安装应用市场",Toast.LENGTH_SHORT).show();
        }
    }


    public static boolean isMarketInstalled(Context context){
        Intent intent=new Intent();
        intent.setData(Uri.parse("market://details?id=android.browser"));
        List<ResolveInfo>resolveInfos=context.getPackageManager().queryIntentActivities(intent
                ,PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfos.size() != 0;
    }
}
