package com.talvalia.myphototranslates.note;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvalia.myphototranslates.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文档编辑界面：保存返回 mode 1，删除返回 mode 2，其它方式离开返回 mode -1
 */
public class EditActivity extends AppCompatActivity {
    private EditText et_title, et_content;
    private TextView edit_back, edit_save, edit_delete;
    private long id;
    private int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_edit);
        et_title = findViewById(R.id.et_title);
        et_content = findViewById(R.id.et_content);
        edit_back = findViewById(R.id.edit_back);
        edit_save = findViewById(R.id.edit_save);
        edit_delete = findViewById(R.id.edit_delete);

        Intent intent = getIntent();
        id = intent.getLongExtra("id", 0);
        tag = intent.getIntExtra("tag", 1);
        et_title.setText(intent.getStringExtra("title"));
        et_content.setText(intent.getStringExtra("content"));

        //默认结果：没有改动（返回键、返回按钮都走这里）
        Intent nothing = new Intent();
        nothing.putExtra("mode", -1);
        setResult(RESULT_CANCELED, nothing);

        edit_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("mode", 1);
                data.putExtra("content", et_content.getText().toString());
                data.putExtra("title", et_title.getText().toString());
                data.putExtra("time", timeStr());
                data.putExtra("tag", tag);
                data.putExtra("id", id);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        edit_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("mode", 2);
                data.putExtra("id", id);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    //当前时间
    private String timeStr() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date());
    }
}
