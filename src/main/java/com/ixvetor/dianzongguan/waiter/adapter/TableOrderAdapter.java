/*
 * Lists table orders as groups. Each group's children are its detail lines followed by one summary
 * row. Full details come from the list PrefsCache holds under "TableList", while orders holds the
 * details actually shown. Construction cuts each shown list to two entries. A group's toggle
 * button swaps between those two entries and the full stored list. savedTables is read at the same
 * group position as orders, so the two lists must be in the same order, with savedTables at least
 * as long.
 */
package com.ixvetor.dianzongguan.waiter.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.TableAndOrderBean;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import java.util.ArrayList;
import java.util.List;

public class TableOrderAdapter extends BaseExpandableListAdapter {
    Context context;
    List<TableAndOrderBean.DataBean> orders;
    /**
     * Full detail lists, read back from PrefsCache. Used for the summary count and as the source
     * when expanding.
     */
    List<TableAndOrderBean.DataBean> savedTables;
    /**
     * Holds the last toggled group position as a string. Nothing in this adapter reads it back.
     */
    String selectedGroup = "999";
    /**
     * Whether the last toggle expanded its group. Each toggle reads its own group's state from the
     * details it shows, so groups toggle independently.
     */
    boolean expanded = false;

    /**
     * 桌号和订单的适配器
     *
     * @param context
     * @param orders
     */
    public TableOrderAdapter(Context context, List<TableAndOrderBean.DataBean> orders) {
        this.context = context;
        this.orders = orders;
        // Must run before the list asks for any counts, so every group starts showing at most two
        // detail lines.
        loadSavedTables();
    }

    /**
     * 读取保存的桌台订单列表，并把每个订单的明细先截成前两项
     */
    private void loadSavedTables() {
        Log.e("onShowData: ", "shhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhh");
        savedTables = new ArrayList<>();
        // The list read here is what the toggle and summary rows index by group position.
        savedTables = PrefsCache.getList(context, "TableList");
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).getDetail().size() > 2) {
                // subList returns a view of the first two entries, backed by the order's original
                // detail list.
                orders.get(i).setDetail(orders.get(i).getDetail().subList(0, 2));
            }
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        //最后一项为汇总项
        if (childPosition == orders.get(groupPosition).getDetail().size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // Recycled views arrive per type, so the view passed in always matches the holder class
        // cast below.
        int curType = getChildType(groupPosition, childPosition);
        switch (curType) {
            case 0:
                DetailHolder detailHolder;
                if (view == null) {
                    detailHolder = new DetailHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.item_table_order_child2, null);
                    detailHolder.nameView = (TextView) view.findViewById(R.id.item_table_order_child2_name);
                    detailHolder.numView = (TextView) view.findViewById(R.id.item_table_order_child2_num);
                    detailHolder.priceView = (TextView) view.findViewById(R.id.item_table_order_child2_pri);
                    view.setTag(detailHolder);
                } else {
                    detailHolder = (DetailHolder) view.getTag();
                }
                detailHolder.nameView.setText(orders.get(groupPosition).getDetail().get(childPosition).getProduct_name());
                detailHolder.numView.setText("x" + orders.get(groupPosition).getDetail().get(childPosition).getNum());
                detailHolder.priceView.setText("￥" + orders.get(groupPosition).getDetail().get(childPosition).getPrice());
                break;
            case 1:
                SummaryHolder summaryHolder;
                if (view == null) {
                    summaryHolder = new SummaryHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.item_table_order_child3, null);
                    summaryHolder.countView = (TextView) view.findViewById(R.id.item_table_order_child3_numer);
                    summaryHolder.priceView = (TextView) view.findViewById(R.id.item_table_order_child3_pic);
                    view.setTag(summaryHolder);
                } else {
                    summaryHolder = (SummaryHolder) view.getTag();
                }
                // Uses the full stored list, so a collapsed order with 5 details still reports 5
                // here.
                summaryHolder.countView.setText("" + savedTables.get(groupPosition).getDetail().size());
                // The amount comes from the order itself, not from summing the shown details.
                summaryHolder.priceView.setText("￥" + orders.get(groupPosition).getOrder_amt());
                break;
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The extra 1 is the summary row: 2 shown details give 3 children, 5 give 6.
        return orders.get(groupPosition).getDetail().size() + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return 0;
    }

    @Override
    public int getGroupCount() {
        return orders.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        OrderGroupHolder groupHolder;
        if (view == null) {
            groupHolder = new OrderGroupHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_table_order_child1, null);
            groupHolder.numView = (TextView) view.findViewById(R.id.item_table_order_title_num);
            groupHolder.codeView = (TextView) view.findViewById(R.id.item_table_order_code);
            groupHolder.toggleView = (TextView) view.findViewById(R.id.item_table_order_but);
            view.setTag(groupHolder);
        } else {
            groupHolder = (OrderGroupHolder) view.getTag();
        }
        Log.e("getGroupView: ", "dataSource的大小：" + savedTables.get(groupPosition).getDetail().size());
        // The toggle appears only when the stored order has more than two details. Otherwise it is
        // hidden and keeps no new listener.
        if (savedTables.get(groupPosition).getDetail().size() > 2) {
            groupHolder.toggleView.setVisibility(View.VISIBLE);
            groupHolder.toggleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("onClick: ", "点击了");
                    selectedGroup = String.valueOf(groupPosition);
                    // More than two shown details means the group is expanded, so the click cuts
                    // it back to the first two stored entries.
                    if (orders.get(groupPosition).getDetail().size() > 2) {
                        TableOrderAdapter.this.expanded = false;
                        orders.get(groupPosition).setDetail(savedTables.get(groupPosition).getDetail().subList(0, 2));
                    } else {
                        TableOrderAdapter.this.expanded = true;
                        // Shows the stored list itself, so orders and savedTables then share one
                        // list for this group.
                        orders.get(groupPosition).setDetail(savedTables.get(groupPosition).getDetail());
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            groupHolder.toggleView.setVisibility(View.GONE);
        }
        // The label reads 收起 while more than two details show and 展开 otherwise. It is set again on
        // every bind so recycled views stay right.
        if (orders.get(groupPosition).getDetail().size() > 2) {
            groupHolder.toggleView.setText("收起");
        } else {
            groupHolder.toggleView.setText("展开");
        }
        groupHolder.codeView.setText(orders.get(groupPosition).getOrder_no());
        groupHolder.numView.setText(orders.get(groupPosition).getDay_number());
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they stay the same only while orders keeps its order and size.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    class OrderGroupHolder {
        TextView numView;
        TextView codeView;
        TextView toggleView;
    }

    class DetailHolder {
        TextView nameView;
        TextView numView;
        TextView priceView;
    }

    class SummaryHolder {
        TextView countView;
        TextView priceView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
