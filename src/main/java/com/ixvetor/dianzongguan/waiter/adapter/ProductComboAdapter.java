/*
 * Lists the component products of a combo from a product list entry, one row each with image,
 * name, original price and quantity. Rows are reused through a ComboViewHolder kept in the view's
 * tag, and every field is rebound on each call. The binding matches ConfirmOrderAdapter's combo
 * child rows field for field but inflates a different row layout.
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
import com.ixvetor.dianzongguan.waiter.bean.ProductListBean;
import com.ixvetor.dianzongguan.waiter.utility.NumberUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ProductComboAdapter extends BaseAdapter{
    Context context;
    List<ProductListBean.DataBean.CombosBean> combos;

    public ProductComboAdapter(Context context, List<ProductListBean.DataBean.CombosBean> combos) {
        this.context = context;
        this.combos = combos;
    }

    @Override
    public int getCount() {
        // The count is read straight from the combos list given to the constructor.
        return this.combos.size();
    }

    @Override
    public Object getItem(int i) {
        return combos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ComboViewHolder holder;
        if (view == null) {
            holder = new ComboViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_menu_foods_show_combo_child, null);
            holder.name = view.findViewById(R.id.item_menu_food_combo_name);
            holder.pic = view.findViewById(R.id.item_menu_food_combo_pic);
            holder.price = view.findViewById(R.id.item_menu_food_combo_price);
            holder.num = view.findViewById(R.id.item_menu_food_combo_num);
            view.setTag(holder);
        } else {
            holder = (ComboViewHolder) view.getTag();
        }
        // Glide shows the placeholder while the component image loads into the reused view.
        Glide.with(context).load(combos.get(i).getProduct_image()).placeholder(R.mipmap.fail2).into(holder.pic);

        // A non-blank specification is added in parentheses, so "Rice" with specification "Small"
        // shows as "Rice(Small)".
        if(combos.get(i).getSpecification_name().trim().length()>0){
            holder.name.setText(combos.get(i).getProduct_name()+"("+ combos.get(i).getSpecification_name()+")");
        }else{
            holder.name.setText(combos.get(i).getProduct_name());
        }


        String priceString = "0";
        String str=combos.get(i).getProduct_price().trim();


        // A blank or whitespace-only price becomes "0", so Double.valueOf never sees an empty
        // string, which would throw NumberFormatException.
        if(str.length()==0){
            priceString="0";
        }else{
            priceString=combos.get(i).getProduct_price();
        }
        // The parsed price is formatted to two decimals behind an original-price label.
        holder.price.setText("原价："+ NumberUtils.formatTwoDecimals(Double.valueOf(priceString)));
        // The component quantity, prefixed with x, so 3 shows as x3.
        holder.num.setText("x"+combos.get(i).getProduct_number());

        return view;
    }

    class ComboViewHolder{
        RoundedImageView pic;
        TextView name;
        TextView price;
        TextView num;
    }
}
