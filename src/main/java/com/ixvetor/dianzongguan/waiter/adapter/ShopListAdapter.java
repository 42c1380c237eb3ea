/*
 * Binds the shops from the login response to rows of a selection list. Each row shows the shop
 * icon, loaded by Glide into a rounded image, and the merchant name, with the view-holder pattern
 * so findViewById runs only when a row is first inflated.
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
import com.ixvetor.dianzongguan.waiter.bean.LoginBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ShopListAdapter extends BaseAdapter {

    List<LoginBean.DataBean> shops;
    Context context;

    public ShopListAdapter(Context context, List<LoginBean.DataBean> shops) {
        this.shops = shops;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The shop list must be non-null; unlike the other adapters there is no empty fallback
        // here.
        return shops.size();
    }

    @Override
    public Object getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_login_shop_child, null);
            holder.name = (TextView) convertView.findViewById(R.id.item_dialog_longin_shop_name);
            holder.pic = (RoundedImageView) convertView.findViewById(R.id.item_dialog_longin_shop_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Glide shows the placeholder while the icon loads and center-crops the result; loading
        // into the same view again replaces the earlier request made for a recycled row.
        Glide.with(context).load(shops.get(position).getIcon())
                .placeholder(R.mipmap.fail2)
                .centerCrop()
                .into(holder.pic);
        holder.name.setText(shops.get(position).getMer_name());
        return convertView;
    }

    class ViewHolder {
        RoundedImageView pic;
        TextView name;
    }
}
