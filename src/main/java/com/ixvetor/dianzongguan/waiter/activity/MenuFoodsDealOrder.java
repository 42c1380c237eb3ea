/*
 * Lets the waiter review and edit the dishes picked for a table before confirming. The list from
 * the "sky" extra is shown through ConfirmOrderAdapter, and its callbacks drive the screen: a
 * remark tap opens OrderMarked for one dish, a zero count removes that dish, and a submit opens
 * MenuAgainSure with the selected dishes and table data. Leaving by the back icon, the back key or
 * the delete dialog returns the current list under "MenuFoodsDealOrder" with result 10002, emptied
 * in the delete case. The order number shown is the stored "order_code" plus one.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.adapter.ConfirmOrderAdapter;
import com.ixvetor.dianzongguan.waiter.bean.AimMenuFoodsBean;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import java.io.Serializable;
import java.util.List;

// 已点菜品处理界面
public class MenuFoodsDealOrder extends BaseActivity {
    private ImageView backButton;
    private ImageView deleteButton;
    private TextView nameView;
    private TextView numView;
    private TextView codeView;
    /**
     * The launching intent, reused as the result intent, so the reply carries the original extras
     * plus the edited list.
     */
    private Intent intent;
    private ListView listView;
    /**
     * Shared with the adapter; setMarked and remove edit it in place, and those edits are what the
     * caller receives on exit.
     */
    private List<AimMenuFoodsBean> foods;
    private String tableName;
    private String eatNum;
    private String tableID;
    private ExpandableListView expandableList;

    /**
     * Position of the dish whose remark is being edited, kept as text between onRemarkClick and
     * onActivityResult.
     */
    String selectedIndex = "";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10005 && resultCode == 10006) {
            String remark = data.getStringExtra("remark");
            // Parses the saved position back into an index and stores the remark on that dish;
            // leaving OrderMarked by its back icon sends no 10006 result, so nothing changes.
            foods.get(Integer.valueOf(selectedIndex.trim())).setMarked(remark);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_foods_deal_order);
        backButton = (ImageView) findViewById(R.id.menu_foods_left_back);
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle sendBundle = new Bundle();
                // The list is cast to Serializable because putSerializable requires it; the caller
                // reads it back under the same key.
                sendBundle.putSerializable("MenuFoodsDealOrder", (Serializable) foods);
                intent.putExtras(sendBundle);
                setResult(10002, intent);
                finish();
            }
        });

        deleteButton = (ImageView) findViewById(R.id.menu_foods_delte);
        deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(MenuFoodsDealOrder.this)
                        .title("提示")
                        .titleGravity(GravityEnum.CENTER)
                        .content("确定删除所点菜品吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .contentGravity(GravityEnum.CENTER)

                        .positiveColor(getResources().getColor(R.color.text_theme_yellow))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Bundle sendBundle = new Bundle();
                                // Clearing before sending returns an empty list, so the caller
                                // gets zero dishes.
                                foods.clear();
                                sendBundle.putSerializable("MenuFoodsDealOrder", (Serializable) foods);
                                intent.putExtras(sendBundle);
                                setResult(10002, intent);
                                finish();
                            }
                        })
                        .show();
            }
        });
        nameView = (TextView) findViewById(R.id.menu_oder_name);
        numView = (TextView) findViewById(R.id.menu_oder_num);
        codeView = (TextView) findViewById(R.id.menu_oder_code);
        // Shows the stored day number plus one; with nothing stored the label reads "NO.1".
        codeView.setText("NO." + (PrefsCache.getInt(getApplicationContext(), "order_code",0) +1));
        listView = (ListView) findViewById(R.id.menu_foods_deal_order);

        expandableList = (ExpandableListView) findViewById(R.id.menu_foods_deal_order_ex);
        intent = getIntent();
        foods = (List<AimMenuFoodsBean>) intent.getSerializableExtra("sky");
        tableName = intent.getStringExtra("tableName");
        nameView.setText(tableName);
        eatNum = intent.getStringExtra("eatNum");
        tableID = intent.getStringExtra("tableID");
        numView.setText(eatNum + "人");


        final ConfirmOrderAdapter adapter = new ConfirmOrderAdapter(this, foods);
        expandableList.setAdapter(adapter);
        adapter.setRemarkListener(new ConfirmOrderAdapter.OnRemarkClickListener() {
            @Override
            public void onRemarkClick(int position) {
                selectedIndex = position + "";
                Intent intent = new Intent();
                intent.setClass(MenuFoodsDealOrder.this, OrderMarked.class);
                intent.putExtra("remark", foods.get(position).getMarked());
                // Flag "dan" selects the single-item title in OrderMarked.
                intent.putExtra("flag", "dan");
                startActivityForResult(intent, 10005);
            }
        });

        adapter.setCartListener(new ConfirmOrderAdapter.OnCartChangedListener() {
            @Override
            public void onCartChanged(List<AimMenuFoodsBean> selected, Boolean isSubmit, String tablePrice) {
                // Only a submit event opens MenuAgainSure; other cart changes need no action here.
                if (isSubmit == true) {
                    // 先跳转到一个过渡页面,在点击提交下单后,再跳转到订单显示界面
                    Intent intent = new Intent();
                    Bundle sendBundle = new Bundle();
                    intent.setClass(MenuFoodsDealOrder.this, MenuAgainSure.class);
                    sendBundle.putSerializable("sky", (Serializable) selected);
                    intent.putExtra("tableName", tableName);
                    intent.putExtra("eatNum", eatNum);
                    intent.putExtra("tableID", tableID);
                    // The total comes from the adapter's callback, not from this screen.
                    intent.putExtra("tablePrice", tablePrice);
                    intent.putExtras(sendBundle);
                    startActivity(intent);
                }
            }
        });

        adapter.setZeroListener(new ConfirmOrderAdapter.OnZeroCountListener() {
            @Override
            public void onItemCountZero(boolean isZero, int index) {
                if (isZero == true) {
                    // Every group is collapsed before the removal, because removing one entry
                    // shifts the index of each group after it.
                    for(int i = 0 ; i < adapter.getGroupCount() ; i++){
                        expandableList.collapseGroup(i);
                    }
                    foods.remove(index);
                    // Hands the shortened list back to the adapter so the view refreshes.
                    adapter.setItems(foods);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back-key event returns the list; repeated key events fall through to
        // super unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Bundle sendBundle = new Bundle();
            sendBundle.putSerializable("MenuFoodsDealOrder", (Serializable) foods);
            intent.putExtras(sendBundle);
            setResult(10002, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
