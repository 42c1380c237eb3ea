/*
 * Drives an expandable list of table groups whose children are check boxes, with selection kept in
 * the shared checkedMap keyed by each child's id. Every child String[] holds the id, the label and
 * the suggested headcount, at indexes 0, 1 and 2. Binding a row reads checkedMap and inserts false
 * for ids not yet seen. Toggling a child writes its id and state. A group check box sets every
 * child in that group to its own new state. Each change is reported to the SelectionListener, and
 * the adapter then calls notifyDataSetChanged so group boxes are recomputed from their children.
 */
package com.ixvetor.dianzongguan.waiter.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.R;

import java.util.List;
import java.util.Map;

public class ChooseTableAdapter extends BaseExpandableListAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Context context;
    private String[] groupNames;
    private String[] groupDetails;
    /**
     * One list per group, in the same order as groupNames; each String[] needs at least three
     * entries, because index 2 is read on every bind.
     */
    private List<List<String[]>> children;
    /**
     * Shared with the caller and changed in place, so the caller sees every selection without
     * copying.
     */
    private Map<String, Boolean> checkedMap;
    private SelectionListener selectionListener;
    private String defaultTag = "hah";

    /**
     * No argument is copied, so later outside changes to these collections show up on the next
     * redraw.
     */
    public ChooseTableAdapter(Context context, String[] groupNames, String[] groupDetails,
                              List<List<String[]>> children, Map<String, Boolean> checkedMap) {
        this.context = context;
        this.groupNames = groupNames;
        this.groupDetails = groupDetails;
        this.children = children;
        this.checkedMap = checkedMap;
    }

    /**
     * Receives the same checkedMap instance on every change, not a snapshot.
     */
    public interface SelectionListener {
        void onSelectionChanged(Map<String, Boolean> checkedMap);
    }

    /**
     * Must be set before the user touches any box, because every handler below calls it without a
     * null check.
     */
    public void setSelectionListener(SelectionListener listener){
        this.selectionListener = listener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * The last child of a group gets type 0 (its own layout) and all others get type 1. Example:
     * in a group of 3 children, position 2 gives 0 and positions 0 and 1 give 1.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        if (children.get(groupPosition) != null) {
            if (childPosition == children.get(groupPosition).size() - 1) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    /**
     * Must match the two types above, so the list recycles each layout only into rows of the same
     * type.
     */
    @Override
    public int getChildTypeCount() {
        return 2;
    }


    /**
     * Only one of childHolder and lastChildHolder is filled, chosen by type; a recycled
     * convertView always comes from the same type, so its tag casts to the matching holder.
     */
    @Override    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        ChildViewHolder childHolder = null;
        ChildViewHolder lastChildHolder = null;
        int type = getChildType(groupPosition, childPosition);
        // Text and tag set here are set again below, so recycled and new views end up the same.
        if (convertView == null) {
            switch (type) {
                case 0:
                    lastChildHolder = new ChildViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_table_content_bootem, null);
                    lastChildHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_choose_table_content_name1);
                    lastChildHolder.checkBox.setText(children.get(groupPosition).get(childPosition)[1]);
                    lastChildHolder.checkBox.setTag(childPosition);
                    lastChildHolder.detailText = (TextView) convertView.findViewById(R.id.item_choose_table_content_detail1);
                    convertView.setTag(lastChildHolder);
                    break;
                case 1:
                    childHolder = new ChildViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_table_content, null);
                    childHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_choose_table_content_name);
                    childHolder.checkBox.setText(children.get(groupPosition).get(childPosition)[1]);
                    childHolder.checkBox.setTag(childPosition);
                    childHolder.detailText = (TextView) convertView.findViewById(R.id.item_choose_table_content_detail);
                    convertView.setTag(childHolder);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    lastChildHolder = (ChildViewHolder) convertView.getTag();
                    break;
                case 1:
                    childHolder = (ChildViewHolder) convertView.getTag();
                    break;
            }
        }
        // The two cases differ only in which holder they use.
        switch (type) {
            case 0:
                lastChildHolder.checkBox.setText(children.get(groupPosition).get(childPosition)[1]);
                // A headcount that is blank after trimming hides the detail line.
                if (children.get(groupPosition).get(childPosition)[2].trim().length() >= 1) {
                    lastChildHolder.detailText.setVisibility(View.VISIBLE);
                    // Only digits before the first dot are shown, and only when the dot is not the
                    // first character. Example: "4.00" shows as "4", while ".5" and "6" show
                    // unchanged.
                    if (children.get(groupPosition).get(childPosition)[2].indexOf(".") > 0) {
                        lastChildHolder.detailText.setText("建议人数：" + children.get(groupPosition).get(childPosition)[2].substring(0, children.get(groupPosition).get(childPosition)[2].indexOf(".")));
                    } else {
                        lastChildHolder.detailText.setText("建议人数：" + children.get(groupPosition).get(childPosition)[2]);
                    }
                } else {
                    lastChildHolder.detailText.setVisibility(View.GONE);
                }
                lastChildHolder.checkBox.setTag(childPosition);
                // A tap reports the current map again, even when the checked change already
                // reported it.
                lastChildHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectionListener.onSelectionChanged(checkedMap);
                    }
                });
                // Set before setChecked below, so restoring a recycled box to a different state
                // fires this listener; it writes back the value it was just given.
                lastChildHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            checkedMap.put(children.get(groupPosition).get(childPosition)[0], isChecked);
                            selectionListener.onSelectionChanged(checkedMap);
                            notifyDataSetChanged();
                    }
                });
                // An id with no entry is added as false, so checkedMap ends up with an entry for
                // every child that has been bound.
                if (checkedMap.get(children.get(groupPosition).get(childPosition)[0]) != null) {
                    lastChildHolder.checkBox.setChecked(checkedMap.get(children.get(groupPosition).get(childPosition)[0]));
                } else {
                    checkedMap.put(children.get(groupPosition).get(childPosition)[0], false);
                    lastChildHolder.checkBox.setChecked(false);
                }
                break;
            // The type-1 branch repeats the same headcount, listener and restore steps for
            // non-last children.
            case 1:
                childHolder.checkBox.setText(children.get(groupPosition).get(childPosition)[1]);
                if (children.get(groupPosition).get(childPosition)[2].trim().length() >= 1) {
                    childHolder.detailText.setVisibility(View.VISIBLE);
                    if (children.get(groupPosition).get(childPosition)[2].indexOf(".") > 0) {
                        childHolder.detailText.setText("建议人数：" + children.get(groupPosition).get(childPosition)[2].substring(0, children.get(groupPosition).get(childPosition)[2].indexOf(".")));
                    } else {
                        childHolder.detailText.setText("建议人数：" + children.get(groupPosition).get(childPosition)[2]);
                    }
                } else {
                    childHolder.detailText.setVisibility(View.GONE);
                }
                childHolder.checkBox.setTag(childPosition);
                childHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectionListener.onSelectionChanged(checkedMap);
                    }
                });
                childHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            checkedMap.put(children.get(groupPosition).get(childPosition)[0], b);
                            selectionListener.onSelectionChanged(checkedMap);
                            notifyDataSetChanged();
                    }
                });

                // Same restore as for the last child: a stored value is applied, and a missing id
                // is recorded as false.
                if (checkedMap.get(children.get(groupPosition).get(childPosition)[0]) != null) {
                    childHolder.checkBox.setChecked(checkedMap.get(children.get(groupPosition).get(childPosition)[0]));
                } else {
                    checkedMap.put(children.get(groupPosition).get(childPosition)[0], false);
                    childHolder.checkBox.setChecked(false);
                }
                break;
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return groupNames.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * A group box is checked only when all of its children are true in checkedMap; a group with no
     * children is always shown checked.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_tabale_title, null);
            groupViewHolder.nameText = (TextView) convertView.findViewById(R.id.item_choose_table_name);
            groupViewHolder.groupCheckBox = (CheckBox) convertView.findViewById(R.id.item_choose_table_choose);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The group is checked only when every child is checked
        for (int i = 0; i < children.get(groupPosition).size(); i++) {
            // A child with no entry is added as false, which unchecks the group and ends the scan.
            if (checkedMap.get(children.get(groupPosition).get(i)[0]) == null) {
                checkedMap.put(children.get(groupPosition).get(i)[0], false);
                groupViewHolder.groupCheckBox.setChecked(false);
                break;
            } else {
                if (checkedMap.get(children.get(groupPosition).get(i)[0])) {
                    groupViewHolder.groupCheckBox.setChecked(true);
                } else {
                    groupViewHolder.groupCheckBox.setChecked(false);
                    break;
                }
            }
        }
        // CompoundButton toggles itself before it calls the click listener, so the tag set by the
        // checked-change listener below already holds the new state when onClick reads it.
        groupViewHolder.groupCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the group's new state to every child id in the group, then redraws so
                // child boxes and the group box agree.
                if ((boolean) view.getTag()) {
                    for (int i = 0; i < children.get(groupPosition).size(); i++) {
                        checkedMap.put(children.get(groupPosition).get(i)[0], true);
                    }
                } else {
                    for (int i = 0; i < children.get(groupPosition).size(); i++) {
                        checkedMap.put(children.get(groupPosition).get(i)[0], false);
                    }
                }
                selectionListener.onSelectionChanged(checkedMap);
                notifyDataSetChanged();
            }
        });

        groupViewHolder.nameText.setText(groupNames[groupPosition]);
        // The loop above does not run for an empty group, so the box is set here.
        if (children.get(groupPosition).size() == 0) {
            groupViewHolder.groupCheckBox.setChecked(true);
        }
        // Saves the current checked state in the tag, which the click handler reads as a Boolean.
        groupViewHolder.groupCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                compoundButton.setTag(b);

            }
        });
        return convertView;
    }

    class ChildViewHolder {
        public CheckBox checkBox;
        public TextView detailText;
    }

    class GroupViewHolder {
        public TextView nameText;
        public CheckBox groupCheckBox;

    }

    /**
     * Ids are just positions, so they change when groups or children are reordered.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onClick(View view) {
    }
    @Override
    public void notifyDataSetChanged() {
        // 要先调用父类的方法
        super.notifyDataSetChanged();

    }

    /**
     * Only logs: when a box with one of these two ids becomes checked, its tag is printed.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.item_choose_table_choose:
                if (b) {
                    compoundButton.getTag();
                    Log.e("点击了group ", "" + compoundButton.getTag());
                }
                break;
            case R.id.item_choose_table_content_name:
                if (b) {
                    Log.e("点击了Child ", "" + compoundButton.getTag());
                }
                break;
        }
    }
}
