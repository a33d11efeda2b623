/*
 * Lists the notes stored through CHAOZHUO in a NoteAdapter, with an empty-state text, a search bar
 * that filters the adapter, a native express ad and a banner. onCreate finds the views and fills
 * the list. Each onResume reads the launching intent's "item" extra to pick the title texts, and
 * for mode 0 it stores the note carried in the extras. Tapping a row opens EditActivity, and the
 * "mode" extra of its result (0 add, 1 update, 2 remove) is applied to storage before the list
 * reloads. A long press asks for confirmation and then removes the note.
 */
package com.talvalia.myphototranslates.note;

import android.annotation.SuppressLint;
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
import androidx.appcompat.app.AlertDialog;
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
 * 文档功能界面
 */
public class WordActivity1 extends AppCompatActivity implements View.OnClickListener,
        NativeExpressAD.NativeExpressADListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
    private RelativeLayout no_back;
    private RelativeLayout re_text;
    private RelativeLayout re_search;
    private RelativeLayout serach_note;
    private RelativeLayout serach_down;
    private EditText et_serachinput;
    private ListView listView;
    private ImageView img_colsesearch;
    /*广告条*/
    private ViewGroup container;
    private TextView common_tv_title;
    private NoteAdapter adapter;
    /**
     * The same instance is handed to the adapter in initData, so refreshListView refills it in
     * place rather than replacing it; a new list object would leave the adapter showing stale
     * rows.
     */
    private List<Note> list;
    private Context context = this;
    private TextView main_no_text_top;
    private Handler handler=new Handler();
    long note_id;
    /**
     * Set by getData from the launching intent on every onResume; a missing "mode" reads as -1.
     */
    int returnMode;
    /**
     * 10 or 20 selects the title and empty texts in onResume; any other value, including the
     * default 0 when the extra is absent, leaves them unchanged.
     */
    private int  item;
    private NativeExpressAD nativeExpressAD;
    /**
     * The last loaded ad view, kept so it can be destroyed before a replacement is shown and in
     * onDestroy.
     */
    private NativeExpressADView nativeExpressADView;
    /**
     * Read in onADLoaded: false means the loaded ad is added to the container and rendered at
     * once, true would only keep it.
     */
    private boolean isPreloadVideo;//预加载
    @Override
    public void onClick(View v) {

    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs before getData; if getData stores a note it calls showOrHideTip again itself, so
        // the tip matches the reloaded list.
        showOrHideTip();
        getData();
        Log.i("item==", item+"");
        if(item==10){
            common_tv_title.setText("文档记录");
            main_no_text_top.setText("还没有任何文档记录哦～");
            serach_note.setVisibility(View.VISIBLE);
        }else if(item==20){
            common_tv_title.setText("保存文档");
            main_no_text_top.setText("文档已经保存成功\n可在文档记录中查看");
            serach_note.setVisibility(View.VISIBLE);
        }
    }
    private void getData(){
        Intent intent = getIntent();
        returnMode = intent.getIntExtra("mode", -1);
        note_id = intent.getLongExtra("id", 0);
        item=intent.getIntExtra("item",0);
        // A missing "mode" extra reads as -1, so only an intent that sends mode 0 takes this branch
        // and stores a note built from the extras, once: the extra is then dropped, and the list
        // reloaded to show it.
        if (returnMode == 0) {
            String content = intent.getStringExtra("content");
            String time = intent.getStringExtra("time");
            String title = intent.getStringExtra("title");
            // A missing tag extra becomes 1.
            int tag = intent.getIntExtra("tag", 1);
            Note note = new Note(content, time, title, tag);
            CHAOZHUO crud = new CHAOZHUO(context);
            crud.open();
            crud.addNote(note);
            crud.close();
            intent.removeExtra("mode");
            refreshListView();
            showOrHideTip();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        StatusColor(true);
        setContentView(R.layout.activity_word);
        container = this.findViewById(R.id.container);
        // Must be set before the ad arrives, because the asynchronous onADLoaded decides from it
        // whether to show the view.
        isPreloadVideo = false;		// 不预加载
        refreshAd();

        FrameLayout bannerContainer=this.findViewById(R.id.express_container);
        BannerUtil bannerUtil=new BannerUtil();
        bannerUtil.Bannershow(WordActivity1.this,"YOUR_BANNER_POS_ID",bannerContainer,300,60);
        getViewData();
        // initData must run before showOrHideTip, which reads re_text and list, and before
        // onResume, which sets texts on views found there.
        initData();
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
        // The list and adapter must exist before refreshListView on the next lines, which fills
        // the list and notifies the adapter.
        list = new ArrayList<Note>();
        adapter = new NoteAdapter(context, list);
        listView.setAdapter(adapter);
        refreshListView();
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        serach_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening search makes the input focusable and focused, swaps the title and search
                // button for the search row, and shows the confirm button.
                et_serachinput.setFocusable(true);
                et_serachinput.setFocusableInTouchMode(true);
                et_serachinput.requestFocus();
                re_search.setVisibility(View.VISIBLE);
                common_tv_title.setVisibility(View.GONE);
                serach_note.setVisibility(View.GONE);
                serach_down.setVisibility(View.VISIBLE);
            }
        });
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
                // The text is cleared before filtering, so the adapter's filter receives an empty
                // query when search is closed.
                et_serachinput.setText("");
                CharSequence s = et_serachinput.getText().toString();
                adapter.getFilter1().filter(s);
            }
        });
        serach_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filtering runs only when this button is tapped, not while the user types.
                CharSequence s = et_serachinput.getText().toString();
                adapter.getFilter1().filter(s);
            }
        });
    }
    //处理编辑界面返回的结果：1 修改，0 添加，2 删除
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A result with no "mode" extra gives -1, matches no branch and changes nothing in
        // storage, but the list is still reloaded below.
        int modeid = data.getIntExtra("mode", -1);
        long itemid = data.getLongExtra("id", 0);
        if (modeid == 1) {

            String content = data.getStringExtra("content");
            String time = data.getStringExtra("time");
            String title = data.getStringExtra("title");
            int tag = data.getIntExtra("tag", 1);
            Note note = new Note(content, time, title, tag);
            // The returned id is set on the rebuilt note so updataNote targets the existing row
            // instead of adding a new one.
            note.setId(itemid);
            CHAOZHUO crud = new CHAOZHUO(context);
            crud.open();
            crud.updataNote(note);
            crud.close();
        } else if (modeid == 0) {
            String content = data.getStringExtra("content");
            String time = data.getStringExtra("time");
            String title = data.getStringExtra("title");
            int tag = data.getIntExtra("tag", 1);
            Note note = new Note(content, time, title, tag);
            CHAOZHUO crud = new CHAOZHUO(context);
            crud.open();
            crud.addNote(note);
            crud.close();

        }else if (modeid == 2) {
            // Removal needs only the id, so an otherwise empty note is passed.
            Note note = new Note();
            note.setId(itemid);
            CHAOZHUO crud = new CHAOZHUO(this);
            crud.open();
            crud.removeNote(note);
            crud.close();

        }
        // The empty tip is not updated here; onResume, which Android calls after this result, runs
        // showOrHideTip.
        refreshListView();
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Opens the store, replaces the shared list's contents with getAllNotes, closes the store and
     * then notifies the adapter; callers refresh the empty tip themselves.
     */
    public void refreshListView() {
        CHAOZHUO crud = new CHAOZHUO(context);
        crud.open();
        list.clear();
        list.addAll(crud.getAllNotes());
        crud.close();
        adapter.notifyDataSetChanged();
    }
    //文档记录是否显示
    private void showOrHideTip() {
        // re_text shows only when the list is null or empty; the null check covers calls before
        // initData has created it.
        if (list != null && list.size() > 0) {
            re_text.setVisibility(View.GONE);
        } else {
            re_text.setVisibility(View.VISIBLE);
        }
    }
    //返回界面
    private void getViewData() {
        no_back = findViewById(R.id.no_back);
        no_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void settingActionBar(){
        // Android requires requestWindowFeature before content is set, so this takes effect only
        // when it runs ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
    @SuppressWarnings("deprecation")
    @SuppressLint("ObsoleteSdkInt")
    private void StatusColor(final boolean light) {
        // The light status bar flag is applied from SDK 23, where it exists; lower versions keep
        // the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (light) {
                // setSystemUiVisibility replaces all current flags with the given value instead of
                // adding to them.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            }
        }
    }
    @SuppressWarnings("ConstantConditions")
    //列表点击
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows of listView are handled; clicks from any other adapter view are ignored.
        if (parent.getId() == R.id.listView) {
            Note note = (Note) parent.getItemAtPosition(position);
            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra("id", note.getId());
            intent.putExtra("content", note.getContent());
            intent.putExtra("time", note.getTime());
            intent.putExtra("tag", note.getTag());
            intent.putExtra("title",note.getTitle());
            // Mode 3 tells EditActivity it is editing an existing note; the result's own "mode"
            // extra, not request code 3, decides what onActivityResult does.
            intent.putExtra("mode", 3);

            startActivityForResult(intent, 3);
        }
    }
    //列表长按
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        //显示对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The item is taken from the adapter at the pressed position, so after a search filter it
        // is the visible row's note.
        final Note note = (Note) parent.getItemAtPosition(position);
        showDeleteDialog(note);
        // Returning true consumes the long press, so onItemClick does not also fire and open the
        // editor.
        return true;
    }
    private void showDeleteDialog(final Note note) {
        new ShowDialog()
                .show5(this, "提示：", "确定删除此条记录内容吗?", new ShowDialog.OnBottomClickListener() {
                    @Override
                    public void positive() {
                        // On confirm the note is removed, the list is reloaded and the tip is
                        // updated; cancelling leaves everything as it was.
                        CHAOZHUO crud = new CHAOZHUO(context);
                        crud.open();
                        crud.removeNote(note);
                        crud.close();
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
     * 广点通广告初始化
     */
    private void refreshAd() {
        try {
            // A NumberFormatException from creating or loading is swallowed, leaving the screen
            // without an ad; other exceptions are not caught.
            nativeExpressAD = new NativeExpressAD(this, getMyADSize(), getPosId(), this);
            // One ad is requested, which is why onADLoaded uses only the first view of the list.
            nativeExpressAD.loadAD(1);
        } catch (NumberFormatException e) {
        }
    }

    private ADSize getMyADSize() {
        // 采用原生广告默认宽度和自适应高度
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    // 拉取广告成功的回调
    @Override
    public void onADLoaded(List<NativeExpressADView> nativeExpressADViews) {
        if (nativeExpressADView != null) {
            // The previous ad view is destroyed before the new one replaces it, so only one is
            // held at a time.
            nativeExpressADView.destroy();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        nativeExpressADView = nativeExpressADViews.get(0);
        // With preloading off the ad is shown and rendered at once; with it on the view is only
        // kept.
        if (!isPreloadVideo) {
            container.addView(nativeExpressADView);
            nativeExpressADView.render();
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // The view is taken off the screen but stays referenced in nativeExpressADView until the
        // next load or onDestroy destroys it.
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad view kept by the last onADLoaded, if one arrived.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }

    private String getPosId() {
        // The position id handed to NativeExpressAD in refreshAd.
        return "YOUR_NATIVE_POS_ID";
    }
}
