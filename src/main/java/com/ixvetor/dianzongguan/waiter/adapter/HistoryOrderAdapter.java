/*
 * Shows past orders as list rows: table name, day number, number of detail lines, order number and
 * amount. Each new row gets a ViewHolder whose annotated fields ButterKnife fills from the
 * inflated view, and the holder is kept as the view's tag for reuse.
 */
package com.ixvetor.dianzongguan.waiter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.HistoryOrderBean;

import java.util.List;

public class HistoryOrderAdapter extends BaseAdapter {
    Context context;
    /**
     * Kept by reference as given; a null list gives no rows.
     */
    List<HistoryOrderBean.DataBean> data;


    public HistoryOrderAdapter(Context context, List<HistoryOrderBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_history_order_child1, null);
            ButterKnife.bind(this, view);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.historyTable.setText(data.get(position).getTable_name());
        viewHolder.historyTitle.setText(data.get(position).getDay_number());
        // The count shown is how many detail entries the order has, e.g. three detail lines
        // display as "3".
        viewHolder.historyNumer.setText(data.get(position).getDetail().size()+"");
        viewHolder.historyOrder.setText(data.get(position).getOrder_no());
        viewHolder.historyPic.setText(data.get(position).getOrder_amt());
        return view;
    }

    /**
     * Fields are bound by annotation when the constructor runs, and the binding class for this
     * holder assigns every one of them.
     */
    static class ViewHolder {
        @BindView(R.id.history_title)
        TextView historyTitle;
        @BindView(R.id.history_order)
        TextView historyOrder;
        @BindView(R.id.history_table)
        TextView historyTable;
        @BindView(R.id.fragment4_child2_2)
        ImageView fragment4Child22;
        @BindView(R.id.history_detail)
        RelativeLayout historyDetail;
        @BindView(R.id.history_numer)
        TextView historyNumer;
        @BindView(R.id.textView76)
        TextView textView76;
        @BindView(R.id.history_pic)
        TextView historyPic;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
