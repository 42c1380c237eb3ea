/*
 * Collects the head count for a table before ordering starts. The "TableName" extra holds a table
 * id, which is looked up in the "mTableIDtoName" map from PrefsCache to get the display name shown
 * after the area name. The count is picked in PeopleNum and written into the label by
 * onActivityResult. The submit button checks the count and opens MenuFoods with the area, table
 * name, table id and count.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.utility.MessageHelper;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import java.util.Map;

public class OrderMeal extends BaseActivity {
    private ImageView backButton;
    private TextView tableNameView;
    private TextView peopleNumView;
    private View peopleNumLayout;
    private Button submitButton;
    private View marketLayout;
    private String areaName;
    /**
     * Table id taken from the "TableName" extra; it is used both as the map key and as the TableID
     * passed on.
     */
    private String tableId;
    private Map<String, String> tableIdToName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_meal);
        backButton = (ImageView) findViewById(R.id.order_meal_back);
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 桌台名信息显示
        Intent intent = getIntent();
        areaName = intent.getStringExtra("AreaName");
        tableId = intent.getStringExtra("TableName");

        // TableIDtoNameMap
        tableIdToName = PrefsCache.getMap(getApplicationContext(),"mTableIDtoName");

        tableNameView = (TextView) findViewById(R.id.order_meal_table_name);
        // The title joins area and table name with a middle dot; area "A" and table name "3" show
        // as "A·3".
        tableNameView.setText(areaName + "·" + tableIdToName.get(tableId));

        // 就餐人数输入
        peopleNumView = (TextView) findViewById(R.id.order_meal_people_num);
        peopleNumView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showPeopleNumPicker();
            }
        });
        peopleNumLayout = findViewById(R.id.order_meal_people_num_view);
        peopleNumLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showPeopleNumPicker();
            }
        });

        // 下单按钮
        submitButton = (Button) findViewById(R.id.order_meal_xiadan);
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty count shows the fill-in toast, a count below 100 continues, and 100 or
                // more shows the too-many toast; for example "12" opens MenuFoods and "100" does
                // not.
                if(peopleNumView.getText().toString().trim().length() < 1) {
                    MessageHelper.showShortToast("请填写就餐人数");
                }else if(Long.valueOf(peopleNumView.getText().toString().trim()) < 100) {
                    // 进入点餐界面
                    Intent intent = new Intent();
                    intent.putExtra("AreaName", areaName);
                    // MenuFoods receives the resolved name under TableName and the raw id under
                    // TableID.
                    intent.putExtra("TableName", tableIdToName.get(tableId));
                    intent.putExtra("TableID", tableId);
                    intent.putExtra("eatNum", peopleNumView.getText().toString().trim());
                    intent.setClass(OrderMeal.this, MenuFoods.class);
                    startActivity(intent);
                }else {
                    MessageHelper.showShortToast("就餐人数过多，请重新填写！");
                }
            }
        });

        // 超市商品区域
        marketLayout = findViewById(R.id.order_meal_market);
    }

    private void showPeopleNumPicker() {
        Intent intent = new Intent();
        intent.setClass(OrderMeal.this, PeopleNum.class);
        intent.putExtra("peopleNum", peopleNumView.getText().toString().trim());
        // The choice comes back as request 10003 with result 10004 and updates the label.
        startActivityForResult(intent, 10003);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code leaves the label unchanged.
        if (requestCode == 10003 && resultCode == 10004) {
            String peopleNum = data.getStringExtra("peopleNum");
            peopleNumView.setText(peopleNum);
        }
    }
}
