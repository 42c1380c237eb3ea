/*
 * Backs an expandable list of tables grouped by area. Each group is one String[] in childData: the
 * leading elements are table keys, shown through tableNames, and the last element is the area's
 * index into groupNames. Child rows and group rows each carry a delete button. A delete marks the
 * removed keys false in checkBoxStatus, shrinks or drops that group's array in the shared
 * childData list, writes both through PrefsCache and redraws. When childData ends up empty, the
 * listener set through setCallback gets onEmpty(0).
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
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import java.util.List;
import java.util.Map;

public class ServiceTableAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * 具体的桌号信息
     */
    private Map<String, String> tableNames;
    /**
     * 子条目里的具体某个桌牌号
     */
    private List<String[]> childData;
    /**
     * 子路线组
     */
    private List<List<String[]>> groupedData;
    /**
     * 所有的checkbox的状态都需要提前准备好
     */
    private Map<String, Boolean> checkBoxStatus;
    /**
     * 区域的名字
     */
    private String[] groupNames;
    /**
     * Can be set directly or through setCallback.
     */
    public OnEmptyListener callback;

    /**
     * tableNames maps a table key to the text shown for it. childData is
     * edited in place, so the caller's list changes with every delete.
     */
    public ServiceTableAdapter(Context context, Map<String, String> tableNames, List<String[]> childData, List<List<String[]>> groupedData, Map<String, Boolean> checkBoxStatus, String[] groupNames) {
        this.context = context;
        this.groupedData = groupedData;
        // This reference is swapped for the map read back from PrefsCache on the first delete. The
        // caller's map only sees the first false written; later changes go to the reloaded copy.
        this.checkBoxStatus = checkBoxStatus;
        this.groupNames = groupNames;
        this.childData = childData;
        this.tableNames = tableNames;
    }


    /**
     * 删除条目或分组后列表被清空时回调
     */
    public interface OnEmptyListener {
        /**
         * Every call in this adapter passes 0.
         */
        void onEmpty(int position);
    }

    public void setCallback(OnEmptyListener onEmptyListener) {
        this.callback = onEmptyListener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes the same array whose final slot holds the area index, so valid children are 0 to
        // length - 2.
        return childData.get(groupPosition)[childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * 判断子条目的类型
     *
     * @param groupPosition 第几个childlist
     * @param childPosition 第几个childlist里的第几个孩子
     * @return 0 或 1
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // A group ["a","b","3"] has its last real child at position 1 (length - 2). Any earlier
        // position is type 0.
        int type = 0;
        //判断是否是最后的一项(汇总项)
        if (childData.get(groupPosition).length - 2 == childPosition) {
            //判断是否是最后的一组的汇总项（每个子路线都有自己的条目汇总项）
            type = childData.get(childData.size() - 1)[childData.get(childData.size() - 1).length - 2] == childData.get(groupPosition)[childPosition] ? type : 1;
        } else {
            type = 0;
        }
        return type;
    }

    @Override
    public int getChildTypeCount() {
        // Must match the two values getChildType returns, so the list hands back recycled rows
        // inflated for the same type.
        return 2;
    }

    /**
     * 按照之前的定义的数据进行绘制
     *
     * @param groupPosition 第几个childlist
     * @param childPosition 第几个childlist里的第几个孩子
     * @param isLastChild   是否是组内最后一个孩子
     * @param convertView   可复用的视图
     * @param parent        父视图
     * @return 子条目视图
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildTableHolder childHolder = null;
        ChildPlainHolder lastChildHolder = null;
        // The list passes a convertView built for this same type, so the holder class in the tag
        // matches the cast below.
        int type = getChildType(groupPosition, childPosition);
        if (convertView == null) {
            switch (type) {
                case 0:
                    childHolder = new ChildTableHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_service_table_child1, null);
                    childHolder.peopleNum = (TextView) convertView.findViewById(R.id.servic_table_people_num);
                    childHolder.delButton = (ImageView) convertView.findViewById(R.id.service_table_child_del);
                    childHolder.message = (TextView) convertView.findViewById(R.id.service_table_message);
                    childHolder.tableName = (TextView) convertView.findViewById(R.id.servic_table_child_table_name);
                    convertView.setTag(childHolder);
                    break;
                case 1:
                    lastChildHolder = new ChildPlainHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_service_table_child2, null);
                    lastChildHolder.peopleNum = (TextView) convertView.findViewById(R.id.service_table_people_num);
                    lastChildHolder.delButton = (ImageView) convertView.findViewById(R.id.service_table_child_del);
                    lastChildHolder.message = (TextView) convertView.findViewById(R.id.service_table_message);
                    lastChildHolder.tableName = (TextView) convertView.findViewById(R.id.fragment1_table_child_table_name);
                    convertView.setTag(lastChildHolder);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    childHolder = (ChildTableHolder) convertView.getTag();
                    break;
                case 1:
                    lastChildHolder = (ChildPlainHolder) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case 0:
                // Looks up the display text by the table key stored at this position.
                childHolder.tableName.setText(tableNames.get(childData.get(groupPosition)[childPosition]));

                // A new listener replaces the old one on each bind. It captures this bind's
                // positions, which notifyDataSetChanged refreshes after every delete.
                childHolder.delButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //mCheckBoxStatus中删除，false与true变化
                        if (childData.size() > 0) {
                            // Marks the deleted table's key as unchecked before the row is
                            // removed.
                            checkBoxStatus.put(childData.get(groupPosition)[childPosition], false);
                        }
                        PrefsCache.putMap(context, checkBoxStatus, "mCheckBoxStatus");
                        // The field now points at the map read back from storage, not the one
                        // passed to the constructor.
                        checkBoxStatus = PrefsCache.getMap(context, "mCheckBoxStatus");

                        // Must run before the length check below, which counts what is left after
                        // this removal.
                        removeChild(groupPosition, childPosition);
                        // Length 1 means only the group index is left. The group is dropped, and
                        // onEmpty fires only when no group remains, as for a group delete. The
                        // callback must be set before the last group goes, or this throws.
                        if (childData.get(groupPosition).length == 1) {
                            //组内只剩区域下标时，整组删除
                            childData.remove(groupPosition);
                            if (childData.size() == 0) {
                                callback.onEmpty(0);
                            }
                        }
                        // Saves childData after the removal so storage matches what is drawn next.
                        PrefsCache.putList(context, childData, "childData");
                        notifyDataSetChanged();
                    }

                    // Copies every element except index i into an array one shorter. For
                    // ["a","b","c","1"] with i = 1, k = 0 takes "a", k = 1 takes origin[2] "c",
                    // and k = 2 takes the area index "1", giving ["a","c","1"].
                    private void removeChild(int groupPosition, int i) {
                        String[] origin_list = childData.get(groupPosition);
                        String[] new_origin_list = new String[childData.get(groupPosition).length - 1];
                        for (int k = 0; k < new_origin_list.length; k++) {
                            if (i <= k) {
                                new_origin_list[k] = origin_list[k + 1];
                            } else {
                                new_origin_list[k] = origin_list[k];
                            }
                        }
                        childData.set(groupPosition, new_origin_list);
                    }
                });
                break;
            case 1:
                lastChildHolder.tableName.setText(tableNames.get(childData.get(groupPosition)[childPosition]));
                // Same delete steps as the type 0 row; only the layout differs.
                lastChildHolder.delButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //mCheckBoxStatus中删除，false与true变化
                        if (childData.size() > 0) {
                            checkBoxStatus.put(childData.get(groupPosition)[childPosition], false);
                        }
                        PrefsCache.putMap(context, checkBoxStatus, "mCheckBoxStatus");
                        checkBoxStatus = PrefsCache.getMap(context, "mCheckBoxStatus");

                        removeChild(groupPosition, childPosition);
                        if (childData.get(groupPosition).length == 1) {
                            //组内只剩区域下标时，整组删除
                            childData.remove(groupPosition);
                            if (childData.size() == 0) {
                                callback.onEmpty(0);
                            }
                        }
                        PrefsCache.putList(context, childData, "childData");
                        notifyDataSetChanged();
                    }

                    private void removeChild(int groupPosition, int i) {
                        String[] origin_list = childData.get(groupPosition);
                        String[] new_origin_list = new String[childData.get(groupPosition).length - 1];
                        for (int k = 0; k < new_origin_list.length; k++) {
                            if (i <= k) {
                                new_origin_list[k] = origin_list[k + 1];
                            } else {
                                new_origin_list[k] = origin_list[k];
                            }
                        }
                        childData.set(groupPosition, new_origin_list);
                    }
                });
                break;
        }
        // Writes childData to PrefsCache each time a child row is bound.
        PrefsCache.putList(context, childData, "childData");
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Subtracts the trailing area index: ["a","b","3"] has 2 children.
        return childData.size() == 0 ? 0 : childData.get(groupPosition).length - 1;
    }

    @Override
    public Object getGroup(int groupPosition) {

        // Parses the trailing element as an int and uses it as the index into groupNames.
        return groupNames[Integer.valueOf(childData.get(groupPosition)[childData.get(groupPosition).length - 1])];
    }

    @Override
    public int getGroupCount() {
        Log.e("S group ", "count===" + childData.size());
        // A single group whose array holds only its area index, such as ["2"], reports 0 groups.
        // Any other list reports its size.
        return childData.size() == 1 ? childData.get(0).length == 1 ? 0 : childData.size() : childData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_service_table_group, null);
            holder.groupName = (TextView) convertView.findViewById(R.id.item_service_table_group_name);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.item_service_table_group_del);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        if (childData != null) {
            // The area index sits in the final slot of the group's array.
            int lastIndex = childData.get(groupPosition).length - 1;
            Log.e("dext===", lastIndex + "----");
            String groupIndexStr = childData.get(groupPosition)[lastIndex];
            // Only a non-empty index string gets a name and a delete listener. Otherwise the
            // recycled view keeps whatever it showed before.
            if (groupIndexStr != null && groupIndexStr.length() > 0) {
                int groupIndex = Integer.valueOf(groupIndexStr);
                holder.groupName.setText(groupNames[groupIndex]);

                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops before the final slot, so only table keys are marked false, not
                        // the area index.
                        for (int i = 0; i < childData.get(groupPosition).length - 1; i++) {
                            checkBoxStatus.put(childData.get(groupPosition)[i], false);
                        }
                        // Removing the group shifts every later group down one position.
                        // notifyDataSetChanged rebinds them with their new positions.
                        childData.remove(groupPosition);
                        PrefsCache.putList(context, childData, "childData");

                        PrefsCache.putMap(context, checkBoxStatus, "mCheckBoxStatus");
                        // Replaces the field with the stored copy, as the child delete does.
                        checkBoxStatus = PrefsCache.getMap(context, "mCheckBoxStatus");

                        // Here too onEmpty fires only when no group remains.
                        if (childData.size() == 0) {
                            callback.onEmpty(0);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }

        // Saves childData on every group bind as well as after deletes.
        PrefsCache.putList(context, childData, "childData");
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so after a delete the same id names a different group or child.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Type 0 rows use this holder. It has the same fields as ChildPlainHolder, but a separate
     * class keeps each layout's tag distinct.
     */
    class ChildTableHolder {
        public TextView peopleNum;
        public TextView message;
        public TextView tableName;
        public ImageView delButton;
    }

    class ChildPlainHolder {
        public TextView peopleNum;
        public TextView message;
        public TextView tableName;
        public ImageView delButton;
    }

    class GroupHolder {
        public TextView groupName;
        public ImageView deleteButton;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

}
