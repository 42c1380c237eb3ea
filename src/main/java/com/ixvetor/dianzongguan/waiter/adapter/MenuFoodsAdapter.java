/*
 * Backs a ListView of menu products, choosing one of three row layouts per product: normal rows
 * (type 0), sold-out rows (type 1) and rows with several specifications or attributes (type 2).
 * The caller passes the list of selected foods through setSelectedFoods, and the adapter keeps
 * that same list object. Row badges read that list, and the minus button on a normal row changes
 * it in place. After each change the minus button recomputes the item count and total price into
 * two TextViews owned by the caller, then redraws every row. Picture taps on normal rows are sent
 * to the OnFoodPicClickListener, so setListener must be called before such a tap.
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

import com.bumptech.glide.Glide;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.AimMenuFoodsBean;
import com.ixvetor.dianzongguan.waiter.bean.ProductListBean;
import com.ixvetor.dianzongguan.waiter.utility.NumberUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuFoodsAdapter extends BaseAdapter {
    /**
     * Products in row order, read by position in every method. When it is null, getCount reports
     * 0, so no other method is reached.
     */
    List<ProductListBean.DataBean> foods;
    /**
     * Caller's total-count view. Only the minus button on a normal row writes to it.
     */
    private TextView countText;
    /**
     * Caller's total-price view. It is written together with countText, as "￥" plus two decimals.
     */
    private TextView totalPriceText;
    private Context context;
    /**
     * Null until setSelectedFoods is called. An entry matches a row when its childID equals that
     * row's product_id, and entries whose childID is null never match any row.
     */
    private List<AimMenuFoodsBean> selectedFoods;
    private MenuFoodsAdapter.OnFoodPicClickListener listener;


    public MenuFoodsAdapter(Context context, List<ProductListBean.DataBean> foods, TextView countText, TextView totalPriceText) {
        this.context = context;
        this.foods = foods;
        this.countText = countText;
        this.totalPriceText = totalPriceText;
    }

    public void setListener(MenuFoodsAdapter.OnFoodPicClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the reference rather than a copy, so a removal or decrement made here is seen by the
     * caller. The refresh then redraws every badge from the new list.
     */
    public void setSelectedFoods(List<AimMenuFoodsBean> selectedFoods) {
        this.selectedFoods = selectedFoods;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (foods == null) {
            Log.e("QMZgetCount: ", "一直为0");

            return 0;
        } else
            return foods.size();
    }

    @Override
    public Object getItem(int position) {
        return foods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are only stable while foods keeps its order.
        return position;
    }

    /**
     * The status check comes first, so a sold-out product gets type 1 even if it has several
     * specifications. Examples: status "1" with 2 specifications gives 2; status "1" with 1
     * specification and null natures gives 0; status "1" with 1 specification and a non-empty
     * natures map gives 2. Every result must stay below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        //判断菜品是否为沽清
        if (foods.get(position).getStatus().equals("0")) {
            return 1;
        } else {
            //判断菜品是否为多规格
            Log.e("getItemViewType: ", " " + foods.get(position).getSpecifications());
            if (foods.get(position).getSpecifications().size() > 1) {

                return 2;
            } //判断菜品是否含有多属性
            else if (foods.get(position).getNatures() == null || foods.get(position).getNatures().mMap.isEmpty() || !(foods.get(position).getNatures().mMap.size() > 0)) {
                return 0;
            } else {
                return 2;
            }
        }
    }

    // 根据已选菜品显示或隐藏数量角标及减号
    private void updateCountBadge(TextView countBadge, int position, ImageView icon, TextView text) {
        boolean found = false;
        if (selectedFoods == null) {
            countBadge.setText("0");
            countBadge.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
        } else {
            if (selectedFoods.size() > 0) {
                for (int i = 0; i < selectedFoods.size(); i++) {
                    if (selectedFoods.get(i).getChildID() == null) {
                        continue;
                    }
                    if (selectedFoods.get(i).getChildID().equals(foods.get(position).getProduct_id())) {
                        countBadge.setText(selectedFoods.get(i).getChildCount() + "");
                        countBadge.setVisibility(View.VISIBLE);
                        icon.setVisibility(View.VISIBLE);
                        text.setVisibility(View.VISIBLE);
                        found = true;
                        break;
                    }
                }
                if (found == false) {
                    countBadge.setVisibility(View.GONE);
                    countBadge.setText("0");
                    icon.setVisibility(View.GONE);
                    text.setVisibility(View.GONE);
                }
            } else {
                countBadge.setText("0");
                countBadge.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
                text.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FoodViewHolder holder = null;
        MultiSpecViewHolder specViewHolder = null;
        SoldOutViewHolder soldOutViewHolder = null;

        int type = getItemViewType(position);

        if (convertView == null) {
            switch (type) {
                //单规格
                case 0:
                    holder = new FoodViewHolder();
                    // The null parent means the inflated row has no layout parameters from the
                    // list.
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_menu_foods_child, null);
                    holder.pic = (ImageView) convertView.findViewById(R.id.item_menu_foods_child_pic);
                    holder.nameText = (TextView) convertView.findViewById(R.id.item_menu_foods_child_name);
                    holder.priceText = (TextView) convertView.findViewById(R.id.item_menu_foods_child_price);
                    holder.addButton = (ImageView) convertView.findViewById(R.id.item_menu_foods_add);
                    holder.minusButton = (TextView) convertView.findViewById(R.id.item_menu_foods_minus);
                    holder.minusIcon = (ImageView) convertView.findViewById(R.id.item_menu_foods_minus_im);
                    holder.countText = (TextView) convertView.findViewById(R.id.item_menu_foods_num);
                    convertView.setTag(holder);
                    break;
                //多规格
                case 2:
                    specViewHolder = new MultiSpecViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_menu_foods_child2, null);
                    specViewHolder.pic = (ImageView) convertView.findViewById(R.id.item_menu_foods_child_pic);
                    specViewHolder.nameText = (TextView) convertView.findViewById(R.id.item_menu_foods_child_name);
                    specViewHolder.priceText = (TextView) convertView.findViewById(R.id.item_menu_foods_child_price);
                    specViewHolder.specText = (TextView) convertView.findViewById(R.id.item_menu_foods_duoguige);
                    specViewHolder.countText = (TextView) convertView.findViewById(R.id.item_foods_food__duoguige_num);
                    convertView.setTag(specViewHolder);
                    break;
                //沽清
                case 1:
                    soldOutViewHolder = new SoldOutViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_menu_foods_child1, null);
                    soldOutViewHolder.pic = (ImageView) convertView.findViewById(R.id.item_menu_foods_child_pic);
                    soldOutViewHolder.nameText = (TextView) convertView.findViewById(R.id.item_menu_foods_child_name);
                    soldOutViewHolder.priceText = (TextView) convertView.findViewById(R.id.item_menu_foods_child_price);
                    convertView.setTag(soldOutViewHolder);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    holder = (FoodViewHolder) convertView.getTag();
                    break;
                case 2:
                    specViewHolder = (MultiSpecViewHolder) convertView.getTag();
                    break;
                case 1:
                    soldOutViewHolder = (SoldOutViewHolder) convertView.getTag();
                    break;
            }
        }


        switch (type) {
            case 0:
                holder.nameText.setText(foods.get(position).getName());
                Glide.with(context)
                        .load(foods.get(position).getImg_url())
                        .placeholder(R.mipmap.fail2)

                        .into(holder.pic);
                // A product_type of "3" reports isCombo true and "1" reports false. Any other type
                // produces no callback.
                holder.pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("onClick: ", "点击了头像");
                        //如果是组合商品
                        if (foods.get(position).getProduct_type().equals("3")) {
                            listener.onPicClick(position, true);
                        }
                        //如果是普通单一商品的规格处理
                        if (foods.get(position).getProduct_type().equals("1")) {
                            listener.onPicClick(position, false);
                        }
                    }
                });

                // Takes the first specification's price string as it is, without the two-decimal
                // formatting used on the other row types.
                holder.priceText.setText("￥" + foods.get(position).getSpecifications().get(0).getPrice());
                updateCountBadge(holder.countText, position, holder.minusIcon, holder.minusButton);
                // Decrements the first matching entry while it is above 0. The entry is removed
                // once its count reaches 0. The loop breaks right after a removal, so shifted
                // indexes are never read. The totals are recomputed only when the list is non-null
                // and non-empty.
                holder.minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isExist = false;
                        if (selectedFoods != null && selectedFoods.size() > 0) {
                            for (int i = 0; i < selectedFoods.size(); i++) {
                                if (selectedFoods.get(i).getChildID() == null) {
                                    continue;
                                }
                                //判断selectedFoods里面是否有与被点击商品一致的产品
                                if (selectedFoods.get(i).getChildID().equals(foods.get(position).getProduct_id())) {
                                    if (selectedFoods.get(i).getChildCount() > 0) {
                                        selectedFoods.get(i).setChildCount(selectedFoods.get(i).getChildCount() - 1);
                                    }
                                    if (selectedFoods.get(i).getChildCount() == 0) {
                                        selectedFoods.remove(i);
                                    }
                                    isExist = true;
                                    break;
                                }
                            }
                            // Totals are rebuilt from the whole list after the change. For
                            // example, 12.5 × 2 plus 3.3 × 1 gives about 28.3 in double with
                            // binary error, and HALF_UP at scale 2 yields 28.3.
                            // BigDecimal.valueOf takes the double's shortest decimal form, so a
                            // sum stored as 2.675 rounds to 2.68.
                            double price = 0.00;
                            if (selectedFoods != null) {
                                int count = 0;
                                for (int i = 0; i < selectedFoods.size(); i++) {
                                    //统计总价
                                    price = price + Double.valueOf(selectedFoods.get(i).getChildPic()) * Double.valueOf(selectedFoods.get(i).getChildCount());
                                    //统计总数量
                                    count = count + ((Integer.valueOf(selectedFoods.get(i).getChildCount())));
                                }
                                countText.setText(String.valueOf(count));
                                BigDecimal bigDecimal = BigDecimal.valueOf(price);
                                BigDecimal setScale = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                                price = setScale.doubleValue();
                                totalPriceText.setText("￥" + NumberUtils.formatTwoDecimals(price));
                            }
                        }
                        // Redraws all rows, so this row's badge and minus controls hide once its
                        // entry has been removed.
                        notifyDataSetChanged();
                    }
                });
                break;
            case 1:
                soldOutViewHolder.nameText.setText(foods.get(position).getName());
                Glide.with(context)
                        .load(foods.get(position).getImg_url())
                        .placeholder(R.mipmap.fail2)

                        .into(soldOutViewHolder.pic);
                // Sold-out rows show the first specification's price, formatted to two decimals.
                soldOutViewHolder.priceText.setText("￥" + NumberUtils.formatTwoDecimals((Double.valueOf(foods.get(position).getSpecifications().get(0).getPrice()))));
                break;
            case 2:
                Glide.with(context)
                        .load(foods.get(position).getImg_url())
                        .placeholder(R.mipmap.fail2)

                        .centerCrop()
                        .into(specViewHolder.pic);
                specViewHolder.nameText.setText(foods.get(position).getName());
                // 取所有规格中最小的值
                List<Double> priceList = new ArrayList<>();
                for (int i = 0; i < foods.get(position).getSpecifications().size(); i++) {
                    priceList.add(Double.valueOf(foods.get(position).getSpecifications().get(i).getPrice()));
                }
                Double minPrice = Collections.min(priceList);
                specViewHolder.priceText.setText("￥" + NumberUtils.formatTwoDecimals(minPrice));
                // Unlike the single-specification badge, this adds up every selected entry with
                // this product_id into one number. Entries with a null childID are skipped, as there.
                if (selectedFoods != null) {
                    int count = 0;
                    for (int i = 0; i < selectedFoods.size(); i++) {
                        if (selectedFoods.get(i).getChildID() != null && selectedFoods.get(i).getChildID().equals(foods.get(position).getProduct_id())) {
                            count += selectedFoods.get(i).getChildCount();
                        }
                    }
                    // For example, two entries for this product with counts 2 and 1 show "3". A
                    // total of 0 hides the badge.
                    if (count > 0) {
                        specViewHolder.countText.setVisibility(View.VISIBLE);
                        specViewHolder.countText.setText(count + "");
                    } else {
                        specViewHolder.countText.setVisibility(View.GONE);
                    }
                }
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three values 0, 1 and 2 returned by getItemViewType, which ListView uses to
        // keep separate recycling pools.
        return 3;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    /**
     * Views of a normal row, cached in the row's tag so they are looked up only once, when the row
     * is inflated.
     */
    class FoodViewHolder {
        TextView nameText;
        TextView priceText;
        TextView countText;
        TextView minusButton;
        ImageView minusIcon;
        ImageView addButton;
        ImageView pic;

    }

    /**
     * Views of a row with several specifications or attributes, looked up once when that layout is
     * inflated.
     */
    class MultiSpecViewHolder {
        ImageView pic;
        TextView nameText;
        TextView priceText;
        TextView specText;
        TextView countText;

    }

    /**
     * Views of a sold-out row: picture, name and price only.
     */
    class SoldOutViewHolder {
        ImageView pic;
        TextView nameText;
        TextView priceText;

    }

    /**
     * Receives picture taps from normal rows. isCombo is true only for product_type "3".
     */
    public interface OnFoodPicClickListener {
        public void onPicClick(int position, boolean isCombo);
    }
}
