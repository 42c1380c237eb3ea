/*
 * Lists menu categories by name and highlights one of them. setSelectedPosition only stores the
 * index, so the caller must refresh the list for the highlight to move. On redraw, getView gives
 * the selected row a white background and a visible marker. Every other row gets the category
 * background colour with its marker hidden.
 */
package com.ixvetor.dianzongguan.waiter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.MenuFoodsBean;

import java.util.List;

public class MenuClassAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts at 0, so the first category is highlighted until changed; an index outside the list
     * highlights no row.
     */
    private int selectedIndex = 0;
    List<MenuFoodsBean.DataBean> items;

    public MenuClassAdapter(Context context, List<MenuFoodsBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedPosition(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the category name rather than the bean.
        return items.get(i).getName();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ClassViewHolder holder;
        if (view == null) {
            holder = new ClassViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_menu_foods_class, null);
            holder.name = view.findViewById(R.id.item_menu_foods_group);
            holder.selectedMark = view.findViewById(R.id.item_menu_foods_biaoshi);
            view.setTag(holder);
        } else {
            holder = (ClassViewHolder) view.getTag();

        }

        // Both branches set the text, background and marker, since a recycled row may have been
        // the highlighted one.
        if (selectedIndex == i) {
            holder.name.setText(items.get(i).getName());
            holder.name.setBackgroundColor(Color.WHITE);
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.name.setText(items.get(i).getName());
            holder.name.setBackgroundResource(R.color.item_menu_foods_group_beijing);
            holder.selectedMark.setVisibility(View.GONE);

        }
        return view;
    }

    class ClassViewHolder {
        TextView name;
        TextView selectedMark;
    }

}
