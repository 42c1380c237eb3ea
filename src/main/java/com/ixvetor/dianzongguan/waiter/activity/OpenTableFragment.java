/*
 * Shows the shop's tables grouped by area in an expandable list, and routes a tapped table to
 * ordering, to order viewing, or to a status toast. All data comes from PrefsCache: childData
 * holds one String[] per area, while tableIdToName and tableStatus are keyed by table id. initView
 * runs on every onResume, so the cache is re-read and the adapter rebuilt whenever the fragment
 * returns. A tap first looks for a cached OrderTableShowBean under the table id. With an order in
 * status "1" it opens the order screens; otherwise it branches on the table's status.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.adapter.TableExpandableAdapter;
import com.ixvetor.dianzongguan.waiter.bean.OrderTableShowBean;
import com.ixvetor.dianzongguan.waiter.utility.MessageHelper;
import com.ixvetor.dianzongguan.waiter.utility.NetworkUtil;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import java.util.List;
import java.util.Map;

public class OpenTableFragment extends Fragment {
    /**
     * Set on each tap of a table whose cached order has status "1", from that table's
     * "table_order_more" entry. True picks TableAndOrder and false picks OrderShow.
     */
    boolean hasOrderMore=false;
    private View rootView;
    private ImageView titleImage;
    private TextView titleText;
    private ImageView searchImage;
    private TextView menuText;
    private ExpandableListView expandListView;
    private View emptyLinearView;
    /**
     * The tap handler reads row[childPosition] as a table id and the row's last element as an area
     * index. For row {"A1","A2","3"}, tapping child 1 gives table id "A2" in area
     * groupAreaNames[3].
     */
    private   List<String[]> childData;
    private  String[] groupAreaNames;
    /**
     * Maps a table id to its display name, which is joined to the area name as "area·name" for the
     * order screens.
     */
    private Map<String,String> tableIdToName;
    private TableExpandableAdapter adapter;
    /**
     * Maps a table id to a numeric status string. The tap handler acts on 0, 1 and 2; any other
     * number does nothing.
     */
    private  Map<String,String> tableStatus;
    private TextView addTableText;

    /**
     * Rebuilds the header and the table list from the cache. Because onResume calls it, the
     * adapter and listeners are replaced on every resume.
     */
    private void initView(){
        expandListView = (ExpandableListView) rootView.findViewById(R.id.fragment1_expand_list_view);
        titleImage = (ImageView) rootView.findViewById(R.id.fragment1_title).findViewById(R.id.includ_title_imageView);
        titleText = (TextView) rootView.findViewById(R.id.fragment1_title).findViewById(R.id.includ_title_tv_title);
        searchImage = (ImageView) rootView.findViewById(R.id.fragment1_title).findViewById(R.id.includ_title_iv_search);
        searchImage.setVisibility(View.GONE);
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChooseTableActivity.class);
                startActivity(intent);
            }
        });
        titleImage.setVisibility(View.GONE);
        menuText = (TextView) rootView.findViewById(R.id.fragment1_title).findViewById(R.id.includ_title_tv_menu);
        menuText.setVisibility(View.GONE);
        titleText.setText("开桌");
        addTableText=(TextView)rootView.findViewById(R.id.fragment1_service_table_add_table);
        // Opens ChooseTableMenu when the add-table text is tapped.
        addTableText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),ChooseTableMenu.class);
                startActivity(intent);
            }
        });
        // The null and size checks below send a missing or empty childData to the branch that
        // hides the list container.
        childData = PrefsCache.getList(getActivity(),"childData");
        groupAreaNames=PrefsCache.getStringArray(getActivity(),"groupAreaName");
        tableIdToName=PrefsCache.getMap(getActivity(),"mTableIDtoName");
        tableStatus=PrefsCache.getMap(getActivity(),"mTableStatus");
        Log.e("---------", "-----------执行测试--------");
        if(childData!=null&&childData.size()>0) {
            Log.e("----s--d--f-", "-----------执行测试--------");
            // Only the first row is checked: it must hold at least one entry besides the area
            // index.
            if(childData.get(0).length>1){
                adapter = new TableExpandableAdapter(getContext(),childData,groupAreaNames,tableIdToName,tableStatus);
                expandListView.setAdapter(adapter);
                expandListView.setGroupIndicator(null);
                // Expands the first area so its tables show without an extra tap.
                if(adapter.getGroupCount() > 0){
                    expandListView.expandGroup(0);
                }

                adapter.setOnTableSelectedListener(new TableExpandableAdapter.TableSelectedListener() {});
                // Registered on the ExpandableListView itself, which outlives adapter swaps. It
                // reads the childData, groupAreaNames and tableStatus fields at tap time, so a
                // later rebuild is picked up.
                expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, final int customerGroupPosition, int customerChildPosition, long id) {
                        // The table id at [group][child] is also the cache key of that table's
                        // order object; null means no order is cached.
                        selectedOrder=(OrderTableShowBean) PrefsCache.getObject(getContext(), childData.get(customerGroupPosition)[customerChildPosition]);

                        if(selectedOrder!=null){
                            // Only order status "1" takes the order-screen path. Any other value
                            // falls to the same status switch used when no order is cached,
                            // without its "table_order_more" check.
                            if(selectedOrder.getOrderStatus().equals("1")){
                                // The order screens are opened only with a network connection;
                                // without one, only a toast is shown.
                                if (NetworkUtil.isNetworkAvailable(getActivity().getApplication())) {
                                    Intent intent=new Intent();
                                    Map<String,String> map= PrefsCache.getMap(getActivity(),"table_order_more");
                                    if(map==null){
                                        hasOrderMore=false;
                                    }else{
                                        Log.e("onCtyyy ", "" + map.get(childData.get(customerGroupPosition)[customerChildPosition]));

                                        // A missing entry or "0" counts as no extra orders; any
                                        // other value sets hasOrderMore.
                                        if(map.get(childData.get(customerGroupPosition)[customerChildPosition]) == null || map.get(childData.get(customerGroupPosition)[customerChildPosition]).equals("0")){
                                            hasOrderMore=false;
                                        }else{
                                            hasOrderMore=true;
                                        }

                                    }

                                    if(hasOrderMore){
                                        intent.setClass(getActivity(), TableAndOrder.class);
                                    }else{
                                        intent.setClass(getActivity(),OrderShow.class);
                                    }

                                    // "TableName" and "tableID" both carry the table id, while
                                    // "tableName" (lowercase t) carries the display text.
                                    intent.putExtra("TableName",childData.get(customerGroupPosition)[customerChildPosition]);
                                    // The area index is the row's last element. For area index 3
                                    // and display name "8", the extra becomes groupAreaNames[3] +
                                    // "·8".
                                    intent.putExtra("tableName",groupAreaNames[Integer.valueOf(childData.get(customerGroupPosition)[childData.get(customerGroupPosition).length-1])]+"·"+tableIdToName.get(childData.get(customerGroupPosition)[customerChildPosition]));
                                    intent.putExtra("OrderCode",selectedOrder.getOrderCode());
                                    intent.putExtra("tableID",childData.get(customerGroupPosition)[customerChildPosition]);

                                    startActivity(intent);
                                }else {
                                    MessageHelper.showShortToast("无网络，请检查网络连接！");
                                }
                            }else {
                                // Every table id needs a numeric status entry. Integer.valueOf
                                // throws NumberFormatException on a null or non-numeric string.
                                int stat = Integer.valueOf(tableStatus.get(childData.get(customerGroupPosition)[customerChildPosition]));
                                // Parsed from the row's last element, so it must be a valid index
                                // into groupAreaNames.
                                int areaId = Integer.valueOf(childData.get(customerGroupPosition)[childData.get(customerGroupPosition).length-1]);
                                switch (stat){
                                    case 0:
                                        MessageHelper.showShortToast("桌子禁用中");

                                        break;
                                    // Status 1 is the only status that opens OrderMeal here;
                                    // statuses 0 and 2 only show a toast.
                                    case 1:
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), OrderMeal.class);
                                        intent.putExtra("AreaName",groupAreaNames[areaId]);

                                        intent.putExtra("TableName",childData.get(customerGroupPosition)[customerChildPosition]);
                                        startActivity(intent);
                                        break;
                                    case 2:
                                        MessageHelper.showShortToast("桌子使用中");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }else{
                            // Same status switch as above, but for status 1 it also checks
                            // "table_order_more" before choosing a screen.
                            int stat = Integer.valueOf(tableStatus.get(childData.get(customerGroupPosition)[customerChildPosition]));
                            int areaId = Integer.valueOf(childData.get(customerGroupPosition)[childData.get(customerGroupPosition).length-1]);
                            switch (stat){
                                case 0:
                                    MessageHelper.showShortToast("桌子禁用中");

                                    break;
                                case 1:
                                    Map<String,String> orderMore=PrefsCache.getMap(getActivity(),"table_order_more");
                                    // A missing map is treated like a missing entry, so the table
                                    // goes to OrderMeal.
                                    String moreOrder=orderMore==null ? null : orderMore.get(childData.get(customerGroupPosition)[customerChildPosition]);
                                    if(moreOrder==null || moreOrder.equals("0")){
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), OrderMeal.class);
                                        intent.putExtra("AreaName",groupAreaNames[areaId]);

                                        intent.putExtra("TableName",childData.get(customerGroupPosition)[customerChildPosition]);
                                        startActivity(intent);
                                    }else {
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(),TableAndOrder.class);

                                        intent.putExtra("TableName",childData.get(customerGroupPosition)[customerChildPosition]);
                                        intent.putExtra("tableName",groupAreaNames[areaId]+"·"+tableIdToName.get(childData.get(customerGroupPosition)[customerChildPosition]));
                                        intent.putExtra("tableID",childData.get(customerGroupPosition)[customerChildPosition]);
                                        startActivity(intent);
                                    }
                                    break;
                                case 2:
                                    MessageHelper.showShortToast("桌子使用中");
                                    break;
                                default:
                                    break;
                            }
                        }
                        Log.e("sky","测试运行跳转到OrderMeal.class");
                        // Returning false leaves the click unconsumed, so the list's default
                        // child-click handling still runs.
                        return false;
                    }
                });
                adapter.notifyDataSetChanged();
                Log.e("-------", "---------chidData  true--------");
            }else {
                // No usable table data, so the list container is hidden.
                emptyLinearView=rootView.findViewById(R.id.fragment1_expand_list_view_linear);
                emptyLinearView.setVisibility(View.GONE);
                Log.e("--s----", "-------chidData.size()<1------");
            }

        }else {
            emptyLinearView=rootView.findViewById(R.id.fragment1_expand_list_view_linear);
            emptyLinearView.setVisibility(View.GONE);

            Log.e("------", "----------childData  false------");
        }




    }

    /**
     * Logs when the fragment enters and otherwise keeps the default animation.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if(enter){
            Log.e("onCreateAnimation: ", "------------------------------------------------------");
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; all setup waits for onResume, so the cached table data is read
        // fresh each time.
        rootView = View.inflate(getActivity(),R.layout.fragment_function_1,null);
        Log.e("---测试---", "执行了oncreate");

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreateView.
        initView();
    }

    /**
     * The order object of the most recently tapped table, or null if none was cached for it.
     */
    OrderTableShowBean selectedOrder;
    /**
     * Message 0 re-reads the cache and swaps a new adapter onto the same list view. The
     * child-click listener set in initView stays in place.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){

                case 0:
                    expandListView = (ExpandableListView) rootView.findViewById(R.id.fragment1_expand_list_view);
                    childData = PrefsCache.getList(getActivity(),"childData");
                    groupAreaNames=PrefsCache.getStringArray(getActivity(),"groupAreaName");
                    tableIdToName=PrefsCache.getMap(getActivity(),"mTableIDtoName");
                    tableStatus=PrefsCache.getMap(getActivity(),"mTableStatus");
                    Log.e("--Handler1--", "-----------执行测试--------");
                    // Follows the same empty rules as initView: null or empty childData, or a
                    // first row holding only the area index, hides the list container.
                    if(childData!=null&&childData.size()>0) {
                        if(childData.get(0).length>1){
                            adapter = new TableExpandableAdapter(getContext(),childData,groupAreaNames,tableIdToName,tableStatus);
                            expandListView.setAdapter(adapter);
                            expandListView.setGroupIndicator(null);
                            if(adapter.getGroupCount() > 0){
                                expandListView.expandGroup(0);
                            }
                            adapter.notifyDataSetChanged();
                            Log.e("--Handler2--", "-----------chidData  true--------");
                        }else {
                            emptyLinearView=rootView.findViewById(R.id.fragment1_expand_list_view_linear);
                            emptyLinearView.setVisibility(View.GONE);
                            Log.e("--Handler3--", "-----------chidData.size()<1------");
                        }

                    }else {
                        emptyLinearView=rootView.findViewById(R.id.fragment1_expand_list_view_linear);
                        emptyLinearView.setVisibility(View.GONE);
                        Log.e("---Handler4---", "-----------childData  false------");
                    }
                    break;



                    default:
                        break;
            }
        }
    };



}
