/*
 * Shows the tables a waiter serves, grouped by dining area, using choices saved in PrefsCache.
 * collectSelectedTables reads the saved areas, tables, check states and names, keeps the checked
 * table ids, and packs them into one String array per area with the area index as the last
 * element. onCreate builds the expandable list once. Every onResume posts message 0 to the
 * handler, which rebuilds the list, saves the result under "childData", expands every group and
 * toggles the empty-state view. The adapter's empty callback posts its count back to the same
 * handler.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.adapter.ServiceTableAdapter;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServiceTableAcitivty extends BaseActivity {
    //    我的桌位界面的控件
    private ImageView backView;
    private TextView titleText;
    private ImageView searchView;
    private TextView menuText;
    private ExpandableListView expandableList;
    private TextView addTableText;
    private TextView okText;

    //    数据的集合
    private String[] groupAreaNames;
    private List<List<String[]>> childTables;   //各区域的桌子数据
    /**
     * Keyed by table id and matched against element 0 of each childTables row. A value of true
     * means the table is checked.
     */
    private Map<String, Boolean> checkBoxStatus;
    private Map<String, String> tableIdToName; //regionID tableID  需要桌子名字
    //    用来承载expandlistView的桌号 在逻辑上解决有选中的台号
    List<String[]> selectedTables;

    //    ExpandListView的适配器
    private ServiceTableAdapter tableAdapter;
    //    没有桌号的显示界面
    private View noDataView;
    private TextView addTableButton;


    //    初始化我的桌位界面的控件
    private void initViews() {
        // This button and addTableText both open ChooseTableMenu without asking for a result. New
        // choices appear through the rebuild on the next onResume.
        noDataView = findViewById(R.id.service_table_no_data);
        addTableButton = (TextView) findViewById(R.id.service_table_add_table);
        addTableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServiceTableAcitivty.this, ChooseTableMenu.class);
                startActivity(intent);
            }
        });

/*this viewAdd table button*/
        expandableList = (ExpandableListView) findViewById(R.id.activity_service_table_expandable);
        addTableText = (TextView) findViewById(R.id.activity_service_table_add_table);
        addTableText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServiceTableAcitivty.this, ChooseTableMenu.class);
                startActivity(intent);
            }
        });
        backView = (ImageView) findViewById(R.id.activity_service_table_title).findViewById(R.id.includ_title_imageView);
        titleText = (TextView) findViewById(R.id.activity_service_table_title).findViewById(R.id.includ_title_tv_title);
        searchView = (ImageView) findViewById(R.id.activity_service_table_title).findViewById(R.id.includ_title_iv_search);
        searchView.setVisibility(View.GONE);
        menuText = (TextView) findViewById(R.id.activity_service_table_title).findViewById(R.id.includ_title_tv_menu);
        menuText.setVisibility(View.GONE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText("我服务的桌位");
        okText = (TextView) findViewById(R.id.activity_service_table_ok);
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceTableAcitivty.this.finish();
            }
        });
    }

    //    此方法是做逻辑处理（从各个区域里把被选中的提取出来）将处理好的数据返回给ExplanList 调用initExpandeListView方法
    public List<String[]> collectSelectedTables() {

        //        读取保存的数据
        childTables = PrefsCache.getList(this, "childTableDetail");
        // Every call re-reads all four values, replacing the fields that the adapters and the
        // handler use afterwards.
        groupAreaNames = PrefsCache.getStringArray(this, "groupAreaName");
        checkBoxStatus = PrefsCache.getMap(this, "mCheckBoxStatus");
        tableIdToName = PrefsCache.getMap(this, "mTableIDtoName");
//        从checkBoxStatus里提取被选择的桌号 将被选择的桌号存取到一个数组里面
        if (childTables != null && groupAreaNames != null && checkBoxStatus != null && !checkBoxStatus.isEmpty() && tableIdToName != null) {
            // Scratch buffer for checked ids, with room for at most 1024. When the loop ends, k is
            // the number of checked ids.
            String[] tableCode = new String[1024];
            int k = 0;
            for (String s : checkBoxStatus.keySet()) {
                if (checkBoxStatus.get(s)) {
                    tableCode[k] = s;
                    k++;
                }
            }

            // Copies the k used slots into an array of exact size. Their order follows the map's
            // key iteration order.
            String[] selectedIds = new String[k];
            for (int i = 0; i < k; i++) {
                selectedIds[i] = tableCode[i];
                Log.e("service ", "tableCode" + selectedIds[i]);
            }
            List<Integer> areaIndexes = new ArrayList<Integer>();
            List<String> matchedIds = new ArrayList<String>();
/*实现的逻辑：从被选中的桌号提取出所在的区域 然后把真正的区域号  桌被台名 另外分别存在集合中*/
            for (int j = 0; j < childTables.size(); j++) {
                for (int p = 0; p < childTables.get(j).size(); p++) {
                    for (int k2 = 0; k2 < selectedIds.length; k2++) {
                        // Element 0 of a row is the table id. The outer loop walks the areas in
                        // order, so areaIndexes never decreases and entries from one area sit next
                        // to each other, which the run splitting below depends on. A table id that
                        // appears in two areas is recorded once for each area.
                        if (childTables.get(j).get(p)[0].equals(selectedIds[k2])) {
                            areaIndexes.add(j);
                            matchedIds.add(selectedIds[k2]);
                            Log.e("serviecsss", "获得的区域名字" + j + "桌号：" + "tableCode[k]" + selectedIds[k2] + "k==" + k2);
                        }
                    }
                }
            }
            /* 把相同的区域号分开 存起来 放在selectTables*/
            selectedTables = new ArrayList<String[]>();
            //        把桌号分开存在二维数组里面 这个数组的第二维表示跟桌号所在的区域 第一维表示所有的桌号
            int count = 0;
            // Splits the rows into runs of the same area. Example: areaIndexes [0,0,2] and matchedIds
            // [a,b,c] give ["a","b","0"] at l=1. The last run is handled after the loop.
            for (int l = 0; l < areaIndexes.size() - 1; l++) {
                // A change of area ends the run that covers positions count to l.
                if (!areaIndexes.get(l).equals(areaIndexes.get(l + 1))) {
                    String[] areaTables = new String[l - count + 1 + 1]; //多一位存区域号
                    for (int l2 = 0; l2 < areaTables.length; l2++) {
//        最后一位存区域号    l以及之前的才是桌号也就是第一维
                        if (l2 == areaTables.length - 1) {
                            // When count is above 0, the index l2 + count - 1 in the last slot
                            // equals l, the run's final entry. Example: with areaIndexes [0,1,1,3]
                            // and matchedIds [a,b,c,d], at l=2 with count 1 this builds
                            // ["b","c","1"].
                            areaTables[l2] = String.valueOf(areaIndexes.get(l2 + count - 1));
                        } else {  //存桌号
                            areaTables[l2] = matchedIds.get(l2 + count);
                        }
                    }
                    selectedTables.add(areaTables);
                    // count marks where the next run starts.
                    count = l + 1;
                    Log.e("测试：", l + "....." + l + "1");
                }
            }
            // Holds positions from count to the end, plus the area slot; continuing the example,
            // count 3 gives ["d","3"]. With no matches, areaIndexes is empty and count stays 0, so
            // this becomes a one-slot array left null, which the handler reads as no tables.
            String[] lastAreaTables = new String[areaIndexes.size() - count + 1];
            for (int l3 = 0; l3 < lastAreaTables.length; l3++) {
                if (l3 == lastAreaTables.length - 1) {
                    if (areaIndexes.size() > 0) { //　没有选中的桌号时不填写
                        lastAreaTables[l3] = String.valueOf(areaIndexes.get(count));
                        Log.e("真正的结果", lastAreaTables[l3]);
                    }
                } else {
                    if (areaIndexes.size() > 0) { //　没有选中的桌号时不填写
                        if (count < 1) {
                            lastAreaTables[l3] = matchedIds.get(l3 + count);
                        } else {
                            lastAreaTables[l3] = matchedIds.get(l3 + count);
                        }
                    }
                }
            }
            // Added every time the guard passes, so a built list is never empty.
            selectedTables.add(lastAreaTables);
            // 打印selectTables里的数据测试
            for (int m = 0; m < selectedTables.size(); m++) {
                for (int n = 0; n < selectedTables.get(m).length; n++) {
                    Log.e("解雇测试", selectedTables.get(m)[n] + "桌子名字 " + tableIdToName.get(selectedTables.get(m)[n]));
                }
            }
        }
        // When the guard fails, the field is returned unchanged: null before any successful build,
        // and otherwise the list from the previous call.
        return selectedTables;
    }

    //    此方法专门做initExplanlist
    private void initExpandableList() {
//        获取initStatusBar的数据
        selectedTables = collectSelectedTables();
        // In onCreate this is the first call, so a non-null result means the guard passed and the
        // maps are set. Groups built here start collapsed; the rebuild that onResume triggers
        // expands them.
        if (selectedTables != null) {
            Log.e("creat", "加载expandable");
            if (!checkBoxStatus.isEmpty() && childTables != null) {
//            把数据写到adapter里面
                tableAdapter = new ServiceTableAdapter(this, tableIdToName, selectedTables, childTables, checkBoxStatus, groupAreaNames);
//            去掉分组前面的指示器
                expandableList.setGroupIndicator(null);
//            Add the listView
                expandableList.setAdapter(tableAdapter);
                Log.e("creat", "加载expandable");
//                点击group居然消失   可是点击Item又可以 所有这里要禁止点击Group
                expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    // Returning true marks the group tap as handled, so the list never expands or
                    // collapses a group on tap. The listener belongs to the list view, so it stays
                    // in place when the handler later swaps adapters.
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        return true;
                    }
                });
            }
        } else {
            Log.e("crnullt11", "加载expandable11111111111111111111111111111111111111111111111111111111");
        }

    }

    //    定义一个handler接受区域选择区域这边的回调
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created on the main thread and uses its looper, so this code runs
            // there. Only what == 0 triggers a rebuild; any other value, including a non-zero
            // count from the empty callback, is ignored.
            switch (msg.what) {
                case 0://           此数据是我的桌位界面每次初始化
                    selectedTables = collectSelectedTables();
                    if (selectedTables != null) {
                        // One group whose first slot is null is the no-match result of
                        // collectSelectedTables, so the placeholder view replaces the add-table
                        // link.
                        if (selectedTables.size() == 1 && selectedTables.get(0)[0] == null) {
                            addTableText.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        } else {
                            addTableText.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.GONE);
                        }
                        // Saved under "childData" after every rebuild, including the one-slot
                        // no-match result.
                        PrefsCache.putList(ServiceTableAcitivty.this.getApplicationContext(), selectedTables, "childData");
                        Log.e("@@@@@@@@@@@@@@@@@ ", "执行测试");

                        if (!checkBoxStatus.isEmpty() && childTables != null) {
                            Log.e("dddddd", "运行在hander里了");
//            把数据写到adapter里面
                            tableAdapter = new ServiceTableAdapter(ServiceTableAcitivty.this, tableIdToName, selectedTables, childTables, checkBoxStatus, groupAreaNames);
                            // The callback passes its count back as the message code, so a count
                            // of 0 triggers this same rebuild.
                            tableAdapter.setCallback(new ServiceTableAdapter.OnEmptyListener() {
                                @Override
                                public void onEmpty(int count) {
                                    handler.sendEmptyMessage(count);
                                }
                            });
//            去掉分组前面的指示器
                            expandableList.setGroupIndicator(null);
//            Add the listView
                            expandableList.setAdapter(tableAdapter);
//                展开所有分组
                            for (int i = 0; i < tableAdapter.getGroupCount(); i++) {
                                expandableList.expandGroup(i);
                            }
                        }
                    } else {
                        // A null result means nothing has been built yet. Only the add-table link
                        // is hidden; the placeholder keeps the state set in the layout.
                        addTableText.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_table_acitivty);
        initViews();
        initExpandableList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The message is posted rather than handled inline, so the rebuild runs after onResume
        // returns. Coming back from ChooseTableMenu also lands here.
        handler.sendEmptyMessage(0);
    }
}
