/*
 * Feeds a list view with one row per combo component from a list of CombosDetilBean, showing each
 * component's image, name and quantity. getView inflates the row layout only when no recycled view
 * is given, caches the looked-up child views in a DetailViewHolder kept as the view's tag, and
 * then refills those views from the item at the requested position.
 */
package com.ixvetor.dianzongguan.waiter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.CombosDetilBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ComboDetailAdapter extends BaseAdapter {
    Context context;
    List<CombosDetilBean> items;

    public ComboDetailAdapter(Context context, List<CombosDetilBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The count is read from the list reference given to the constructor, so changes the
        // caller makes to that list appear on the next redraw.
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DetailViewHolder holder;
        if (view == null) {
            holder = new DetailViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_order_show_combo_child1, null);
            holder.name = view.findViewById(R.id.item_menu_food_combo_name);
            holder.pic = view.findViewById(R.id.item_menu_food_combo_pic);
            holder.price = view.findViewById(R.id.item_menu_food_combo_price);
            holder.num = view.findViewById(R.id.item_menu_food_combo_num);
            view.setTag(holder);
        } else {
            holder = (DetailViewHolder) view.getTag();
        }
        // Glide shows the placeholder while the component image loads into the reused image view.
        Glide.with(context).load(items.get(i).getChild_product_image()).placeholder(R.mipmap.fail2).into(holder.pic);
        holder.name.setText(items.get(i).getChild_product_name());
        // The quantity gets an x prefix, so 2 shows as x2.
        holder.num.setText("x"+items.get(i).getProduct_num());
        return view;

    }

    /**
     * Holds the row's child views so recycled rows skip findViewById.
     */
    class DetailViewHolder{
        RoundedImageView pic;
        TextView name;
        TextView price;
        TextView num;
    }
}
