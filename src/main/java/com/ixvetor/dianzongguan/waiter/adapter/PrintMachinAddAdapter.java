/*
 * Drives a one-row printer settings form showing name, ip, width, characters per line and class,
 * plus the cut and count switches. Every tap becomes a call to PrintMachinAddListener with an
 * action code, and the adapter keeps no edits of its own. The host feeds values in through
 * setItemData, which redraws the row. Codes: 0 name or ip, 1 width, 2 characters per line, 3 cut
 * switch, 4 count switch, 5 class, 6 and 8 the two test controls, 7 cancel, 9 confirm.
 */
package com.ixvetor.dianzongguan.waiter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.utility.ClickFilter;

/**
 * setItemListener must be called before the row can be tapped, since every handler calls listener
 * without checking it.
 */
public class PrintMachinAddAdapter extends BaseAdapter {
    Context context;
    PrintMachinAddListener listener;
    /**
     * Values shown in the row; they stay null until setItemData is first called.
     */
    String name, ip, className, width,stringValue;
    boolean cutEnabled, countEnabled;//是否启用切单、切菜
    boolean showTestButton;//是否显示测试按钮


    public PrintMachinAddAdapter(Context context, boolean showTestButton) {
        this.context = context;
        this.showTestButton = showTestButton;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse; all five
     * callers pass the same grey.
     */
    private void setColoredText(TextView view, String text, String color) {
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
    }

    public void setItemListener(PrintMachinAddListener listener) {
        this.listener = listener;
    }

    /**
     * charsPerLine is what appears in stringView. Every value is replaced together, then the
     * single row is redrawn.
     */
    public void setItemData(String name, String ip,
                            boolean cutEnabled, boolean countEnabled,
                            String className, String width, String charsPerLine
    ) {
        this.name = name;
        this.ip = ip;
        this.cutEnabled = cutEnabled;
        this.countEnabled = countEnabled;
        this.className = className;
        this.width = width;
        this.stringValue = charsPerLine;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The form is exactly one row; getItem's constant 1 carries no data.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PrintMachinAddHolder holder = null;
        if (convertView == null) {
            holder = new PrintMachinAddHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.print_machin_add_child, null);

            holder.nameLayout = convertView.findViewById(R.id.print_machin_add_child_name_lay);
            holder.nameView = convertView.findViewById(R.id.print_machin_add_child_name);
            holder.ipLayout = convertView.findViewById(R.id.print_machin_add_child_ip_lay);
            holder.ipView = convertView.findViewById(R.id.print_machin_add_child_ip);

            holder.widthLayout = convertView.findViewById(R.id.print_machin_add_child_kuandu);
            holder.widthView = convertView.findViewById(R.id.print_machin_add_child_kuandu_tv);

            holder.stringLayout = convertView.findViewById(R.id.print_machin_add_child_string);
            holder.stringView = convertView.findViewById(R.id.print_machin_add_child_string_tv);

            holder.cutSwitch = convertView.findViewById(R.id.print_machin_add_child_cut);
            holder.countSwitch = convertView.findViewById(R.id.print_machin_add_child_count);
            holder.classLayout = convertView.findViewById(R.id.print_machin_add_child_class);
            holder.classView = convertView.findViewById(R.id.print_machin_add_child_class_tv);

            holder.testLayout = convertView.findViewById(R.id.print_machin_add_child_test);
            holder.cancelButton = convertView.findViewById(R.id.print_machin_add_child_cancle);
            holder.test1Layout = convertView.findViewById(R.id.print_machin_add_child_test1);
            holder.sureButton = convertView.findViewById(R.id.print_machin_add_child_sure);

            convertView.setTag(holder);
        } else

            holder = (PrintMachinAddHolder) convertView.getTag();
        // This only ever makes the second test layout visible; when showTestButton is false, the
        // layout file decides its visibility.
        if (showTestButton) {
            holder.test1Layout.setVisibility(View.VISIBLE);
        }
        //设置数据
        setColoredText(holder.nameView, name, "#949494");
        setColoredText(holder.ipView, ip, "#949494");
        setColoredText(holder.classView, className, "#949494");
        setColoredText(holder.widthView, width, "#949494");
        setColoredText(holder.stringView, stringValue, "#949494");

        // The listeners from an earlier bind are taken off first, so restoring the saved state
        // reports nothing.
        holder.cutSwitch.setOnCheckedChangeListener(null);
        holder.countSwitch.setOnCheckedChangeListener(null);
        holder.cutSwitch.setChecked(cutEnabled);
        holder.countSwitch.setChecked(countEnabled);

        // A final copy so the anonymous listeners below can reach this row's views.
        final PrintMachinAddHolder hold = holder;
        //监听器
        holder.nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and ip share action 0, and the third argument tells them apart: true for
                // name, false for ip. The tapped TextView is passed along with it.
                listener.onItemAction(hold.nameView, 0, true);
            }
        });
        holder.ipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(hold.ipView, 0, false);
            }
        });
        holder.widthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(hold.widthView, 1, false);
            }
        });
        holder.stringLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(hold.stringView, 2, false);
            }
        });
        holder.cutSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The switches pass their new checked state as isOpened; action 3 is the cut
                // switch and 4 the count switch.
                listener.onItemAction(null, 3, b);
            }
        });
        holder.countSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                listener.onItemAction(null, 4, b);
            }
        });

        holder.classLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(hold.classView, 5, false);
            }
        });
        holder.testLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this test action goes through ClickFilter; taps it rejects are dropped
                // before the listener is called.
                if (!ClickFilter.isClickAllowed())
                    return;
                listener.onItemAction(null, 6, false);//测试
            }
        });
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("onClick: tyy", "取消");
                listener.onItemAction(null, 7, false);//取消
            }
        });
        holder.test1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second test layout sends action 8 with no click filter.
                listener.onItemAction(null, 8, false);
            }
        });
        holder.sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(null, 9, false);//确定
            }
        });

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // This only redraws and reloads nothing, so the row shows whatever setItemData last
        // stored.
        super.notifyDataSetChanged();
    }

    class PrintMachinAddHolder {
        View testLayout, nameLayout, ipLayout, widthLayout, stringLayout, classLayout,test1Layout;
        TextView nameView, ipView, widthView, stringView, classView;
        Switch cutSwitch, countSwitch;
        Button cancelButton,sureButton;
    }

    /**
     * action is the action code from 0 to 9, not a row index. textView is null for switches and
     * buttons.
     */
    public interface PrintMachinAddListener {
        void onItemAction(TextView textView, int action, boolean isOpened);
    }
}
