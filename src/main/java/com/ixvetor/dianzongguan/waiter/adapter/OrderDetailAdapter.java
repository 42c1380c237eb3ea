/*
 * Shows the lines of an existing order, one row per detail bean with its image, name plus options,
 * quantity, price and remark. getView reuses rows through an OrderViewHolder tag and rebinds every
 * field on each call. This includes a click handler on the image that passes the row position to
 * OnImageClickListener, but only for combo lines (product type "3").
 */
package com.ixvetor.dianzongguan.waiter.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.OrderShowBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be set before a combo line's image is tapped; taps on other lines never use it.
     */
    OnImageClickListener listener;
    public void setImageClickListener(OnImageClickListener listener){
        this.listener = listener;
    }
    List<OrderShowBean.DataBean.DetailBean> details;

    public OrderDetailAdapter(Context context, List<OrderShowBean.DataBean.DetailBean> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public int getCount() {
        return this.details.size();
    }

    @Override
    public Object getItem(int i) {
        return details.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        OrderViewHolder holder;
        if (view == null) {
            holder = new OrderViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_order_show_child, null);
            holder.name = view.findViewById(R.id.item_order_show_child_name);
            holder.num = view.findViewById(R.id.item_order_show_food_num);
            holder.price = view.findViewById(R.id.item_order_show_child_price);
            holder.pic = view.findViewById(R.id.item_order_show_child_pic);
            holder.taocanIcon = view.findViewById(R.id.item_order_show_taocan);
            holder.mark = view.findViewById(R.id.item_order_show_child_mark);
            view.setTag(holder);
        } else {
            holder = (OrderViewHolder) view.getTag();
        }
        // The combo icon is set visible or gone in both branches because recycled rows may carry
        // either state.
        if(details.get(position).getProduct_type().equals("3")){
            holder.taocanIcon.setVisibility(View.VISIBLE);
        }else{
            holder.taocanIcon.setVisibility(View.GONE);
        }
        holder.mark.setText("备注："+details.get(position).getRemark());
        Glide.with(context).load(details.get(position).getImg()).placeholder(R.mipmap.fail2).centerCrop().into(holder.pic);

        // The handler captures this row's position; it is replaced on every bind, so a recycled
        // row reports its current position.
        holder.pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("onClick: ","点击 了照片" );
                // Only combo lines call the listener; taps on other images just log.
                if(details.get(position).getProduct_type().equals("3")){
                    listener.onImageClick(position);
                }


            }
        });

        // Builds the option suffix from the trimmed specification and nature names, in that order,
        // comma-joined in parentheses with blank ones left out. Specification "Large" with nature
        // "Spicy" gives "(Large,Spicy)", nature alone gives "(Spicy)", and neither gives an empty
        // suffix.
        String str="";
        if(details.get(position).getSpecification().trim().length()>0){
            if(details.get(position).getNatures_name().trim().length()>0){
                str="("+details.get(position).getSpecification().trim()+","+details.get(position).getNatures_name().trim()+")";
            }else{
                str="("+details.get(position).getSpecification().trim()+")";
            }
        }else{
            if(details.get(position).getNatures_name().trim().length()>0){
                str="("+details.get(position).getNatures_name().trim()+")";
            }
        }

        String strName=details.get(position).getProduct_name()+str;


        // Names with options longer than 20 characters use text size 11, shorter ones 13; both
        // branches set it because rows are recycled.
        if(strName.length()>20){
            holder.name.setText(strName);
            holder.name.setTextSize(11);
        }else{
            holder.name.setTextSize(13);
            holder.name.setText(strName);
        }

        // The quantity is followed by a unit suffix.
        holder.num.setText(details.get(position).getNum()+"份");

        // The price is shown as received after a currency sign, without reformatting.
        holder.price.setText("￥" + details.get(position).getPrice());


        return view;
    }
    public interface OnImageClickListener{
        void onImageClick(int position);
    }
    class OrderViewHolder {
        RoundedImageView pic;
        TextView name;
        TextView price;
        TextView num;
        TextView mark;
        ImageView taocanIcon;
    }
}
