/*
 * Shows the menu for the tables a waiter serves. The title bar keeps only the back button and
 * title. One entry opens ChooseTableActivity and closes this screen, and two other entries only
 * show a toast.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.utility.MessageHelper;

/**
 * @category选择桌位的菜单
 */
public class ChooseTableMenu extends BaseActivity {
    private ImageView backButton, searchIcon;
    private TextView titleText, menuText;
    private ExpandableListView tableList;

    /**
     * The search icon and menu text of the shared title bar are hidden, so back is the only title
     * action.
     */
    private void initViews() {
        tableList = findViewById(R.id.activity_service_table_expandable);
        backButton = findViewById(R.id.activity_choose_table_menu_title).findViewById(R.id.includ_title_imageView);
        titleText = findViewById(R.id.activity_choose_table_menu_title).findViewById(R.id.includ_title_tv_title);
        searchIcon = findViewById(R.id.activity_choose_table_menu_title).findViewById(R.id.includ_title_iv_search);
        searchIcon.setVisibility(View.GONE);
        menuText = findViewById(R.id.activity_choose_table_menu_title).findViewById(R.id.includ_title_tv_menu);
        menuText.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText("我服务的桌位");
        findViewById(R.id.choose_table_menu_list_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling finish() after starting the chooser removes this menu from the back
                // stack, so pressing back from the chooser does not return here.
                startActivity(new Intent(ChooseTableMenu.this, ChooseTableActivity.class));
                finish();
            }
        });
        // This entry and the next open nothing; they only show a toast.
        findViewById(R.id.choose_table_menu_xiaoxi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageHelper.showShortToast("功能尚未添加");
            }
        });
        findViewById(R.id.choose_table_menu_saoma).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageHelper.showShortToast("功能尚未添加");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_table_menu);
        initViews();
    }
}
