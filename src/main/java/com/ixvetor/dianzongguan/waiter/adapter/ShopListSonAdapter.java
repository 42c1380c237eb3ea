/*
 * Fills a RecyclerView with shop rows. A row always shows the name, phone and picture, and shows
 * hours and status only while the shop's authorization end lies in the future. RecyclerView's
 * callbacks forward to onCreateItem and bindItem, which inflate each row and fill it from the list
 * given to setShops. Clicks go through the same authorization test, so an expired shop never
 * reaches the OnItemClickListener.
 */
package com.ixvetor.dianzongguan.waiter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.ShopListSonBean;
import com.ixvetor.dianzongguan.waiter.utility.DateUtils;
import com.ixvetor.dianzongguan.waiter.utility.MessageHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * The adapter itself is the click listener on every row. The row's position travels in the view
 * tag set by bindItem.
 */
public class ShopListSonAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Null until setShops is called; getItemCount then reports 0 and bindItem does nothing.
     */
    private List<ShopListSonBean> shops;
    /**
     * Optional. With none set, a row click does nothing at all, not even the expiry toast.
     */
    private OnItemClickListener listener;
    /**
     * Used both to inflate rows and as the context for Glide image loads.
     */
    private Context context;

    public ShopListSonAdapter(Context context) {
        this.context = context;
    }

    /**
     * 创建条目的ViewHolder，并给条目注册点击监听
     * @param parent
     * @param viewType
     * @return
     */
    public ShopViewHolder onCreateItem(ViewGroup parent,int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // applies the root's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shoplist, parent, false);
        ShopViewHolder holder = new ShopViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag holds the position from the last bind, and shops must be non-null here. An
            // expired shop shows a toast instead of reaching the listener.
            int pos = (int) v.getTag();
            // Uses the same DateUtils.isFuture test on getAuth_end that bindItem uses to choose
            // between the live row and the renew label.
            if (!DateUtils.isFuture(shops.get(pos).getAuth_end())) {
                MessageHelper.showShortToast("店铺授权已过期");
            } else {
                listener.onItemClick(pos);
            }
        }
    }

    public void bindItem(ShopViewHolder holder, int position) {
        // When the list is null, getItemCount returns 0, so RecyclerView has no rows to bind here.
        if (shops != null) {
            holder.shopName.setText(shops.get(position).getShop_name());
            holder.showPhone.setText(shops.get(position).getShop_phone());
            Log.e("tyy---image", "sss"+shops.get(position).getImg());
            // The fail2 placeholder shows until the load finishes, and the image is center-cropped
            // into the rounded view.
            Glide.with(context).load(shops.get(position).getImg()).placeholder(R.mipmap.fail2).centerCrop().into(holder.shopPic);
            Log.e("onBindViewHolder: ", ""+shops.get(position).getImg());
            Log.e("BindViewHolder: ", "     "+System.currentTimeMillis());
            // Only a shop whose authorization end is in the future shows opening hours and
            // open/closed status. Otherwise the container is hidden and a renew label is shown.
            if (DateUtils.isFuture(shops.get(position).getAuth_end())) {
                holder.container.setVisibility(View.VISIBLE);
                // Hours read start, dash, end: for example, yystart1 "09:00" and yyend1 "22:00"
                // show as "09:00-22:00".
                holder.showTime.setText(shops.get(position).getYystart1() + "-" + shops.get(position).getYyend1());
                // Status "0" shows as resting. Any other value shows as open.
                if (shops.get(position).getStatus().equals("0")) {
                    holder.statusView.setText("休息中");
                    holder.statusView.setTextColor(Color.GRAY);
                    holder.statusView.setBackgroundResource(R.drawable.text_shape_shop);
                } else {
                    holder.statusView.setText("营业中");
                    holder.statusView.setTextColor(Color.RED);
                    holder.statusView.setBackgroundResource(R.drawable.text_shape_shop);
                }
            } else {
                // This branch sets the time text, status text, color and background just as the
                // live branch does, so a reused row never keeps the previous shop's hours or
                // status.
                holder.container.setVisibility(View.GONE);
                holder.showTime.setText("店铺已过期");
                holder.statusView.setText("续 费");
                holder.statusView.setTextColor(Color.RED);
                holder.statusView.setBackgroundResource(R.drawable.text_shape_shop);
            }
            // Set on every bind so the tag follows the position when views are reused.
            holder.itemView.setTag(position);
        }
    }

    /**
     * Replaces the whole list and refreshes everything. Null is allowed and gives a count of 0.
     */
    public void setShops(List<ShopListSonBean> shops) {
        this.shops = shops;
        notifyDataSetChanged();
    }


    /**
     * Receives the adapter position of a clicked row whose shop's authorization has not ended.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return shops != null ? shops.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The creation and binding callbacks only forward, so any change to how rows are built or
        // filled belongs in onCreateItem and bindItem.
        return onCreateItem(parent,viewType);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ShopViewHolder)holder,position);
    }
    /**
     * Looks up the row's views once, when the holder is created, so bindItem does no lookups. An
     * id missing from item_shoplist leaves its field null.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder {
        public TextView shopName;
        public RoundedImageView shopPic;
        public TextView showTime;
        public TextView showPhone;
        public TextView statusView;
        public View container;

        public ShopViewHolder(View itemView) {
            super(itemView);
            shopName = (TextView) itemView.findViewById(R.id.item_shop_list_shop_name);
            shopPic = (RoundedImageView) itemView.findViewById(R.id.item_shop_list_shop_pic);
            showTime = (TextView) itemView.findViewById(R.id.item_shop_list_shop_show_time);
            showPhone = (TextView) itemView.findViewById(R.id.item_shop_list_shop_show_phone);
            statusView = (TextView) itemView.findViewById(R.id.item_shop_list_shop_show_statue);
            container = itemView.findViewById(R.id.item_shoplist_view);
        }
    }
}
