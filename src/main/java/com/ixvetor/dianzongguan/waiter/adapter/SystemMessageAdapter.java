/*
 * Shows system notices about table operations newest first, by reading the message list from its
 * end. Each row shows a check icon with 成功 when the status is "1", otherwise a warning icon with
 * 失败. The text line is built from the table name and the operation, and the time label is a slice
 * of the time string.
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

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.SystemInformBean;

import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {

    public SystemMessageAdapter(Context context, List<SystemInformBean> data) {
        this.context = context;
        this.messages = data;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Reverse index: with 5 messages, position 0 reads index 4 and position 4 reads index 0,
        // matching the lookup in getView.
        return messages == null ? null : messages.get(messages.size() - 1 - position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_frag3_system_message_child1, null);
            holder.content = (TextView) convertView.findViewById(R.id.frag3_content);
            holder.time = (TextView) convertView.findViewById(R.id.frag3_time);
            holder.flag = (ImageView) convertView.findViewById(R.id.frag3_flag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SystemInformBean bean = messages.get(messages.size() - 1 - position);
        if (bean != null) {

            Log.e("tyy_getView状态: ", bean.getStatus());

            String text = "";
            // The status must be non-null; only the exact string "1" counts as success, and any
            // other value shows the warning icon and 失败.
            if (bean.getStatus().equals("1")) {
                holder.flag.setImageResource(R.mipmap.fragment2_system_infor_duihao);
                text = "成功";
            } else {
                holder.flag.setImageResource(R.mipmap.fragmengt2_system_infor_tanhao);
                text = "失败";
            }
            // The text is 桌号, the table name, a comma, the operation, then 成功 or 失败, joined with
            // no spaces.
            holder.content.setText("桌号" + bean.getTableName() + "," + bean.getTableOpt() + text);
            Log.e("tyy_getView: ", bean.getTime());
            // Takes characters 11 through 15 of the time string, which must be at least 16
            // characters long or substring throws.
            holder.time.setText(bean.getTime().substring(11, 16));
        }
        return convertView;
    }

    class ViewHolder {
        TextView content;
        TextView time;
        ImageView flag;
    }

    /**
     * Both fields are set once in the constructor; messages holds the caller's list reference, so
     * changes made to it appear after notifyDataSetChanged.
     */
    Context context;
    List<SystemInformBean> messages;
}
