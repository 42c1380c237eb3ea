/*
 * Shows the tables in an expandable list, where each entry of tableRows is one group. A group
 * holds table ids followed by a final element that indexes groupNames for the header. Binding a
 * table row reads its display name from tableNames and its cached order through PrefsCache. The
 * table_order_more map separates a single order from several, and tableStatuses supplies the 禁用,
 * 空闲 or 使用中 label. With one cached order the row shows diners and minutes since opening; several
 * orders show 有人用餐 and 一桌多单; no cached order and value "0" show 无人用餐 and 未开桌.
 */
package com.ixvetor.dianzongguan.waiter.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.OrderTableShowBean;
import com.ixvetor.dianzongguan.waiter.utility.DateUtils;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TableExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Header labels, indexed by the number stored as the last element of each table row.
     */
    private String[] groupNames;
    /**
     * Table id to display name; a table with no entry shows the literal text "name".
     */
    private Map<String, String> tableNames;
    /**
     * Table id to a numeric status string, labelled in getChildView when it is 0, 1 or 2.
     */
    private Map<String, String> tableStatuses;
    /**
     * Each array is one group: {"t1","t2","1"} holds two table ids and shows groupNames[1] as its
     * header.
     */
    private List<String[]> tableRows;
    private Context context;

    public TableExpandableAdapter(Context context, List<String[]> tableRows, String[] groupNames, Map<String, String> tableNames, Map<String, String> tableStatuses) {
        this.context = context;
        this.tableRows = tableRows;
        this.groupNames = groupNames;
        this.tableNames = tableNames;
        this.tableStatuses = tableStatuses;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Child positions index straight into the row, so valid positions stop before the trailing
        // group index.
        return tableRows.get(groupPosition)[childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childHolder = null;
        OtherChildViewHolder otherChildHolder = null;
        // The type chooses between the two layouts and their holders; only type 0 rows are filled
        // with data below.
        int rowType = getChildType(groupPosition, childPosition);
        if (convertView == null) {
            switch (rowType) {
                case 0: {
                    childHolder = new ChildViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment1_table_child1, null);
                    childHolder.tableName = (TextView) convertView.findViewById(R.id.fragment1_table_child_table_name);
                    childHolder.container = convertView.findViewById(R.id.item_fragment1_child1);
                    childHolder.peopleNum = (TextView) convertView.findViewById(R.id.fragment1_table_people_num);
                    childHolder.message = (TextView) convertView.findViewById(R.id.fragment1_table_message);
                    childHolder.status = (TextView) convertView.findViewById(R.id.fragment1_child_table_status);
                    convertView.setTag(childHolder);

                }
                break;
                case 1: {
                    otherChildHolder = new OtherChildViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment1_table_child2, null);
                    otherChildHolder.tableName = (TextView) convertView.findViewById(R.id.fragment1_table_child_table_name);
                    otherChildHolder.peopleNum = (TextView) convertView.findViewById(R.id.fragment1_table_people_num);
                    otherChildHolder.message = (TextView) convertView.findViewById(R.id.fragment1_table_message);
                    otherChildHolder.status = (TextView) convertView.findViewById(R.id.fragment1_child_table_status);
                    convertView.setTag(otherChildHolder);
                }
                break;
            }
        } else {
            switch (rowType) {
                case 0: {
                    childHolder = (ChildViewHolder) convertView.getTag();
                }
                break;
                case 1: {
                    otherChildHolder = (OtherChildViewHolder) convertView.getTag();
                }
                break;
            }
        }

        switch (rowType) {
            case 0:
                // The table id is the PrefsCache key for the order stored under that table; a null
                // result takes the no-order branch below.
                currentOrder = (OrderTableShowBean) PrefsCache.getObject(context, tableRows.get(groupPosition)[childPosition]);
                //桌子名称

                if (tableNames.get(tableRows.get(groupPosition)[childPosition]) != null) {
                    childHolder.tableName.setText(tableNames.get(tableRows.get(groupPosition)[childPosition]));
                } else {
                    childHolder.tableName.setText("name");
                }
                Log.e("桌子相关： ", tableRows.get(groupPosition)[childPosition]);
                if (currentOrder != null) {
                    Log.e("桌子相关1： ", tableRows.get(groupPosition)[childPosition] + "   " + currentOrder.getOrderCode());
                    Map<String, String> map = PrefsCache.getMap(context, "table_order_more");
                    // Every table id must have an entry in this map or equals throws on null; the
                    // value "0" is treated as the single-order case.
                    if (map.get(tableRows.get(groupPosition)[childPosition]).equals("0")) {
                        //设置人数
                        childHolder.peopleNum.setText(currentOrder.getEatPeople() + "人用餐");
                        //消息===当前时间-开单时间
                        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");

                        Log.e("Fragment1时间相关", currentOrder.getEatTime() + "  ||  " + format.format(new Date()));
                        // Now is formatted with the pattern above and passed with the stored eat
                        // time to DateUtils.secondsBetween. Minutes come from integer division:
                        // 150 seconds shows 已开单2分钟, 45 seconds shows 已开单0分钟, and a result below 1
                        // shows 已开单1分钟.
                        int result = DateUtils.secondsBetween(currentOrder.getEatTime(), format.format(new Date()));
                        if (result < 1) {
                            childHolder.message.setText("已开单1分钟");
                        } else {
                            int mins = result / 60;
                            childHolder.message.setText("已开单" + mins + "分钟");
                        }
                    } else {
                        childHolder.peopleNum.setText("有人用餐");
                        childHolder.message.setText("一桌多单");
                    }
                } else {
                    // Same lookup as above: with no cached order, "0" marks the table as free and
                    // any other value as holding several orders.
                    Map<String, String> map = PrefsCache.getMap(context, "table_order_more");
                    if (map.get(tableRows.get(groupPosition)[childPosition]).equals("0")) {
                        childHolder.peopleNum.setText("无人用餐");
                        childHolder.message.setText("未开桌");
                    } else {
                        childHolder.peopleNum.setText("有人用餐");
                        childHolder.message.setText("一桌多单");
                    }
                }

                // Integer.valueOf throws on non-numeric text. A value other than 0, 1 or 2 leaves
                // whatever the status view already held, which for a recycled row is the previous
                // table's label.
                if (tableStatuses.get(tableRows.get(groupPosition)[childPosition]) == null) {
                    childHolder.status.setText("开桌状态");
                } else {
                    switch (Integer.valueOf(tableStatuses.get(tableRows.get(groupPosition)[childPosition]))) {
                        case 0:
                            //禁用
                            childHolder.status.setText("禁用");
                            break;
                        case 1:
                            //空闲
                            childHolder.status.setText("空闲");
                            break;
                        case 2:
                            //使用中
                            childHolder.status.setText("使用中");
                            break;
                    }
                }
                break;
            case 1:

                break;
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The last array element is the group index, not a table, so it is not counted: a row of
        // three strings has two children.
        return tableRows.get(groupPosition).length - 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Parses the trailing element as an index into groupNames; it must be numeric and within
        // the array's bounds.
        return groupNames[Integer.valueOf(tableRows.get(groupPosition)[tableRows.get(groupPosition).length - 1])];
    }

    @Override
    public int getGroupCount() {
        return tableRows.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragement1_table_group, null);
            holder.name = (TextView) convertView.findViewById(R.id.item_fragment1_table_group_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.fragment1_group_icon);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The icon reflects the expanded or collapsed state each time the group header is bound.
        // The data has not changed, so binding notifies nothing, which would only bind again.
        if (isExpanded) {
            holder.icon.setImageResource(R.mipmap.group_child_x);
        } else {
            holder.icon.setImageResource(R.mipmap.group_child_s);
        }
        holder.name.setText(groupNames[Integer.valueOf(tableRows.get(groupPosition)[tableRows.get(groupPosition).length - 1])]);
        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ChildViewHolder {
        public TextView tableName;
        public TextView peopleNum;
        public TextView status;
        public TextView message;
        public View container;
    }

    class OtherChildViewHolder {
        public TextView status;
        public TextView message;
        public TextView peopleNum;
        public TextView tableName;
    }

    class GroupViewHolder {
        public TextView name;
        public ImageView icon;
    }


    public TableSelectedListener listener;
    /**
     * Written on each bind of a type 0 row and read only within that same call.
     */
    OrderTableShowBean currentOrder;

    public interface TableSelectedListener {
    }

    public void setOnTableSelectedListener(TableSelectedListener listener) {
        this.listener = listener;
    }
}
