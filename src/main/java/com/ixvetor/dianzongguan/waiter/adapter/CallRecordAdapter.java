/*
 * Feeds a list of call records to a ListView in one of two modes chosen by the adapter-wide type.
 * With type 1, each row uses the receive layout: the table id with the call text, the request
 * time, and an OK button whose tap reports the row position to OnReceiveClickListener. Any other
 * type uses the deal layout, which shows the response time and has no button. setType and
 * setRecords swap the mode or the list and redraw through notifyDataSetChanged. The listener must
 * be set before a receive row is tapped, since the click handler calls it directly.
 */
package com.ixvetor.dianzongguan.waiter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.CallRecordBean;
import com.ixvetor.dianzongguan.waiter.utility.DateUtils;

import java.util.List;

public class CallRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * Mode flag shared by every row; only the value 1 selects the receive layout, any other value
     * the deal layout.
     */
    private int type = 0;
    private List<CallRecordBean.DataBean> records;

    public CallRecordAdapter(Context context, int type, List<CallRecordBean.DataBean> records) {
        this.context = context;
        this.type = type;
        this.records = records;
    }

    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    public void setOnReceiveClickListener(OnReceiveClickListener listener) {
        this.listener = listener;
    }

    public void setRecords(List<CallRecordBean.DataBean> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView never asks getItem or getView for a
        // position in that case.
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep receive and deal rows in separate recycle pools, so a recycled view
        // always carries the holder its type expects.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is not read: the type depends only on the mode, so type 1 gives 0 for every
        // row and, say, type 2 gives 1 for every row.
        return type == 1 ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getItemViewType does not read its argument, so every row takes the view type of the
        // current mode.
        int viewType = getItemViewType(type);
        ReceiveViewHolder receiveViewHolder = null;
        DealViewHolder dealViewHolder = null;
        // A holder is created and stored as the tag only when a view is first inflated; recycled
        // views hand back the holder cached in their tag.
        if (convertView == null) {
            switch (viewType) {
                case 0:
                    receiveViewHolder = new ReceiveViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_frag2_receive_child1, null);
                    receiveViewHolder.content = (TextView) convertView.findViewById(R.id.frag2_content);
                    receiveViewHolder.time = (TextView) convertView.findViewById(R.id.frag2_time);
                    receiveViewHolder.okButton = (TextView) convertView.findViewById(R.id.frag2_ok);
                    convertView.setTag(receiveViewHolder);
                    break;
                case 1:
                    dealViewHolder = new DealViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_frag2_deal_child1, null);
                    dealViewHolder.content = (TextView) convertView.findViewById(R.id.frag2_content);
                    dealViewHolder.time = (TextView) convertView.findViewById(R.id.frag2_time);
                    convertView.setTag(dealViewHolder);
                    break;
            }
        } else {
            switch (viewType) {
                case 0:
                    receiveViewHolder = (ReceiveViewHolder) convertView.getTag();
                    break;
                case 1:
                    dealViewHolder = (DealViewHolder) convertView.getTag();
                    break;
            }
        }

        switch (viewType) {
            case 0:
                // The shown text is the table id followed directly by the call content, with no
                // separator between them.
                receiveViewHolder.content.setText(records.get(position).getTable_id() + records.get(position).getContent());
                receiveViewHolder.time.setText(DateUtils.formatMinuteTimestamp(records.get(position).getRequest_time()));
                // A new click listener is attached on every bind, so a recycled button reports the
                // position it now shows rather than the one it was created for.
                receiveViewHolder.okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onReceiveClick(position);
                    }
                });
                break;
            case 1:
                dealViewHolder.content.setText(records.get(position).getTable_id() + records.get(position).getContent());
                // Deal rows show when the call was answered rather than when it was made.
                dealViewHolder.time.setText(DateUtils.formatMinuteTimestamp(records.get(position).getResponse_time()));
                break;
        }


        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    class ReceiveViewHolder {
        TextView content;
        TextView time;
        TextView okButton;
    }

    class DealViewHolder {
        TextView content;
        TextView time;
    }

    /**
     * Receives OK taps from receive rows; stays null until setOnReceiveClickListener is called.
     */
    private OnReceiveClickListener listener;

    public interface OnReceiveClickListener {
        void onReceiveClick(int position);
    }

}
