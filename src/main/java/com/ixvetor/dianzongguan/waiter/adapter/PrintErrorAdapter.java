/*
 * Lists the failed print jobs stored in PrefsCache under "PrintError", one row per job showing its
 * day number, order number, time and name, and lets each row be reprinted or deleted. The stored
 * list is the source of truth: the constructor loads it and every notifyDataSetChanged reloads it.
 * Each tap handler therefore edits errorList, writes it back with putList, then redraws. A reprint
 * also calls MyApplication's clearPrintErrors and schedules one more reload on the main thread.
 */
package com.ixvetor.dianzongguan.waiter.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.PrintErrorBean;
import com.ixvetor.dianzongguan.waiter.my_application.MyApplication;
import com.ixvetor.dianzongguan.waiter.utility.KitchenPrinter;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import java.util.List;

/**
 * 管理打印过程中出现的错误
 */
public class PrintErrorAdapter extends BaseAdapter {
    Context context;
    List<PrintErrorBean> errorList;//保存出现打印错误的单和机器

    //构造时取出保存的List
    public PrintErrorAdapter(Context context) {
        this.context = context;
        errorList = PrefsCache.getList(context, "PrintError");//取得所有打印出异常的信息
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never called while it is null.
        return errorList != null ? errorList.size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        PrintErrorHolder holder = null;
        if (convertView == null) {
            holder = new PrintErrorHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_print_error_child, null);
            holder.orderNoView = convertView.findViewById(R.id.item_print_error_child_order);
            holder.nameView = convertView.findViewById(R.id.item_print_error_child_name);
            holder.printView = convertView.findViewById(R.id.item_print_error_child_print);
            holder.timeView = convertView.findViewById(R.id.item_print_error_child_time);
            holder.deleteView = convertView.findViewById(R.id.item_print_error_child_del);
            holder.dayNumberView = convertView.findViewById(R.id.item_print_error_child_order_num);
            convertView.setTag(holder);
        } else
            holder = (PrintErrorHolder) convertView.getTag();

        holder.dayNumberView.setText(errorList.get(position).getOrderShowBean().getData().getDay_number());//显示日流水号
        holder.orderNoView.setText(errorList.get(position).getOrderShowBean().getData().getOrder_no());
        holder.timeView.setText(errorList.get(position).getTime());
        holder.nameView.setText(errorList.get(position).getName());
        holder.printView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handlers read errorList by the position captured at bind time. The values
                // saved with the row (ip, food cut, count cut, type and order) are handed to
                // printToHost as they were stored.
                new KitchenPrinter().printToHost(context,
                        errorList.get(position).getIp(),
                        errorList.get(position).getFoodCut(),
                        errorList.get(position).getFoodCountCut(),
                        errorList.get(position).getFoodType(),
                        1,
                        errorList.get(position).getOrderShowBean()
                );
                // The row is removed and the shorter list saved before any redraw, because
                // notifyDataSetChanged replaces errorList with what PrefsCache holds; saving
                // afterwards would bring the row back on the reload.
                errorList.remove(position);
                MyApplication.getInstance().clearPrintErrors();
                PrefsCache.putList(context, errorList, "PrintError");
                //重新读取出来，延迟
                // The row goes at once. 7000 ms later, past the printer's 6 s connect wait, the
                // list is reloaded and redrawn on the main thread, so a reprint that failed again
                // shows once more. The tap itself never waits.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        errorList = PrefsCache.getList(context, "PrintError");
                        notifyDataSetChanged();
                    }
                }, 7000);
                notifyDataSetChanged();
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting drops the job without printing it, with the same save-before-redraw
                // order.
                errorList.remove(position);
                PrefsCache.putList(context, errorList, "PrintError");
                notifyDataSetChanged();
            }
        });
        return convertView;

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The reload follows super, and getView reads only errorList, so rows drawn after any
        // notify come from the stored list rather than from edits held in memory.
        errorList = PrefsCache.getList(context, "PrintError");
    }

    /**
     * Holds the six row views found once when a row layout is inflated, then reused through the
     * view's tag.
     */
    class PrintErrorHolder {
        TextView orderNoView, nameView, timeView, printView, deleteView, dayNumberView;
    }
}
