/*
 * Supplies rows for a list widget from a list of VipSearchBean.DataBean entries, each row showing
 * the entry's name, mobile and balance. The adapter keeps the list reference it is given rather
 * than a copy: setData swaps it, addData appends to it in place, and getCount, getView and
 * getLastId all read that same reference. A change made to the list from outside therefore appears
 * after the next notifyDataSetChanged. The ViewHolder cached in each row's tag lets recycled rows
 * skip the findViewById lookups.
 */
package com.ixvetor.dianzongguan.waiter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.VipSearchBean;

import java.util.ArrayList;
import java.util.List;

public class VipSearchAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null, and getCount then reports 0, so getView is not asked for any rows.
     */
    private List<VipSearchBean.DataBean> dataList;

    public VipSearchAdapter(Context context, List<VipSearchBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * For a list of three items this returns get(2).getId(); a null list and an empty list both
     * return "".
     */
    public String getLastId() {
        if (dataList != null) {
            if (dataList.size() > 0) {
                return dataList.get(dataList.size() - 1).getId();
            } else {
                return "";
            }

        }
            return "";

    }

    public void setData(List<VipSearchBean.DataBean> dataList) {
        if(this.dataList == null) {
            this.dataList = new ArrayList<>();
            this.dataList = dataList;
        } else {
            this.dataList = dataList;
        }
        notifyDataSetChanged();
    }

    public List<VipSearchBean.DataBean> getDataList() {
        return dataList;
    }

    /**
     * When a list is already held, the new items are appended with addAll into that same object,
     * which may be a list a caller passed in earlier; when none is held, the argument itself is
     * adopted.
     */
    public void addData(List<VipSearchBean.DataBean> dataList) {
        if(this.dataList == null) {
            this.dataList = new ArrayList<>();
            this.dataList = dataList;
        } else {
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns a boxed 0 instead of an item when no list is set.
        return dataList == null ? 0 : dataList.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vip_search, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.balance = (TextView) convertView.findViewById(R.id.tv_balance);
            // Storing the holder in the tag lets the else branch recover it when this row view
            // comes back as convertView.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(dataList.get(position).getName());
        viewHolder.phone.setText(dataList.get(position).getMobile());
        viewHolder.balance.setText(dataList.get(position).getBalance());
        return convertView;
    }

    class ViewHolder {
        public TextView name;
        public TextView phone;
        public TextView balance;
    }

}
