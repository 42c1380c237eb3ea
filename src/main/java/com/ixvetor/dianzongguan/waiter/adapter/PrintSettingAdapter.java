/*
 * Builds a two-row printer settings screen. Row 0 holds the list of configured printers, an
 * empty-state label and an add button. Row 1 holds a switch bound to the "zidongdanyin" boolean in
 * PrefsCache. Row 0 wraps the current machines in a new PrintMachinListAdapter on each bind, and
 * taps on a printer or on add go to PrintSettingListener. notifyDataSetChanged redraws both rows
 * and, once row 0 has been bound, reloads machines from "printMachinBeanList" so the next bind
 * shows the stored printers.
 */
package com.ixvetor.dianzongguan.waiter.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.PrintMachinBean;
import com.ixvetor.dianzongguan.waiter.self_view.SkrollList;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import java.util.List;

public class PrintSettingAdapter extends BaseAdapter {
    private List<PrintMachinBean> machines;
    PrintSettingListener listener;
    PrintMachinListAdapter machineAdapter;
    private Context context;

    public PrintSettingAdapter(Context context, List<PrintMachinBean> machines) {
        this.context = context;
        this.machines = machines;
    }

    public void setListener(PrintSettingListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return 2;

    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? 1 : 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        // Row 0 and row 1 use different layouts. Two view types keep ListView from recycling one
        // into the other, so the getTag casts below get the holder class they expect.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrintSettingListHolder holder = null;
        PrintSettingSwitchHolder switchHolder = null;
        int type = getItemViewType(position);

        if (convertView == null) {
            switch (type) {
                case 0:
                    holder = new PrintSettingListHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_print_set_child3, null);
                    holder.machineList = convertView.findViewById(R.id.item_print_set_child3_list);
                    holder.addButton = convertView.findViewById(R.id.item_print_set_child3_add);
                    holder.emptyView = convertView.findViewById(R.id.item_print_set_child3_tv);

                    convertView.setTag(holder);

                    break;
                case 1:
                    switchHolder = new PrintSettingSwitchHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_print_set_child2, null);

                    switchHolder.allView = convertView.findViewById(R.id.menu_again_sure_zanbushangcai);
                    switchHolder.flagSwitch = convertView.findViewById(R.id.menu_again_sure_shangcai_flag);

                    convertView.setTag(switchHolder);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    holder = (PrintSettingListHolder) convertView.getTag();
                    switchHolder = null;
                    break;

                case 1:
                    holder = null;
                    switchHolder = (PrintSettingSwitchHolder) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case 0:
                // Both a null and an empty list show the empty label.
                if (machines == null) {
                    holder.emptyView.setVisibility(View.VISIBLE);
                } else if (machines.size() == 0) {
                    holder.emptyView.setVisibility(View.VISIBLE);
                } else {
                    holder.emptyView.setVisibility(View.GONE);
                }
                //设置打印机列表数据
                machineAdapter = new PrintMachinListAdapter(context, machines);
                machineAdapter.notifyDataSetChanged();

                holder.machineList.setAdapter(machineAdapter);
                holder.machineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The tapped printer's index goes out as a string with isList true.
                        listener.onItemAction(position + "", true);
                    }
                });

                holder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("onClick:tyy ", "addtv");
                        // Add sends a null index with isList false.
                        listener.onItemAction(null, false);
                    }
                });
                break;
            case 1:
                //设置开关状态
                switchHolder.flagSwitch.setChecked(PrefsCache.getBoolean(context, "zidongdanyin", false));
                final PrintSettingSwitchHolder finalSwitchHolder = switchHolder;

                switchHolder.flagSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // The switch already holds b, so this call changes nothing and fires no
                        // second event.
                        finalSwitchHolder.flagSwitch.setChecked(b);
                        PrefsCache.putBoolean(context, "zidongdanyin", b);
                    }
                });
                //设置开关状态结束
                //按钮
                switchHolder.allView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This read defaults to true, unlike the others here, which default to
                        // false, so a first tap with nothing stored writes false.
                        PrefsCache.putBoolean(context, "zidongdanyin", !PrefsCache.getBoolean(context, "zidongdanyin", true));
                        // setChecked reaches the switch's listener, which stores the checked state
                        // again whenever it changes.
                        if (!PrefsCache.getBoolean(context, "zidongdanyin", false)) {
                            finalSwitchHolder.flagSwitch.setChecked(true);
                        } else {
                            finalSwitchHolder.flagSwitch.setChecked(false);
                        }
                        // Redrawing rebinds row 1, which reads the stored flag back into the
                        // switch.
                        notifyDataSetChanged();
                    }
                });
                break;
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // machineAdapter is null until row 0 has been bound, and no reload happens before that.
        if (machineAdapter != null) {
            machines = PrefsCache.getList(context, "printMachinBeanList");//获取数据
            machineAdapter.notifyDataSetChanged();

            Log.e("notifyDataSetChanged: ", "XXXXXXXXXXXXXXXXXXXXXXXXXXX");
        }
    }

    /**
     * Views of row 0, found once per inflated layout and kept in its tag.
     */
    class PrintSettingListHolder {
        SkrollList machineList;
        View emptyView;
        Button addButton;

    }

    /**
     * Views of row 1: the whole tappable area and the switch inside it.
     */
    class PrintSettingSwitchHolder {
        View allView;
        Switch flagSwitch;
    }

    public interface PrintSettingListener {
        /**
         * index is the tapped row index as a string, or null for the add button. isList tells the
         * two apart.
         */
        void onItemAction(String index, boolean isList);
    }
}
