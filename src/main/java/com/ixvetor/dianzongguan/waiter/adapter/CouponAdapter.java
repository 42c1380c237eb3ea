/*
 * Renders a list of coupons, one inflated row per coupon with its name, amount, description,
 * minimum spend and validity, and uses a view holder to reuse rows. Its data is replaced all at
 * once through setCoupons.
 */
package com.ixvetor.dianzongguan.waiter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.CouponListBean;
import com.ixvetor.dianzongguan.waiter.utility.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private Context context;
    private List<CouponListBean.DataBean> coupons;
    private LayoutInflater inflater;

    public CouponAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Starts with an empty list, so the list shows no rows before setCoupons is called.
        coupons = new ArrayList<>();
    }

    /**
     * The list is kept by reference, not copied, and the refresh shows it at once; passing null
     * makes getCount return 0.
     */
    public void setCoupons(List<CouponListBean.DataBean> coupons) {
        this.coupons = coupons;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coupons != null ? coupons.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return coupons.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are positions, so they change when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        CouponViewHolder holder;

        if (convertView == null) {
            holder = new CouponViewHolder();
            convertView = inflater.inflate(R.layout.item_coupon_list, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_coupon_price);
            holder.validDateText = (TextView) convertView.findViewById(R.id.tv_coupon_valid_date);
            holder.minAmountText = (TextView) convertView.findViewById(R.id.tv_coupon_min_amt);
            holder.descText = (TextView) convertView.findViewById(R.id.tv_coupon_desc);
            convertView.setTag(holder);
        }else{
            holder= (CouponViewHolder) convertView.getTag();
        }
        // Money, name and desc are passed to setText as they are.
        holder.priceText.setText(coupons.get(i).getMoney());
        holder.nameText.setText(coupons.get(i).getName());
        holder.descText.setText(coupons.get(i).getDesc());
        // Builds the minimum-spend label around min_amt, e.g. min_amt "50" gives "满50元可用".
        holder.minAmountText.setText("满" + coupons.get(i).getMin_amt() + "元可用");
        // A valid_type of "0" shows the days left (valid_day); any other value shows the end date
        // made from valid_date by DateUtils.formatMinuteTimestamp.
        if (coupons.get(i).getValid_type().equals("0")) {
            holder.validDateText.setText("还有 " + coupons.get(i).getValid_day() + "天过期");
        }else{
            holder.validDateText.setText("有效期至 " + DateUtils.formatMinuteTimestamp(coupons.get(i).getValid_date()));
        }
        return convertView;
    }


    private class CouponViewHolder {
        TextView nameText;
        TextView priceText;
        TextView validDateText;
        TextView minAmountText;
        TextView descText;
    }

}
