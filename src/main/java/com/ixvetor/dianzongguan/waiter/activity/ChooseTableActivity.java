/*
 * Lets a waiter pick the tables they serve. The screen first restores a saved selection from
 * PrefsCache. It then fetches the shop's areas and tables from the backend and shows them as an
 * expandable list of areas with checkable tables. The OkHttp callback fills areaNames, areaIds and
 * tableDetails, then posts message 0 so the handler builds ChooseTableAdapter and wires the
 * listeners on the thread that owns the views. checkedStates, keyed by table id, is the selection
 * state shared by the adapter, the child clicks and the two select buttons. Saving writes these
 * structures back to PrefsCache and opens ServiceTableAcitivty.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.adapter.ChooseTableAdapter;
import com.ixvetor.dianzongguan.waiter.bean.TableDetailedBean;
import com.ixvetor.dianzongguan.waiter.bean.TableListBean;
import com.ixvetor.dianzongguan.waiter.bean.TableSimpleDataBean;
import com.ixvetor.dianzongguan.waiter.utility.HttpUtils;
import com.ixvetor.dianzongguan.waiter.utility.MessageHelper;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;
import com.ixvetor.dianzongguan.waiter.utility.RequestParams;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @category 选择桌位
 */
public class ChooseTableActivity extends BaseActivity {
    private ImageView backButton, searchIcon;
    private TextView titleText, saveText;
    private RadioGroup stateGroup;
    /**
     * The two radio buttons act as select-all and select-none, and the code sets them to mirror
     * whether every table is checked.
     */
    private RadioButton allChooseButton, noAllChooseButton;

    private ExpandableListView tableList;
    private ChooseTableAdapter adapter;

    private String[] areaNames;//获取区域的名字
    private String[] areaIds;
    /**
     * One list per area, in the same order as areaNames. Each row is {table id, table name with a
     * leading space, people number}, and index 0 is the key used in checkedStates and the other
     * maps.
     */
    private List<List<String[]>> tableDetails;
    /**
     * A table id with no entry counts as unchecked everywhere it is read.
     */
    private Map<String, Boolean> checkedStates = new HashMap<String, Boolean>();
    private Map<String, String> tableIdToName = new HashMap<String, String>(); // key = id ,value = table_name

    /**
     * Filled from each table's status in loadTables and saved under mTableStatus.
     */
    private Map<String, String> tableStatus = new HashMap<String, String>(); //key = id,value = status
    private SharedPreferences preferences;

    /**
     * Created on the activity's thread, so messages posted from the network callback run here,
     * where touching views and the adapter is allowed. msg.what selects the case.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://将数据在listview中展示的数据
                    // Reached only after a successful, non-empty load, so the arrays hold only
                    // areas that have tables. Passing checkedStates lets the adapter show any
                    // restored selection.
                    adapter = new ChooseTableAdapter(getApplicationContext(), areaNames, areaIds, tableDetails, checkedStates);
                    // Replaces the listeners set in loadTables. The adapter now exists, so the
                    // null checks those listeners need are dropped here.
                    allChooseButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setAllChecked(true);
                            allChooseButton.setChecked(true);
                            noAllChooseButton.setChecked(false);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    noAllChooseButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setAllChecked(false);
                            allChooseButton.setChecked(false);
                            noAllChooseButton.setChecked(true);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    adapter.setSelectionListener(new ChooseTableAdapter.SelectionListener() {
                        @Override
                        public void onSelectionChanged(Map<String, Boolean> checkedMap) {
                            // Takes the adapter's map as the shared state, then scans every table.
                            // A missing entry is stored as false, and the first false entry in an
                            // area ends that area's scan and marks the flag false, while later
                            // areas are still scanned. For example, with areas A(2 tables, both
                            // checked) and B(1 unchecked), the flag ends false.
                            checkedStates = checkedMap;
                            boolean flagAllCheckBox = true; //标记所有的按钮是否被选中，如果都被选中为true，否则为false
                            for (int i = 0; i < tableDetails.size(); i++) {
                                for (int j = 0; j < tableDetails.get(i).size(); j++) {
                                    if (checkedStates.get(tableDetails.get(i).get(j)[0]) == null) {
                                        checkedStates.put(tableDetails.get(i).get(j)[0], false);
                                    }
                                    if (!checkedStates.get(tableDetails.get(i).get(j)[0])) {
                                        allChooseButton.setChecked(false);
                                        noAllChooseButton.setChecked(true);
                                        Log.e("flagAllCheckBox =", "" + flagAllCheckBox + " ");
                                        flagAllCheckBox = false;
                                        break;
                                    }
                                }
                            }
                            // Select-all ends up on only when no table in any area is unchecked.
                            // For example, one unchecked table among ten leaves select-none on.
                            if (flagAllCheckBox) {
                                Log.e("111111", "1111111");
                                allChooseButton.setChecked(true);
                                noAllChooseButton.setChecked(false);
                            } else {
                                Log.e("222222", "222222222");
                                allChooseButton.setChecked(false);
                                noAllChooseButton.setChecked(true);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                    tableList.setAdapter(adapter);
                    // Returning true consumes group taps, so areas expanded below can never be
                    // collapsed by tapping their header.
                    tableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            return true;
                        }
                    });
                    tableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                            // Row index 0 is the table id. A table with no entry is treated as
                            // unchecked, so its first tap checks it.
                            String tableId = tableDetails.get(groupPosition).get(childPosition)[0];
                            if (checkedStates.get(tableId) != null) {
                                if (checkedStates.get(tableId))
                                    checkedStates.put(tableId, false);
                                else
                                    checkedStates.put(tableId, true);
                            } else {
                                checkedStates.put(tableId, true);
                            }
                            // Checks only the tapped area. Any unchecked table there (a table never
                            // toggled counts as unchecked) clears "select all". This loop never
                            // turns "select all" back on.
                            for (int m = 0; m < tableDetails.get(groupPosition).size(); m++) {
                                if (!Boolean.TRUE.equals(checkedStates.get(tableDetails.get(groupPosition).get(m)[0]))) {
                                    allChooseButton.setChecked(false);
                                    noAllChooseButton.setChecked(true);
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            return false;
                        }
                    });
                    //默认展示父目录
                    Log.e("hsdage: ", "9999999999999999999999999999   " + areaNames.length);
                    // Expands every area once the adapter is attached. areaNames.length matches
                    // the adapter's group count because both come from the same filtered arrays.
                    for (int i = 0; i < areaNames.length; i++) {
                        tableList.expandGroup(i);
                    }

                    break;
                // Sent when the body cannot be parsed or carries an unhandled code. Case 3 comes
                // from onFailure.
                case 1: //获取数据失败
                    MessageHelper.showShortToast("接收数据失败！");
                    break;
                case 3: //网络请求失败
                    MessageHelper.showShortToast("请检查网络连接！");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置全选按钮
     *
     * @param isChecked
     */
    private void setAllChecked(boolean isChecked) {
        //isChecked：true,设置全部已经选中
        //：false,设置全部没有选中
        if (areaNames == null) return;
        // Writes isChecked for every table id in every area and returns early when no area names
        // exist yet. It assumes tableDetails holds one group for each entry in areaNames.
        for (int i = 0; i < areaNames.length; i++) {
            //店铺桌位的总区域
            if (tableDetails != null) {
                for (int j = 0; j < tableDetails.get(i).size(); j++) {
                    // 每个区域与其对应的桌位个数
                    checkedStates.put(tableDetails.get(i).get(j)[0], isChecked);
                }
            }
        }
        Log.e("********测试*****", "***********************执行了********************************");
    }

    /**
     * Sends the authenticated table-list request and installs interim select-all and select-none
     * listeners. Until the adapter exists, these listeners only change checkedStates and skip the
     * refresh.
     */
    private void loadTables() {
        preferences = getSharedPreferences("config1", MODE_PRIVATE);
        // When no shop id is stored, the empty default is sent as shop_id.
        String shopId = PrefsCache.getString(getApplicationContext(), "SHOP_ID", "");//根据店铺id获取属于该店铺的桌子信息
        Log.e("initData:yyyy ", shopId);

        HttpUtils.postRequest("https://api.waiter-backend.example/",
                RequestParams.buildAuthParams("ixvetor.shop.table.list.get", getApplicationContext()).add("shop_id", shopId).build(),
                new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // An OkHttp body can be read only once, so it is kept as a string for both logging
                // and parsing.
                String body = response.body().string();
                Gson gson = new Gson();
                Log.e("Choosed ", body);
                TableListBean tableListBean;
                // Malformed JSON becomes null here, so it reaches the failure branch instead of
                // throwing out of the callback.
                try {
                    tableListBean = gson.fromJson(body, TableListBean.class);
                } catch (JsonSyntaxException e) {
                    tableListBean = null;
                }
                // "1" is success, "-3001" triggers the account-conflict handling, and any other
                // code or an unreadable body shows the receive-failure toast.
                if (tableListBean == null) {
                    handler.sendEmptyMessage(1);
                } else if ("1".equals(tableListBean.getCode())) {
                    List<TableSimpleDataBean> list = tableListBean.getData();
                    // An empty area list posts no message, so the list keeps whatever it showed
                    // before and no toast appears.
                    if (list.size() > 0) {
                        list.get(0).getTable();
                        //list 店铺所有的区域
                        Log.e("Choosed555 ", "  总共区域 " + list.size() + "");
                        //统计有桌子的区域有多少个
                        //现将不合理的剔除
                        int count;
                        // Counts only areas with at least one table so the arrays are sized
                        // exactly. For example, 4 areas with one empty give a count of 3.
                        count = list.size();
                        for (int k = 0; k < list.size(); k++) {
                            if (list.get(k).getTable().size() < 1) {
                                count--;
                            }
                        }
                        areaNames = new String[count];
                        areaIds = new String[count];
                        tableDetails = new ArrayList();
                        // areaIndex advances only for non-empty areas, which keeps areaNames,
                        // areaIds and tableDetails aligned. With A(2 tables), B(0) and C(1), index
                        // 0 is A and index 1 is C.
                        int areaIndex = 0;
                        for (int i = 0; i < list.size(); i++) {
                            Log.e("区域的名字=", list.get(i).getArea_name());
                            if (list.get(i).getTable().size() > 0) {
                                List<String[]> arrayGroup = new ArrayList<String[]>();
                                Log.e("66666", "i==" + i + "    " + list.get(i).getArea_name());
                                areaNames[areaIndex] = list.get(i).getArea_name();
                                areaIds[areaIndex] = list.get(i).getId();
                                for (int j = 0; j < list.get(i).getTable().size(); j++) {
                                    String[] tableRow = new String[3];
                                    Log.e("sssssss=", list.get(i).getTable().get(j).getTable_name());
                                    tableRow[0] = list.get(i).getTable().get(j).getId();
                                    // The name keeps a leading space, and this padded form is also
                                    // what tableIdToName stores.
                                    tableRow[1] = " " + list.get(i).getTable().get(j).getTable_name();
                                    tableRow[2] = list.get(i).getTable().get(j).getPeople_number();
                                    Log.e("查看接受的数据", tableRow[0] + "  " + tableRow[1]);
                                    // Both maps are keyed by table id and are not cleared here, so
                                    // each load adds to or overwrites their existing entries.
                                    tableIdToName.put(tableRow[0], tableRow[1]);
                                    tableStatus.put(tableRow[0], list.get(i).getTable().get(j).getStatus());
                                    arrayGroup.add(j, tableRow);
                                }
                                tableDetails.add(areaIndex, arrayGroup);
                                areaIndex += 1;
                            }
                        }
                        // Posted only after all three structures are filled, so the handler reads
                        // them once they are complete.
                        handler.sendEmptyMessage(0);
                    }
                } else if ("-3001".equals(tableListBean.getCode())) {
                    MessageHelper.showAccountConflict(ChooseTableActivity.this);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });

        //根据用户是否选中全选选择
        allChooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllChecked(true);
                allChooseButton.setChecked(true);
                noAllChooseButton.setChecked(false);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        noAllChooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllChecked(false);
                allChooseButton.setChecked(false);
                noAllChooseButton.setChecked(true);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Finds the title bar and list views and wires the save action. It restores the earlier
     * selection in a chain: tableDetails, then areaNames, then childData and tableIdToName, each
     * read only when the one before it was found.
     */
    private void initViews() {
        stateGroup = findViewById(R.id.activity_choose_table_choose_state);
        allChooseButton = findViewById(R.id.activity_choose_table_all_choose);
        noAllChooseButton = findViewById(R.id.activity_choose_table_no_all_choose);
        backButton = findViewById(R.id.activity_choose_table_title).findViewById(R.id.includ_title_imageView);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = findViewById(R.id.activity_choose_table_title).findViewById(R.id.includ_title_tv_title);
        searchIcon = findViewById(R.id.activity_choose_table_title).findViewById(R.id.includ_title_iv_search);
        titleText.setText("选择桌位");
        searchIcon.setVisibility(View.GONE);
        saveText = findViewById(R.id.activity_choose_table_title).findViewById(R.id.includ_title_tv_menu);
        saveText.setText("保存");
        // Each structure is written only when it is non-empty, so an empty one leaves its key
        // untouched in PrefsCache. The screen then opens ServiceTableAcitivty and closes itself.
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tableDetails != null && !tableDetails.isEmpty())
                    PrefsCache.putList(ChooseTableActivity.this, tableDetails, "childTableDetail");
                if (checkedStates != null && !checkedStates.isEmpty())
                    PrefsCache.putMap(ChooseTableActivity.this, checkedStates, "mCheckBoxStatus");
                if (areaNames != null && areaNames.length > 0)
                    PrefsCache.putStringArray(ChooseTableActivity.this, areaNames, "groupAreaName");
                if (tableStatus != null && !tableStatus.isEmpty())
                    PrefsCache.putMap(ChooseTableActivity.this, tableStatus, "mTableStatus");
                if (tableIdToName != null && !tableIdToName.isEmpty())
                    PrefsCache.putMap(ChooseTableActivity.this, tableIdToName, "mTableIDtoName");

                startActivity(new Intent(ChooseTableActivity.this, ServiceTableAcitivty.class));
                finish();
            }
        });

        tableList = findViewById(R.id.activity_choose_table_expandable_list);
        tableList.setGroupIndicator(null);
        // The restored groups stay in tableDetails until a successful load replaces it.
        tableDetails = PrefsCache.getList(ChooseTableActivity.this, "childTableDetail");
        if (tableDetails == null) {
            Log.e("initiData child", "childTableDetail==null");
        } else {
            areaNames = PrefsCache.getStringArray(ChooseTableActivity.this, "groupAreaName");
            if (areaNames == null) {
                Log.e("initiData childa", "groupAreaName == null");
            } else {
                //如果保存以前选中的，获取保存的childData
                List<String[]> childData;
                // In each childData row, every string except the last is taken as a table id and
                // marked checked.
                childData = PrefsCache.getList(ChooseTableActivity.this, "childData");
                if (childData != null) {
                    for (int i = 0; i < childData.size(); i++) {
                        for (int j = 0; j < childData.get(i).length - 1; j++) {
                            checkedStates.put(childData.get(i)[j], true);
                        }
                    }
                }
                if (childData == null) {
                    Log.e("initiData childsa", "childData==null");
                } else {
                    // Read only when childData was found. Otherwise the map stays empty.
                    tableIdToName = PrefsCache.getMap(ChooseTableActivity.this, "mTableIDtoName");
                    if (tableIdToName == null) {
                        Log.e("initiData chilsdsa", " mTableIDtoName==null");
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_table);
        // Must run before loadTables, which attaches listeners to the buttons found here.
        initViews();
        loadTables();
    }
}
