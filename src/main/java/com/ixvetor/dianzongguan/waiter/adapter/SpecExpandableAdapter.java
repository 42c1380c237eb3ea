/*
 * Lays out a dish's choices as an expandable list. Each nature name gets one group, whose single
 * child is a grid of that nature's values taken from childrenMap. When the dish has more than one
 * specification, a trailing group titled 规格 lists the specifications in its grid. getGroupCount,
 * getGroupView and getChildView all branch on the same cases of specs size and groupNames, so they
 * must be changed together. A tap in any grid is forwarded to OnChildClickListener as the group
 * position plus the tapped grid position.
 */
package com.ixvetor.dianzongguan.waiter.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.ProductListBean;

import java.util.List;
import java.util.Map;

public class SpecExpandableAdapter extends BaseExpandableListAdapter {

    private String[] groupNames;
    private Context context;
    /**
     * Keyed by the entries of groupNames; each list fills the grid under the group of that name.
     */
    private Map<String, List<ProductListBean.DataBean.NaturesBean.NatureBean>> childrenMap;
    /**
     * Its size decides whether a spec group appears, and its entries fill that group's grid.
     */
    private List<ProductListBean.DataBean.SpecificationsBean> specs;

    public SpecExpandableAdapter(Context context, String[] groupNames, Map<String, List<ProductListBean.DataBean.NaturesBean.NatureBean>> mapChildren, List<ProductListBean.DataBean.SpecificationsBean> specs) {
        this.context = context;
        this.groupNames = groupNames;
        this.childrenMap = mapChildren;
        this.specs = specs;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_foods_duoguige_child, null);
            holder.grid = (GridView) convertView.findViewById(R.id.menu_foods_child_grid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new grid adapter is built on every bind, so its highlighted cell starts again at the
        // first entry whenever this child row is redrawn.
        SpecificationGridAdapter specificationGridAdapter = null;
        if (specs.size() > 1 && groupNames != null) {
            // Positions past the last nature name belong to the spec group: with two nature names
            // and three specs, groups 0 and 1 show natures and group 2 shows the specs.
            if (groupPosition > groupNames.length - 1) {
                specificationGridAdapter = new SpecificationGridAdapter(context, null, specs);
                holder.grid.setAdapter(specificationGridAdapter);
                Log.e("getGroupView: ", "sdasdasdad");
            } else {
                specificationGridAdapter = new SpecificationGridAdapter(context, childrenMap.get(groupNames[groupPosition]), null);
                holder.grid.setAdapter(specificationGridAdapter);
            }
        } else if (specs.size() == 1 && groupNames != null) {
            specificationGridAdapter = new SpecificationGridAdapter(context, childrenMap.get(groupNames[groupPosition]), null);
            holder.grid.setAdapter(specificationGridAdapter);
        } else if (specs.size() > 1 && groupNames == null) {
            specificationGridAdapter = new SpecificationGridAdapter(context, null, specs);
            holder.grid.setAdapter(specificationGridAdapter);
        }

        // Every case with a nonzero count in getGroupCount matches one of the three branches
        // above, so an adapter exists here whenever a child is bound. The listener must be set
        // before a grid tap, since the callback calls it directly.
        specificationGridAdapter.setOnSpecSelectedListener(new SpecificationGridAdapter.OnSpecSelectedListener() {
            @Override
            public void onSelected(int position) {
                listener.onChildClick(groupPosition, position);
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child: the grid row holding all of that group's options.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The trailing spec group, or the only group when there are no nature names, is "规格",
        // as its header shows.
        String name = groupNames != null && groupPosition < groupNames.length ? groupNames[groupPosition] : "规格";
        Log.e("getGroup: ", "tyy-----" + name);
        return name;
    }

    @Override
    public int getGroupCount() {
        // Worked cases: 2 names and 3 specs give 3 groups; 2 names and 1 spec give 2; no names and
        // 3 specs give 1. Zero specs, or one spec with no names, give 0, so nothing is shown.
        int count = 1;
        if (specs.size() > 1 && groupNames != null) {
            count = groupNames.length + 1;
        } else if (specs.size() == 1 && groupNames != null) {
            count = groupNames.length;
        } else if (specs.size() > 1 && groupNames == null) {
            count = 1;
        } else {
            Log.e("getGroupCount: ", "nullss");
            count = 0;
        }
        return count;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        getGroupCount();
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_duoguige_group, null);
            holder.name = (TextView) convertView.findViewById(R.id.item_duoguige_group_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Same case split as getGroupCount, so the header text matches the grid built for the same
        // position in getChildView.
        if (specs.size() > 1 && groupNames != null) {
            if (groupPosition > groupNames.length - 1) {
                holder.name.setText("规格");
            } else {
                holder.name.setText(groupNames[groupPosition]);
            }
        } else if (specs.size() == 1 && groupNames != null) {
            holder.name.setText(groupNames[groupPosition]);
        } else if (specs.size() > 1 && groupNames == null) {
            holder.name.setText("规格");
        }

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

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    class ViewHolder {
        GridView grid;
    }

    class GroupViewHolder {
        TextView name;
    }

    /**
     * Receives grid taps from every group, as group position and cell position.
     */
    public OnChildClickListener listener;

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public interface OnChildClickListener {
        void onChildClick(int groupPosition, int childPosition);
    }
}
