/*
 * Shows the saved notes in a searchable list and lets the user open, edit or delete them, with a
 * native ad and a banner above. Notes are read and written through short-lived CHAOZHUO sessions,
 * each opened, used and closed within one method. The list field is the same object the adapter
 * holds, so every refresh clears and refills it in place and then notifies the adapter. Launch
 * extras can add a note and pick the title ("item" 10 or 20). Results from EditActivity add,
 * update or delete a note before the list is reloaded.
 */
package com.talvalia.myphototranslates.note;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.talvalia.myphototranslates.R;
import com.talvalia.myphototranslates.util.BannerUtil;
import com.talvalia.myphototranslates.util.ShowDialog;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Both the list item listeners and the native ad listener are this activity, so clicks, long
 * presses and ad events all arrive in the methods below.
 */
public class WordActivity extends AppCompatActivity implements View.OnClickListener, NativeExpressAD.NativeExpressADListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
    private Context context=this;
    private EditText et_serachinput;
    private RelativeLayout serach_note, re_search,serach_down;
    private ImageView img_colsesearch;
    private RelativeLayout no_back;
    /**
     * note_id and returnMode are copied from the launch intent by getData; a missing extra gives 0
     * and -1 respectively.
     */
    long note_id;
    int returnMode;
    private RelativeLayout re_text;//无文档
    private ListView listView;
    private TextView main_no_text_top,common_tv_title;
    private NoteAdapter adapter;
    /**
     * Created once in initData and handed to the adapter; replacing it with a new list would leave
     * the adapter showing the old one.
     */
    private List<Note> list;
    private Handler handler = new Handler();
    /**
     * Taken from the "item" extra with default 0; only 10 and 20 change the screen.
     */
    private int item;
    @Override
    public void onResume() {
        super.onResume();
        showOrHideTip();
        // getData is the only place item is set, so it must run before the title switch below. It
        // re-reads the same launch intent on every resume.
        getData();
        Log.i("item==",item+"");
        // For example item 20 sets the text, then finishes this screen and starts WordActivity1 in
        // its place. finish only marks the activity as finishing, so the startActivity call after
        // it still runs.
        if(item==10) {
            common_tv_title.setText("文档记录");
            main_no_text_top.setText("还没有任何文档记录哦～");
            serach_note.setVisibility(View.VISIBLE);
        }else if(item==20){
            common_tv_title.setText("保存文档");
            main_no_text_top.setText("文档已经保存成功\n可在文档记录中查看");
            serach_note.setVisibility(View.VISIBLE);
            finish();
            Intent intent=new Intent(this,WordActivity1.class);
            startActivity(intent);//进入新页面的意图
        }

    }

    private void getData() {
        Intent intent = getIntent();
         returnMode = intent.getIntExtra("mode", -1);
          note_id = intent.getLongExtra("id", 0);
        item=intent.getIntExtra("item", 0);
        // Only an intent that sends mode 0 adds a note; without a "mode" extra nothing is added. A
        // missing "tag" becomes 1.
        if (returnMode == 0) {
            String content = intent.getStringExtra("content");
            String time = intent.getStringExtra("time");
            String title = intent.getStringExtra("title");
            int tag = intent.getIntExtra("tag", 1);
            Note note = new Note(content, time, title, tag);
            // A new instance is opened and closed around the single insert, as in every other
            // database call here.
            CHAOZHUO chaozhuo=new CHAOZHUO(context);
                chaozhuo.open();
                chaozhuo.addNote(note);
                chaozhuo.close();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().hide();//隐藏掉整个ActionBar
        }
        StatusColor(true);
        setContentView(R.layout.activity_word);
        // Must be assigned before refreshAd, because onADLoaded adds the ad view to this
        // container.
        container = this.findViewById(R.id.container);

        // 1. 初始化AD
        isPreloadVideo = false;//是否预加载视频
        refreshAd();
        FrameLayout express_container = findViewById(R.id.express_container);
        BannerUtil bannerUtil = new BannerUtil();
        // The banner goes into its own express_container, separate from the native ad container.
        bannerUtil.Bannershow(this, "YOUR_BANNER_POS_ID", express_container, 390, 80);
        getViewData();
        initData();
        // This must follow initData, which assigns re_text; called earlier, showOrHideTip would
        // dereference a null view.
        showOrHideTip();
    }

    private void initData() {
        re_text = findViewById(R.id.re_text);
        listView = findViewById(R.id.listView);
        serach_note = findViewById(R.id.serach_note);
        re_search = findViewById(R.id.re_search);
        common_tv_title = findViewById(R.id.common_tv_title);
        img_colsesearch = findViewById(R.id.img_colsesearch);
        serach_down = findViewById(R.id.serach_down);
        et_serachinput = findViewById(R.id.et_serachinput);
         main_no_text_top = findViewById(R.id.main_no_text_top);
        // The list starts empty; refreshListView fills it only after the adapter is attached, so
        // the first notify reaches the ListView.
        list = new ArrayList<Note>();
        adapter = new NoteAdapter(context, list);
        listView.setAdapter(adapter);
        refreshListView();
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // Opening search makes the input focusable and focused, swaps the title and search icon
        // for the search bar, and shows the search button.
        serach_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_serachinput.setFocusable(true);
                et_serachinput.setFocusableInTouchMode(true);
                et_serachinput.requestFocus();
                re_search.setVisibility(View.VISIBLE);
                common_tv_title.setVisibility(View.GONE);
                serach_note.setVisibility(View.GONE);
                serach_down.setVisibility(View.VISIBLE);
            }
        });
        // Closing reverses the swap, clears the input and re-runs the adapter filter with the now
        // empty text.
        img_colsesearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_serachinput.setFocusable(false);
                et_serachinput.setFocusableInTouchMode(false);
                et_serachinput.requestFocus();
                re_search.setVisibility(View.GONE);
                common_tv_title.setVisibility(View.VISIBLE);
                serach_note.setVisibility(View.VISIBLE);
                serach_down.setVisibility(View.GONE);
                et_serachinput.setText("");
                adapter.getFilter1().filter(et_serachinput.getText().toString());
            }
        });
        // Filtering happens only when this button is tapped, not on each keystroke.
        serach_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.getFilter1().filter(et_serachinput.getText().toString());
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The action depends on the "mode" extra in the result, not on requestCode. For example
        // mode 1 with id 7 builds a Note from the extras, gives it id 7 and updates that row; mode
        // 0 inserts; mode 2 deletes a Note that holds only the id. Any other mode changes nothing,
        // though the list is still reloaded.
        int mode = data.getIntExtra("mode", -1);
        long id = data.getLongExtra("id", 0);
        if (mode == 1) {
            String content = data.getStringExtra("content");
            String time = data.getStringExtra("time");
            String title = data.getStringExtra("title");
            // As in getData, a missing "tag" becomes 1.
            int tag = data.getIntExtra("tag", 1);
            Note note = new Note(content, time, title, tag);
            note.setId(id);
            CHAOZHUO chaozhuo=new CHAOZHUO(context);
                chaozhuo.open();
                chaozhuo.updataNote(note);
                chaozhuo.close();
        } else if (mode == 0) {
            String content = data.getStringExtra("content");
            String time = data.getStringExtra("time");
            String title = data.getStringExtra("title");
            int tag = data.getIntExtra("tag", 1);
            Note note = new Note(content, time, title, tag);
            CHAOZHUO chaozhuo=new CHAOZHUO(context);
                chaozhuo.open();
                chaozhuo.addNote(note);
                chaozhuo.close();
        }else if(mode==2){
            Note note = new Note();
            note.setId(id);
                CHAOZHUO chaozhuo=new CHAOZHUO(this);
                chaozhuo.open();
                chaozhuo.removeNote(note);
                chaozhuo.close();
        }
        //刷新UI
        refreshListView();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reloads every note from the database, so any earlier search filter result is discarded along
     * with the old contents.
     */
    public void refreshListView() {
        CHAOZHUO chaozhuo=new CHAOZHUO(context);
            chaozhuo.open();
            list.clear();
            list.addAll(chaozhuo.getAllNotes());
            chaozhuo.close();
        adapter.notifyDataSetChanged();//刷新数据集
    }

    /**
     * The tip view is shown when the list is null or empty and hidden when it has at least one
     * note.
     */
    private void showOrHideTip() {
        if (list != null && list.size() > 0) {
            re_text.setVisibility(View.GONE);
        } else {
            re_text.setVisibility(View.VISIBLE);
        }
    }

    private void getViewData() {
        no_back = findViewById(R.id.no_back);
        // The back control only finishes the activity; it returns no result.
        no_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * No view registers the activity itself as its click listener; every listener above is an
     * anonymous class.
     */
    @Override
    public void onClick(View v) {
    }

    //设置状态栏
    private void settingActionBar() {
        //隐藏标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Android requires requestWindowFeature before setContentView, so this can only take
        // effect if called earlier than that.
        this.getSupportActionBar().hide();

        //透明状态栏和导航栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 19
            // From API 19 both system bars become translucent so the layout can draw behind them.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    //设置标题栏字颜色
    private void StatusColor(boolean dark) {
        // This applies from API 23, where the light status bar flag exists. setSystemUiVisibility
        // replaces all system UI flags rather than adding to them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dark) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏黑色字体
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);//恢复状态栏白色字体
            }
        }
    }

    // listview  item单击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks from any other AdapterView are ignored.
        if (parent.getId() == R.id.listView) {
            Note note = (Note) parent.getItemAtPosition(position);
            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra("id", note.getId());
            intent.putExtra("content", note.getContent());
            intent.putExtra("time", note.getTime());
            intent.putExtra("tag", note.getTag());
            intent.putExtra("title",note.getTitle());
            // The note's fields and id go to EditActivity with mode 3; what happens afterwards is
            // decided by the mode EditActivity puts in its result.
            intent.putExtra("mode", 3);
            startActivityForResult(intent, 3);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showDeleteDialog((Note) parent.getItemAtPosition(position));
        // Returning true consumes the long press so no item click follows it.
        return true;
    }
    private void showDeleteDialog(final Note note) {
        ShowDialog showDialog=new ShowDialog();
        showDialog.show5(this, "提示：", "确定删除此条记录内容吗?", new ShowDialog.OnBottomClickListener() {
            @Override
            public void positive() {
                CHAOZHUO chaozhuo=new CHAOZHUO(context);
                chaozhuo.open();
                // The row is removed before the reload, and the tip is updated after it, so the
                // tip sees the new list size.
                chaozhuo.removeNote(note);
                chaozhuo.close();
                refreshListView();
                showOrHideTip();
                Log.d("test", "删除成功 ");
            }

            @Override
            public void negative() {

            }
        });
    }
    /**
     * 设置广告容器
     */
    private ViewGroup container;
    private NativeExpressADView nativeExpressADView;
    private NativeExpressAD nativeExpressAD;
    private boolean isPreloadVideo;
    /**
     * 请求一条广告，展示一条广告
     */
    private void refreshAd() {
        try {
            // This activity receives the load callbacks, with the size from getMyADSize and the id
            // from getPosId.
            nativeExpressAD = new NativeExpressAD(this, getMyADSize(), getPosId(), this);
            // Requests exactly one ad, which onADLoaded reads as adList.get(0).
            nativeExpressAD.loadAD(1);
        } catch (NumberFormatException e) {
        }
    }

    private ADSize getMyADSize() {
        // Spans the full width and lets the ad choose its own height.
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // The previous ad view is destroyed before a new one replaces it, and the container is
        // emptied, so at most one ad is shown.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        nativeExpressADView = adList.get(0);
        // When preloading is on, the ad is kept in the field but not added or rendered.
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

    @Override
    public void onADClosed(NativeExpressADView adView) {
        // Removes the ad views but leaves the container visible.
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
        // Releases whichever ad view was last loaded.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }
    @Override
    public void onNoAD(AdError error) {

    }

    private String getPosId() {
        return "YOUR_NATIVE_POS_ID";
    }
}
