/*
 * Shows cart lines with a plus and a minus button that change each line's count in the shared
 * foods list. After every bind and every click, updateTotals recounts the whole list. It writes
 * the total quantity and the rounded total price into two TextViews supplied by the caller. A
 * minus on a line whose count is 1 removes that line from the list.
 */
package com.ixvetor.dianzongguan.waiter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.AimMenuFoodsBean;
import com.ixvetor.dianzongguan.waiter.utility.NumberUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 购物车列表，增减数量时同步更新下单数量和总计费用
 */

public class ShopCartAdapter extends BaseAdapter {
    /**
     * Both views belong to the caller's screen; this adapter only writes their text.
     */
    TextView countView;
    TextView totalView;
    Context context;
    List<AimMenuFoodsBean> foods;

    public ShopCartAdapter(Context context, List<AimMenuFoodsBean> foods, TextView countView, TextView totalView) {
        this.context = context;
        this.foods = foods;
        this.countView = countView;
        this.totalView = totalView;
    }

    @Override
    public int getCount() {
        return foods.size();
    }

    @Override
    public Object getItem(int i) {
        return foods.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final CartItemHolder holder;
        if (view == null){
            //初始化holder并绑定布局中的控件
            holder = new CartItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_gouche_child1,null);
            holder.nameView = (TextView) view.findViewById(R.id.item_shop_car_name);
            holder.priceView = (TextView) view.findViewById(R.id.item_shop_car_price);
            holder.minusView = (TextView) view.findViewById(R.id.item_shop_car_minus_tv);
            holder.quantityView = (TextView) view.findViewById(R.id.item_shop_car_num);
            holder.addView = (TextView) view.findViewById(R.id.item_shop_car_add_tv);
            view.setTag(holder);
        }else {
            //view可能出现缓存里面去了，那我们就另外一种方式去获得它
            holder = (CartItemHolder)view.getTag();
        }
        /**
         * 有做法/规格时，在名称后面附上做法和规格
         */
        if (foods.get(i).getIs_natures().equals("1")){
            if (foods.get(i).getSpecification_name().trim().length()==0){
                holder.nameView.setText(foods.get(i).getChildName()+"("+foods.get(i).getNature_name()+")");
            }else if (foods.get(i).getNature_name().trim().length()==0) {
                holder.nameView.setText(foods.get(i).getChildName() + "(" + foods.get(i).getSpecification_name() + ")");
            }else{
                holder.nameView.setText(foods.get(i).getChildName()+"("+foods.get(i).getNature_name()+","+foods.get(i).getSpecification_name()+")");
            }
        }else {
            // Trims the name and then removes every remaining space character.
            holder.nameView.setText(foods.get(i).getChildName().trim().replace(" ",""));
        }
        holder.priceView.setText("￥"+foods.get(i).getChildPic());
        //绑定初始数据后去设置总计费用和下单数量
        updateTotals();

        holder.quantityView.setText(""+foods.get(i).getChildCount());
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changes the shared item in place, so the caller's list holds the new count.
                foods.get(i).setChildCount(foods.get(i).getChildCount() + 1);
                updateTotals();
                notifyDataSetChanged();
            }
        });
        holder.minusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A count of 1 is never lowered to 0; the line is removed instead, shifting later
                // items down one position before the rebind.
                if (foods.get(i).getChildCount()>1){
                    foods.get(i).setChildCount(foods.get(i).getChildCount()-1);
                }else {
                    foods.remove(i);
                }
                updateTotals();
                notifyDataSetChanged();
            }
        });
        return view;
    }
    /**
     * Counts 3 of "12.5" and 2 of "8" give total 53.5 and quantity 5. The total is rounded to two
     * places before NumberUtils.formatTwoDecimals writes it.
     */
    private void updateTotals(){
        if (foods != null) {
            //初始化属性
            double total=0;
            int qty = 0;
            //实施计算
            for (int i = 0; i < foods.size(); i++) {
                total += Double.valueOf(foods.get(i).getChildPic()) * Double.valueOf(foods.get(i).getChildCount());
                qty += Integer.valueOf(foods.get(i).getChildCount());
            }
            //展示计算结果
            countView.setText(String.valueOf(qty));//下单数量

            // BigDecimal.valueOf takes the double's shortest decimal form, then HALF_UP at scale 2
            // turns 10.005 into 10.01.
            BigDecimal b = BigDecimal.valueOf(total);
            total=b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
            totalView.setText("￥"+ NumberUtils.formatTwoDecimals(total));//总计费用
        }else {
            // A null list shows zero quantity and a zero price.
            countView.setText("0");
            totalView.setText("￥"+"0.00");
        }
    }
    class CartItemHolder{
        TextView nameView;
        TextView priceView;
        TextView minusView;
        TextView quantityView;
        TextView addView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
