/*
 * Backs one option grid with either nature values or specification names, and tracks a single
 * highlighted cell. Tapping a cell records it as selected, reports its position to
 * OnSpecSelectedListener and redraws the grid. The redraw gives that cell the red text and border
 * and returns the others to the grey style.
 */
package com.ixvetor.dianzongguan.waiter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.ProductListBean;

import java.util.List;

public class SpecificationGridAdapter extends BaseAdapter {

    /**
     * When natures is non-null it decides the count and the items; specifications is used only
     * when natures is null.
     */
    List<ProductListBean.DataBean.NaturesBean.NatureBean> natures;
    List<ProductListBean.DataBean.SpecificationsBean> specifications;
    /**
     * Starts at 0, so the first cell is highlighted before any tap.
     */
    private int selectedPosition = 0;
    private Context context;

    public SpecificationGridAdapter(Context context, List<ProductListBean.DataBean.NaturesBean.NatureBean> natures, List<ProductListBean.DataBean.SpecificationsBean> specifications) {
        this.context = context;
        this.natures = natures;
        this.specifications = specifications;
    }

    @Override
    public int getCount() {
        if (natures != null) {
            return natures.size();
        } else if (specifications != null) {
            return specifications.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (natures != null) {
            return natures.get(position);
        } else if (specifications != null) {
            return specifications.get(position);
        }
        return null;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_foods_duoguige_grid_child, null);
            holder.text = (TextView) convertView.findViewById(R.id.menu_foods_grid_child_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (natures != null) {
            holder.text.setText(natures.get(position).getValue());
        }
        // If both lists were given, the specification name overwrites the nature value set just
        // above, while getCount still follows natures.
        if (specifications != null) {
            holder.text.setText(specifications.get(position).getName());
        }
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored, reported, and then every cell is redrawn so the old
                // highlight is cleared and the new one drawn.
                selectedPosition = position;
                listener.onSelected(selectedPosition);
                notifyDataSetChanged();
            }
        });
        // Both branches set text color and background, so a recycled cell never keeps the style of
        // the cell it last showed.
        if (selectedPosition == position) {
            Log.e("getView:TYS ", "GO ON    " + position);
            holder.text.setTextColor(Color.parseColor("#ef3e4e"));
            holder.text.setBackgroundResource(R.drawable.duo_guige_biankangred);
        } else {
            holder.text.setTextColor(Color.parseColor("#535353"));
            holder.text.setBackgroundResource(R.drawable.duo_guige_biankang);
        }

        return convertView;
    }

    class ViewHolder {
        TextView text;
    }

    /**
     * Must be set before the first tap; the click handler calls it directly.
     */
    public OnSpecSelectedListener listener;

    public void setOnSpecSelectedListener(OnSpecSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSpecSelectedListener {
        void onSelected(int position);
    }

}
