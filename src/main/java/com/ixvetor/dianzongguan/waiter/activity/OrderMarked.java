/*
 * Edits a remark and hands it back to the caller. The incoming "remark" extra pre-fills the field
 * with the cursor at its end, and "flag" picks the title: "zheng" gives the whole-order title, and
 * any other value gives the single-item one. Confirming returns the trimmed text and the same flag
 * with result 10006. The back icon finishes without a result, so callers that check for 10006 keep
 * their old remark.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.utility.MaxLengthWatcher;

public class OrderMarked extends BaseActivity {
    private ImageView backButton;
    private Button sureButton;
    private TextView titleView;
    private EditText contentEdit;
    String markType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_marked);
        backButton = (ImageView) findViewById(R.id.order_marked_back);
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 标题栏
        titleView = (TextView) findViewById(R.id.order_marked_title_tv);
        // 输入栏
        contentEdit = (EditText) findViewById(R.id.order_marked_content);
        // 字符限制
        contentEdit.addTextChangedListener(new MaxLengthWatcher(contentEdit, 50));
        // 获取跳转传递的数据
        Intent intent = getIntent();
        String remark = intent.getStringExtra("remark");
        markType = intent.getStringExtra("flag");
        // equals is called on the flag itself, so callers must always send the "flag" extra.
        if (markType.equals("zheng")) {
            titleView.setText("整单备注");
        } else {
            titleView.setText("单品备注");
        }

        contentEdit.setText(remark);
        // The cursor is moved only for non-empty text; a null remark leaves the field empty.
        if (remark != null && remark.length() > 0) {
            contentEdit.setSelection(remark.length());
        }

        sureButton = (Button) findViewById(R.id.order_marked_sure);
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Log.e("onClick: ", contentEdit.getText().toString().trim());
                // The text is trimmed, so a remark of only spaces comes back empty.
                intent.putExtra("remark", contentEdit.getText().toString().trim());
                intent.putExtra("flag", markType);
                setResult(10006, intent);
                finish();
            }
        });
    }

}
