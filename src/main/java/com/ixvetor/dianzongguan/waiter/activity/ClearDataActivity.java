/*
 * Asks the user to confirm clearing stored data on a dialog-like screen. Tapping the outer
 * backdrop or the dismiss text closes it without changes. The confirm text removes the SystemInfor
 * entry from PrefsCache and then closes.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

/**
 * @category清理数据
 */
public class ClearDataActivity extends Activity {
    /**
     * The outer backdrop. Taps that land on it, outside the inner panel, close the screen.
     */
    View clearView;//最外层整个布局
    TextView dismissText, sureText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_data);
        clearView = findViewById(R.id.clear_data_view);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // After finish() the backdrop is set fully transparent (alpha 0 in the ARGB
                // string) while the screen closes.
                clearView.setBackgroundColor(Color.parseColor("#00000000"));
            }
        });
        dismissText = findViewById(R.id.clear_data_dis);
        dismissText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                clearView.setBackgroundColor(Color.parseColor("#00000000"));
            }
        });
        // An empty listener on the inner panel consumes its taps, so they do not reach clearView
        // and close the screen.
        findViewById(R.id.relativeLayout6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        sureText = findViewById(R.id.clear_data_sure);
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the SystemInfor key is removed, and other stored values stay.
                PrefsCache.remove(ClearDataActivity.this, "SystemInfor");
                finish();
                clearView.setBackgroundColor(Color.parseColor("#00000000"));
            }
        });
    }
}
