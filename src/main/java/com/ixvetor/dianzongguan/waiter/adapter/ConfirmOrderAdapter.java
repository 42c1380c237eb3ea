/*
 * Drives an expandable list for confirming an order. Each ordered item is a group row, and combo
 * items (product type "3") expand into rows for their component products. Two extra group rows
 * follow the items: a summary of count and total, then an order button. The plus and minus buttons
 * change an item's count in place in the shared list, report the whole list through
 * OnCartChangedListener, and redraw. The summary row recomputes totalPrice each time it is drawn,
 * and every cart callback sends that stored string, so it carries whatever the summary last
 * computed.
 */
package com.ixvetor.dianzongguan.waiter.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.AimMenuFoodsBean;
import com.ixvetor.dianzongguan.waiter.utility.NumberUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.math.BigDecimal;
import java.util.List;

public class ConfirmOrderAdapter extends BaseExpandableListAdapter {
    Context context;
    /**
     * Told when the minus button takes an item's count from 1 to 0; it must be set before minus
     * can be tapped.
     */
    private OnZeroCountListener zeroListener;
    //菜品分类点餐的总金额
    String totalPrice="0";
    /**
     * Receives the full item list, whether the order button was pressed, and totalPrice; the plus,
     * minus and order buttons call it, so set it before rows are shown.
     */
    public OnCartChangedListener cartListener;
    /**
     * Called with the item's group position when its remark button is tapped.
     */
    public OnRemarkClickListener remarkListener;
    private List<AimMenuFoodsBean> items;
   public ConfirmOrderAdapter(Context context, List<AimMenuFoodsBean> items) {
        this.context = context;
        this.items = items;
   }

    public void setCartListener(OnCartChangedListener cartListener) {
        this.cartListener = cartListener;
    }

    public void setRemarkListener(OnRemarkClickListener remarkListener) {
        this.remarkListener = remarkListener;
    }

    public void setZeroListener(OnZeroCountListener zeroListener) {
        this.zeroListener = zeroListener;
    }

    /**
     * Replaces the list and redraws; the group count, the group types and the totals all follow
     * the new list.
     */
    public void setItems(List<AimMenuFoodsBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int i, int i1) {
        return 0;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public View getChildView(int i, final int i1, boolean b, View view, ViewGroup viewGroup) {
        ConfirmOrderAdapter.ComboChildHolder holder;
        if (view == null) {
            holder = new ConfirmOrderAdapter.ComboChildHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_menu_foods_show_combo_child1, null);
            holder.name = view.findViewById(R.id.item_menu_food_combo_name);
            holder.pic = view.findViewById(R.id.item_menu_food_combo_pic);
            holder.price = view.findViewById(R.id.item_menu_food_combo_price);
            holder.num = view.findViewById(R.id.item_menu_food_combo_num);
            view.setTag(holder);
        } else {
            holder = (ConfirmOrderAdapter.ComboChildHolder) view.getTag();
        }
        Glide.with(context).load(items.get(i).getCombos().get(i1).getProduct_image()).placeholder(R.mipmap.fail2).into(holder.pic);

        // A non-blank specification is added in parentheses, so name "Tea" with specification
        // "Large" shows as "Tea(Large)".
        if(items.get(i).getCombos().get(i1).getSpecification_name().trim().length()>0){
            holder.name.setText(items.get(i).getCombos().get(i1).getProduct_name()+"("+ items.get(i).getCombos().get(i1).getSpecification_name()+")");
        }else{
            holder.name.setText(items.get(i).getCombos().get(i1).getProduct_name());
        }


        String priceString = "0";
        String str=items.get(i).getCombos().get(i1).getProduct_price().trim();

        // A blank price falls back to "0" so Double.valueOf gets a number; a non-blank price is
        // passed untrimmed, which Double.valueOf accepts because it ignores surrounding
        // whitespace.
        if(str.length() == 0){
            priceString="0";
        }else{
            priceString=items.get(i).getCombos().get(i1).getProduct_price();
        }
        holder.price.setText("原价："+ NumberUtils.formatTwoDecimals(Double.valueOf(priceString)));
        // The component's quantity inside the combo, prefixed with x.
        holder.num.setText("x"+items.get(i).getCombos().get(i1).getProduct_number());

        return view;
    }

    @Override
    public int getChildrenCount(int i) {
        // Only combo groups (product_type "3") have children. Every other group, and the summary
        // and button rows after the items, never expands.
        return  i<items.size()? (items.get(i).getProduct_type().equals("3")?items.get(i).getCombos().size():0):0;
    }

    @Override
    public Object getGroup(int i) {
        return 0;
    }

    @Override
    public int getGroupCount() {
        // The summary sits at position items.size() and the order button at items.size()+1, and
        // neither appears when the list is empty. For example, 3 items give 5 groups: positions 0
        // to 2 are items, 3 is the summary and 4 is the button.
        return items.size() < 1 ? 0 : items.size() + 2;
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public int getGroupType(int position) {
        // Type 0 is an item row, 1 the summary and 2 the order button; these numbers select the
        // layouts in getGroupView and must stay below getGroupTypeCount.
        int type;
        if (position == items.size() + 1) {
            type = 2;
        } else if (position == items.size()) {
            Log.e("getItemViewType: ","输出结果"+position+"   "+items.size());
            type = 1;
        } else {
            type = 0;
        }
        return type;
    }

    @Override
    public int getGroupTypeCount() {
        // Must equal the number of distinct group types so the list recycles each layout only into
        // rows of the same type.
        return 3;
    }

    @Override
    public View getGroupView(final int position, boolean b, View view, ViewGroup viewGroup) {
        // The type decides which layout a new view gets and which holder class a recycled view's
        // tag is cast to. The list only passes back a view of the same type, which keeps those
        // casts valid.
        int groupType = getGroupType(position);

        ItemHolder itemHolder = null;
        SummaryHolder summaryHolder = null;
        ButtonHolder buttonHolder = null;

        if (view == null) {
            switch (groupType) {
                case 0:
                    itemHolder = new ItemHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.item_queren_order1, null);
                    itemHolder.addButton = view.findViewById(R.id.item_querenorder_add);
                    itemHolder.minusButton = view.findViewById(R.id.item_querenorder_minus);
                    itemHolder.name = view.findViewById(R.id.item_querenorder_child_name);
                    itemHolder.num = view.findViewById(R.id.item_querenorder_num);
                    itemHolder.pic = view.findViewById(R.id.item_querenorder_child_pic);
                     itemHolder.price = view.findViewById(R.id.item_querenorder_child_price);
                    itemHolder.remarkButton = view.findViewById(R.id.item_querenorder_beizhu);
                    itemHolder.taocanIcon = view.findViewById(R.id.item_querenorder_taocan);
                    view.setTag(itemHolder);
                    Log.e("getView:tyy444 ", "这里运行了已经XXXXXXXXXXXXXXXX   "+groupType);
                    break;
                case 1:
                    summaryHolder = new SummaryHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.item_queren_order2, null);
                    summaryHolder.background = view.findViewById(R.id.item_skt_beijing);
                    summaryHolder.num =  view.findViewById(R.id.item_queren_num);
                    summaryHolder.price =  view.findViewById(R.id.item_queren_price);
                    summaryHolder.classLabel =  view.findViewById(R.id.item_queren_class);
                    Log.e("getView:tyy ", "这里运行了已经XXXXXXXXXXXXXXXX   "+groupType);
                    view.setTag(summaryHolder);
                    break;
                case 2:
                    buttonHolder = new ButtonHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.item_queren_order3, null);
                    buttonHolder.orderButton =  view.findViewById(R.id.order_meal_xiadan);
                    view.setTag(buttonHolder);
                    break;
            }



        } else {
            Log.e("getView:tyy w", "这里运行了已经XXXXXXXXXXXXXXXX   "+groupType);
            // 复用一下，去拿
            switch (groupType) {
                case 0:
                    itemHolder = (ItemHolder) view.getTag();
                    break;
                case 1:
                    summaryHolder = (SummaryHolder) view.getTag();
                    break;
                case 2:
                    buttonHolder = (ButtonHolder) view.getTag();
                    break;
            }
        }



        switch (groupType) {
            case 0:
                // The count comes from the shared bean, which the plus and minus handlers change
                // before redrawing.
                itemHolder.num.setText(items.get(position).getChildCount()+"");
                Glide.with(context).load(items.get(position).getChildImage()).placeholder(R.mipmap.fail2).centerCrop().into(itemHolder.pic);
                //回调备注
                itemHolder.remarkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position captured at bind time; listeners are set again on
                        // every bind, so a recycled row reports its new position.
                        remarkListener.onRemarkClick(position);
                    }
                });
                // Combo items show a marker icon; visibility is set in both branches because a
                // recycled row may carry the other state.
                if(items.get(position).getProduct_type().equals("3")){
                    itemHolder.taocanIcon.setVisibility(View.VISIBLE);
                }else{
                    itemHolder.taocanIcon.setVisibility(View.GONE);
                }
                String str="";
                // For items with is_natures "1", the nature and specification names are added in
                // parentheses, and whichever is blank is left out. For example, "Noodles" with
                // nature "Spicy" and specification "Large" gives "Noodles(Spicy,Large)".
                if(items.get(position).getIs_natures().equals("1")){
                    if(items.get(position).getSpecification_name().trim().length()==0){
                        str=items.get(position).getChildName()+"("+ items.get(position).getNature_name()+")";
                    }
                     else if(items.get(position).getNature_name().trim().length()==0){
                        str=items.get(position).getChildName()+"("+ items.get(position).getSpecification_name()+")";
                    }else{
                        str=items.get(position).getChildName()+"("+ items.get(position).getNature_name()+","+items.get(position).getSpecification_name()+")";
                    }
                }else{
                    // Otherwise every space is removed from the name, so "Fried Rice" becomes
                    // "FriedRice".
                    str=items.get(position).getChildName().trim().replace(" ","");
                }


                // getChildPic holds the unit price as text; the same value is multiplied by the
                // count for the summary total.
                itemHolder.price.setText("￥"+ NumberUtils.formatTwoDecimals(Double.valueOf(items.get(position).getChildPic())));
                // Names longer than 20 characters drop from text size 13 to 11; the size is set in
                // both branches because rows are recycled.
                if(str.length()>20){
                    itemHolder.name.setText(str);
                    itemHolder.name.setTextSize(11);
                }else{
                    itemHolder.name.setTextSize(13);
                    itemHolder.name.setText(str);
                }

                itemHolder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Changes the shared bean directly, so the callback receives the updated
                        // list. The totalPrice it sends is still the one from the last summary
                        // draw; notifyDataSetChanged then redraws the summary with the new total.
                        items.get(position).setChildCount(items.get(position).getChildCount() + 1);
                        cartListener.onCartChanged(items,false,totalPrice);
                        notifyDataSetChanged();
                    }
                });

                itemHolder.minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count never goes below zero, and a tap at zero does nothing. Only
                        // the step from 1 to 0 calls zeroListener, which happens before the cart
                        // callback.
                        if (items.get(position).getChildCount() > 0) {
                            items.get(position).setChildCount(items.get(position).getChildCount() - 1);
                            if(items.get(position).getChildCount() == 0){
                                zeroListener.onItemCountZero(true, position);
                            }
                            cartListener.onCartChanged(items,false,totalPrice);
                            notifyDataSetChanged();
                        }
                    }
                });

                break;

            case 1:

                // Gives the background an empty click handler, so a tap on it is handled and does
                // nothing.
                summaryHolder.background.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                // The total count is the sum of all item counts, so counts 2, 1 and 3 show 6.
                int totalNum = 0;
                for(int i=0;i<items.size();i++){

                    totalNum += items.get(i).getChildCount();
                }
                summaryHolder.num.setText(totalNum+"");
                // The number of kinds is items.size(), so an item whose count has fallen to 0
                // still counts while it stays in the list.
                summaryHolder.classLabel.setText("点餐汇总 ："+items.size()+"种");
                // Unit price times count, summed, then rounded half-up to 2 places. For example,
                // 12.5×2 + 3.333×3 = 34.999 → 35.0, stored as "35.0". BigDecimal.valueOf takes the
                // double's shortest decimal form, so a total like 2.675 rounds to 2.68.
                double totalAmount = 0;
                for(int i=0;i<items.size();i++){
                    double t = Double.valueOf(items.get(i).getChildPic());
                    totalAmount += (Double.valueOf(items.get(i).getChildCount()))*t;
                }
                BigDecimal   bigDecimal   =   BigDecimal.valueOf(totalAmount);
                double   f1   =   bigDecimal. setScale(2,   BigDecimal.ROUND_HALF_UP). doubleValue();
                totalPrice = String.valueOf(f1);
                // The display uses two-decimal formatting while totalPrice keeps String.valueOf's
                // form, so 35.0 shows as 35.00 but is sent as "35.0".
                summaryHolder.price.setText(NumberUtils.formatTwoDecimals(f1));


                break;

            case 2:
                buttonHolder.orderButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The order button sends isOrder true together with the totalPrice
                                // from the last summary draw.
                                cartListener.onCartChanged(items,true,totalPrice);

                            }
                        });
                break;
        }

        return view;


    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
    /**
     * This adapter always passes true for isZero, along with the item's group position.
     */
    public interface OnZeroCountListener {
        void onItemCountZero(boolean isZero, int position);
    }
    public interface OnCartChangedListener {
        /**
         * isOrder is false for plus and minus changes and true for the order button.
         */
        void onCartChanged(List<AimMenuFoodsBean> items, Boolean isOrder, String totalPrice);
    }
    public interface OnRemarkClickListener {
        void onRemarkClick(int groupPosition);
    }

    class SummaryHolder {
        View background;
        TextView num;
        TextView price;
        TextView classLabel;
    }
    class ButtonHolder {
        Button orderButton;
    }
    class ComboChildHolder{
        RoundedImageView pic;
        TextView name;
        TextView price;
        TextView num;
    }
    /**
     * Views of an item row, cached as the row's tag and reused when the row is recycled.
     */
    class ItemHolder {
        ImageView pic;
        TextView name;
        TextView price;
        TextView num;
        ImageView addButton;
        ImageView minusButton;
        TextView remarkButton;
        ImageView taocanIcon;//套餐图标
    }
}
