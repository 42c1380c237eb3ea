/*
 * Lists printers, one row per PrintMachinBean showing its name and IP. It keeps the list reference
 * it is given, so changes made to that list show after the next notifyDataSetChanged.
 */
package com.ixvetor.dianzongguan.waiter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.PrintMachinBean;

import java.util.List;

public class PrintMachinListAdapter extends BaseAdapter {
    String[] presetNames = {"小红", "大黄", "中黑", "嘿嘿", "哈哈",};
    Context context;
    List<PrintMachinBean> machines;

    public PrintMachinListAdapter(Context context, List<PrintMachinBean> machines) {
        this.context = context;
        this.machines = machines;
    }

    @Override
    public int getCount() {
        // A null list means zero rows, which also keeps getView from reading it.
        return machines == null ? 0 : machines.size();
    }

    @Override
    public Object getItem(int position) {
        // For a null list this returns 0 rather than a bean.
        return machines == null ? 0 : machines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrintMachinListHolder holder = null;
        if (convertView == null) {
            holder = new PrintMachinListHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_print_child3_child1, null);
            holder.nameView = convertView.findViewById(R.id.item_print_child3_child1_name);
            holder.ipView = convertView.findViewById(R.id.item_print_child3_child1_ip);
            convertView.setTag(holder);
        } else
            holder = (PrintMachinListHolder) convertView.getTag();
        //设置数据
        holder.nameView.setText(machines.get(position).getName());
        holder.ipView.setText(machines.get(position).getIP());
        return convertView;
    }

    class PrintMachinListHolder {
        TextView nameView;
        TextView ipView;
    }
}
