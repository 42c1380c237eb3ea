/*
 * Shows an about screen with a title bar, the app name and its version. onCreate sets the layout
 * first, then initStatusBar finds the title bar views and hides its search icon and menu text. It
 * wires the back button to finish and fills both text views.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.R;

/**
 * @category关于我们：应用名称和版本号
 */
public class AboutUsActivity extends BaseActivity {
    private ImageView backButton, searchIcon;
    private TextView titleText, menuText, nameText, versionText;

    /**
     * 标题栏只留返回键和标题，名称和版本号从 PackageManager 读取
     */
    private void initStatusBar() {
        // The title bar views are looked up inside the included R.id.about_us_title view. This
        // method must run after setContentView, or these lookups find nothing.
        backButton = findViewById(R.id.about_us_title).findViewById(R.id.includ_title_imageView);
        titleText = findViewById(R.id.about_us_title).findViewById(R.id.includ_title_tv_title);
        searchIcon = findViewById(R.id.about_us_title).findViewById(R.id.includ_title_iv_search);
        searchIcon.setVisibility(View.GONE);
        menuText = findViewById(R.id.about_us_title).findViewById(R.id.includ_title_tv_menu);
        menuText.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText("关于我们");

        nameText = findViewById(R.id.about_us_name);
        versionText = findViewById(R.id.about_us_version);
        PackageManager packageManager = getPackageManager();
        nameText.setText(getApplicationInfo().loadLabel(packageManager));
        try {
            // The version name comes from this package's own PackageInfo. If the lookup throws
            // NameNotFoundException, the stack trace is printed and the version text keeps
            // whatever the layout gave it.
            versionText.setText("版本号：" + packageManager.getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initStatusBar();
    }
}
