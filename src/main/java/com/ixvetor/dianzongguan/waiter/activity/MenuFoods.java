/*
 * Drives the table-ordering screen: it fetches the shop's product categories, then the products of
 * the chosen category, and lets the waiter build a cart in selectedItems by tapping product rows
 * or by using popups for single items, combos, and specification/attribute choices. Network
 * callbacks run off the main thread, so they only store parsed data and post a code to
 * messageHandler, which builds the adapters and listeners; the chain is loadMenuTypes, code 0,
 * loadProducts, parseProducts, code 2. The popups share the remark, remarkIndex and product state
 * with onActivityResult, which applies remarks edited in OrderMarked. The confirm button hands the
 * cart to MenuFoodsDealOrder, and the list that screen returns replaces the cart.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.adapter.MenuClassAdapter;
import com.ixvetor.dianzongguan.waiter.adapter.MenuFoodsAdapter;
import com.ixvetor.dianzongguan.waiter.adapter.ProductComboAdapter;
import com.ixvetor.dianzongguan.waiter.adapter.ShopCartAdapter;
import com.ixvetor.dianzongguan.waiter.adapter.SpecExpandableAdapter;
import com.ixvetor.dianzongguan.waiter.bean.AimMenuFoodsBean;
import com.ixvetor.dianzongguan.waiter.bean.MenuFoodsBean;
import com.ixvetor.dianzongguan.waiter.bean.ProductListBean;
import com.ixvetor.dianzongguan.waiter.utility.HttpUtils;
import com.ixvetor.dianzongguan.waiter.utility.MessageHelper;
import com.ixvetor.dianzongguan.waiter.utility.NumberUtils;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;
import com.ixvetor.dianzongguan.waiter.utility.ProgressDialogHelper;
import com.ixvetor.dianzongguan.waiter.utility.RequestParams;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点菜界面
 */
public class MenuFoods extends BaseActivity {
    /**
     * Rebuilt in handler case 0 each time the category response arrives; its selected position
     * marks the highlighted category row.
     */
    private MenuClassAdapter menuTypeAdapter;//左边菜单类别
    /**
     * Recreated in handler case 2 for every category load. The cart-close, popup-dismiss and
     * row-tap handlers all call it, so they depend on case 2 having run at least once.
     */
    private MenuFoodsAdapter productAdapter;//显示的单品或者组合adapter
    /**
     * Filled by parseProducts; only its code is set, and the product beans go to products instead.
     */
    ProductListBean productListBean;
    ProductListBean.DataBean currentProduct;

    /**
     * Created only when null and reset to null in its dismiss listener, so each new specification
     * popup gets a PopupWindow built around the freshly inflated content view.
     */
    PopupWindow normsPopup;

    /**
     * Assigned only when a category row is tapped, then copied into every new cart entry together
     * with groupName.
     */
    private String groupId;//类别ID
    private String groupName;
    /**
     * The cart. It stays null until the first add or popup opens. Single and combo entries are
     * matched by product id; specification entries are matched by productFlag. The same list
     * reference is given to productAdapter, to ShopCartAdapter and to MenuFoodsDealOrder, so
     * in-place edits are visible to all of them.
     */
    private List<AimMenuFoodsBean> selectedItems;
    /**
     * The entry most recently built by any add path; it is also the object appended to
     * selectedItems.
     */
    private AimMenuFoodsBean currentItem;
    /**
     * Products of the category currently shown. parseProducts replaces it on each load, and every
     * position received from a list or popup indexes into it.
     */
    private List<ProductListBean.DataBean> products;
    /**
     * Filled by getLocationInWindow on a row's add button; these window coordinates are the start
     * point of the fly-to-cart dot.
     */
    private int[] location = new int[2];//动画的位置
    /**
     * Gson result of the category request; handler case 0 reads its data list for adapter rows and
     * type ids.
     */
    private MenuFoodsBean menuData;
    /**
     * Created lazily the first time the cart opens and replaced after the order screen returns a
     * list. It receives the count and total views so it can update them itself.
     */
    private ShopCartAdapter cartAdapter;//购物车显示
    private SpecExpandableAdapter normsAdapter;//规格

    /**
     * Read from preferences in initValues before any request, then sent as shop_id with both the
     * category request and the product request.
     */
    private String shopId;
    private ImageView backButton;
    private Button confirmButton;
    private ListView typeListView;
    private ListView foodListView;
    private TextView tableNameView;
    private TextView foodCountView;
    private TextView priceTotalView;
    /**
     * Passed through from the launching intent to MenuFoodsDealOrder unchanged.
     */
    private String eatNum;

    private String areaName;
    private String tableName;
    private String tableId;
    private View cartPanel;//购物车
    private ImageView cartButton;
    private TextView cartBackground;
    private TextView clearCartView;//清除购物车
    private ListView cartListView;
    /**
     * Tracks whether the cart panel is open so the cart button can toggle it.
     */
    Boolean cartShown = false;
    /**
     * Holds the newest overlay created by addAnimationLayer for the flying dot.
     */
    private ViewGroup animLayer;
    private ImageView flyImage;

    /**
     * Point at the remark views of the most recent specification popup, so onActivityResult can
     * update them when the flag is "dan3".
     */
    TextView normsMarkEditView;
    TextView normsMarkContentView;
    TextView normsMarkAddView;


    /**
     * Remark of the item the open popup is showing. Each popup resets it to "" and then loads the
     * matching cart entry's remark. showRemark stores edited text here, and the plus buttons copy
     * it into the cart entry, so a remark typed before the item is in the cart still attaches when
     * it is first added.
     */
    String remark=" ";
    /**
     * String index into selectedItems of the entry whose remark is being edited, or "" when the
     * popup's product is not in the cart yet. onActivityResult writes the remark there only when
     * the value is non-empty.
     */
    String remarkIndex="";//要修改备注的已选商品下标
    /**
     * Fresco must be initialized before any SimpleDraweeView is inflated, including the one in the
     * single-item popup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        setContentView(R.layout.activity_menu_foods);

        // Views must be bound before initValues, because it attaches listeners to them and writes
        // the table label.
        bindViews();//绑定控件
        initValues();//初始化变量
    }

    /**
     * Only looks up views; no listeners or data are set here.
     */
    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.menu_foods_left_back);
        tableNameView = (TextView) findViewById(R.id.menu_foods_name);
        confirmButton = (Button) findViewById(R.id.menu_foods_sure);
        typeListView = (ListView) this.findViewById(R.id.menu_foods_class_list);
        foodListView = (ListView) this.findViewById(R.id.menu_foods_food_list);
        foodCountView = (TextView) findViewById(R.id.menu_foods_food_num);
        priceTotalView = (TextView) findViewById(R.id.menu_foods_counts);
        cartPanel = findViewById(R.id.menu_foods_view_show_car);
        cartBackground = (TextView) findViewById(R.id.menu_foods_show_car_backgroud);
        clearCartView = (TextView) findViewById(R.id.menu_foods_car_clear);
        cartListView = (ListView) findViewById(R.id.menu_foods_car_detail);
        cartButton = (ImageView) findViewById(R.id.menu_foods_food_car);
    }

    /**
     * Wires every top-level click listener, reads the table details from the launching intent, and
     * finally starts the category request, which begins the whole data chain.
     */
    private void initValues() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shopId = PrefsCache.getString(getApplicationContext(), "SHOP_ID", "");
        // Confirm needs a non-empty cart. It sends the list as a Serializable under "sky", the
        // label "area•table", eatNum and tableID, using request code 10001; onActivityResult takes
        // the edited list back when the result code is 10002.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedItems == null) {
                    MessageHelper.showShortToast("请先选择商品！");
                } else if (selectedItems.size() == 0) {
                    MessageHelper.showShortToast("请先选择商品！");
                } else {
                    Intent passMenuFoodsIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("sky", (Serializable) selectedItems);
                    passMenuFoodsIntent.putExtra("tableName", areaName + "•" + tableName);
                    passMenuFoodsIntent.putExtra("eatNum", eatNum);
                    passMenuFoodsIntent.putExtra("tableID", tableId);
                    passMenuFoodsIntent.setClass(MenuFoods.this, MenuFoodsDealOrder.class);
                    passMenuFoodsIntent.putExtras(bundle);
                    startActivityForResult(passMenuFoodsIntent, 10001);
                }
            }
        });
        // Tapping the dimmed backdrop closes the cart the same way the cart button does. The
        // product list is refreshed because the cart adapter may have changed counts that the rows
        // display.
        cartBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cartBackground.setVisibility(View.GONE);
                cartPanel.setVisibility(View.GONE);
                Animation anim = AnimationUtils.loadAnimation(MenuFoods.this, R.anim.push_exit);
                cartPanel.startAnimation(anim);
                cartShown = false;
                productAdapter.notifyDataSetChanged();
            }
        });
        // Clears the list in place rather than assigning a new one, so the product and cart
        // adapters holding the same reference both see it empty. The totals bar is then recomputed
        // to zero.
        clearCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItems.clear();
                cartAdapter.notifyDataSetChanged();
                refreshCartTotals();
            }
        });
        // Toggles the cart panel. Opening requires at least one entry; closing mirrors the
        // backdrop handler.
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!cartShown) {
                    if (selectedItems == null) {
                        MessageHelper.showShortToast("请先选择商品！");
                    } else if (selectedItems.size() <= 0) {
                        MessageHelper.showShortToast("请先选择商品！");
                    } else {
                        // The panel animates in and is then shown, with the backdrop at 0.3 alpha
                        // behind it to dim the screen.
                        Animation anim = AnimationUtils.loadAnimation(MenuFoods.this, R.anim.push_enter);
                        cartPanel.startAnimation(anim);
                        cartPanel.setVisibility(View.VISIBLE);
                        cartBackground.setVisibility(View.VISIBLE);
                        cartBackground.setAlpha(0.3f);
                        init();
                        cartShown = true;
                    }
                } else {
                    // Both the backdrop and the panel are hidden before the exit animation starts,
                    // and the product rows are refreshed to show any quantities changed inside the
                    // cart.
                    cartBackground.setVisibility(View.GONE);
                    cartPanel.setVisibility(View.GONE);
                    Animation anim = AnimationUtils.loadAnimation(MenuFoods.this, R.anim.push_exit);
                    cartPanel.startAnimation(anim);
                    cartShown = false;
                    productAdapter.notifyDataSetChanged();
                }
            }

            // The cart adapter is built once and reused, since it shares the selectedItems
            // reference. A new list assigned in onActivityResult gets its own adapter there.
            private void init() {
                if (cartAdapter == null) {
                    cartAdapter = new ShopCartAdapter(MenuFoods.this, selectedItems, foodCountView, priceTotalView);
                }
                cartListView.setAdapter(cartAdapter);
            }
        });

        // Table details come from the launching intent; the label combines area and table name
        // with a "•" separator, the same form later sent to the order screen.
        Intent intent = getIntent();
        areaName = intent.getStringExtra("AreaName");
        tableName = intent.getStringExtra("TableName");
        tableId = intent.getStringExtra("TableID");
        eatNum = intent.getStringExtra("eatNum");
        tableNameView.setText(areaName + "•" + tableName);
        // Started last so shopId and the listeners are ready before the response is handled.
        loadMenuTypes();//加载类别信息
    }

    /**
     * Built during activity construction on the main thread, so handleMessage runs on the UI
     * thread. Network callbacks send codes: 0 categories parsed into menuData, 1 network or server
     * failure, 2 products parsed into products, 3 category has no products.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://加载菜单
                    // Builds the category list. If any categories exist, the first is highlighted
                    // and its products are requested at once.
                    menuTypeAdapter = new MenuClassAdapter(getApplicationContext(), menuData.getData());
                    typeListView.setAdapter(menuTypeAdapter);
                    typeListView.setVerticalScrollBarEnabled(false);
                    if (menuData.getData().size() > 0) {
                        menuTypeAdapter.setSelectedPosition(0);

                        loadProducts(menuData.getData().get(0).getType_id());
                    }
                    // A category tap highlights the row, requests its products, and records its id
                    // and name for new cart entries.
                    typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            menuTypeAdapter.setSelectedPosition(position);
                            menuTypeAdapter.notifyDataSetChanged();
                            loadProducts(menuData.getData().get(position).getType_id());
                            groupId = menuData.getData().get(position).getType_id();//类别ID
                            groupName = menuData.getData().get(position).getName();
                        }
                    });
                    break;



                case 1:
                    MessageHelper.showShortToast("请检查网络是否连接并重新刷新页面!");
                    break;
                case 2://存在商品
                    Log.e("handleMessage:tuya ", "接收到的数据的大小" + products.size());
                  if(products.size()>=0) {
                      foodListView.setVisibility(View.VISIBLE);
                      Log.e("handTYY", "----------------------显示");

                      // A fresh adapter is built for each category load and given the cart, so
                      // rows can show quantities already chosen.
                      productAdapter = new MenuFoodsAdapter(getApplicationContext(), products, foodCountView, priceTotalView);
                      foodListView.setAdapter(productAdapter);
                      productAdapter.setSelectedFoods(selectedItems);
                      // Tapping a product picture opens the combo popup or the single-item popup,
                      // according to the flag the adapter reports.
                      productAdapter.setListener(new MenuFoodsAdapter.OnFoodPicClickListener() {
                          @Override
                          public void onPicClick(int position, boolean isCombo) {
                              if (isCombo) {

                                  showComboPopup(position);//点击部分跳转弹出框
                              } else {


                                  showSingleFoodPopup(position);
                              }
                          }
                      });
                      // A row tap is routed by product status and specification count. Status "1"
                      // with one specification adds directly or opens the attribute popup; status
                      // "1" with several specifications always opens the specification popup. Any
                      // other status changes nothing but still refreshes the totals.
                      foodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                          @Override
                          public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                              // The cart list is created lazily here, because nothing before the
                              // first add creates it.
                              if (selectedItems == null) {
                                  selectedItems = new ArrayList<>();
                              }

/**
 * 分类的子菜单，被点击的监听事件区域
 */
                              if (products.get(position).getStatus().equals("1") && products.get(position).getSpecifications().size() == 1) {
                                  //无规格条目直接加上去，数量+1即可
                                  for (int i = 0; i < selectedItems.size(); i++) {
                                      // Only logs the current cart contents; no state is changed
                                      // in this loop.
                                      Log.e("--tyy--", selectedItems.size() + "里面的商品" + selectedItems.get(i).getChildName() + "数量" + selectedItems.get(i).getChildCount());

                                  }
                                  // A single-specification product that has attribute groups (a
                                  // non-empty natures map) goes through the specification popup so
                                  // an attribute can be picked. Without natures, one unit is added
                                  // directly.
                                  if (products.get(position).getNatures() != null) {


                                      //无规格条目，但有多属性
                                      if (!products.get(position).getNatures().mMap.isEmpty()) {
                                          // The map's keys become the popup's group names. Their
                                          // order, set by HashMap iteration, is also the order
                                          // that the adapter's group positions and
                                          // normsDetailBeanList use.
                                          String[] normsNames = new String[products.get(position).getNatures().mMap.size()];
                                          int k = 0;
                                          for (Map.Entry<String, List<ProductListBean.DataBean.NaturesBean.NatureBean>> entry : products.get(position).getNatures().mMap.entrySet()) {

                                            normsNames[k]=entry.getKey();
                                              k++;
                                          }

                                          showNormsPopup(normsNames, products.get(position).getNatures().mMap, products.get(position).getName(), products.get(position), products.get(position).getSpecifications(), position);
                                      }

                                  } else {

                                      // A new red dot is created for every direct add;
                                      // playAddAnimation moves it from the tapped row's add button
                                      // toward the cart.
                                      flyImage = new ImageView(MenuFoods.this);
                                      flyImage.setImageResource(R.drawable.red_cricle);//红色圆点动画


                                      View childView = view.findViewById(R.id.item_menu_foods_add);
                                      childView.getLocationInWindow(location);

                                      // Looks for an existing entry with the same product id. A
                                      // count of 98 becomes 99; at 99 or more, the toast is shown
                                      // and the count stays. In both cases found becomes true, so
                                      // no duplicate entry is created.
                                      boolean found = false;
                                      for (int i = 0; i < selectedItems.size(); i++) {

                                          if (products.get(position).getProduct_id().equals(selectedItems.get(i).getChildID())) {//
                                              int existCount = selectedItems.get(i).getChildCount();
                                              if (existCount > 98) {
                                                  MessageHelper.showShortToast("点菜数量太多，请正常操作！");
                                                  found = true;

                                              } else {

                                                  selectedItems.get(i).setChildCount(existCount + 1);

                                                  found = true;
                                              }

                                          }

                                      }



                                      // A new entry starts with count 1. Its price and
                                      // specification id come from the only specification, and it
                                      // has no productFlag, so findSelectedIndex never matches it.
                                      if (!found) {

                                          currentItem = new AimMenuFoodsBean();

                                          currentItem.setGroupName(groupName);
                                          currentItem.setGroupID(groupId);

                                          // Product type "3" is a combo, so the component list is
                                          // copied into the cart entry's own CombosBean objects
                                          // for the order screen.
                                          if (products.get(position).getProduct_type().equals("3")) {
                                              List<AimMenuFoodsBean.CombosBean> combosBeanList = new ArrayList<>();

                                              for (int a = 0; a < products.get(position).getCombos().size(); a++) {
                                                  AimMenuFoodsBean.CombosBean combosBean = new AimMenuFoodsBean.CombosBean();
                                                  combosBean.setChild_product_id(products.get(position).getCombos().get(a).getChild_product_id());
                                                  combosBean.setProduct_id(products.get(position).getCombos().get(a).getProduct_id());
                                                  combosBean.setProduct_name(products.get(position).getCombos().get(a).getProduct_name());
                                                  combosBean.setProduct_image(products.get(position).getCombos().get(a).getProduct_image());
                                                  combosBean.setProduct_number(products.get(position).getCombos().get(a).getProduct_number());
                                                  combosBean.setProduct_price(products.get(position).getCombos().get(a).getProduct_price());
                                                  combosBean.setChild_specification_id(products.get(position).getCombos().get(a).getChild_specification_id());
                                                  combosBean.setSpecification_name(products.get(position).getCombos().get(a).getSpecification_name());
                                                  combosBeanList.add(combosBean);

                                              }
                                              currentItem.setCombos(combosBeanList);

                                          }
                                          currentItem.setChildID(products.get(position).getProduct_id());

                                          currentItem.setChildImage(products.get(position).getImg_url());
                                          currentItem.setChildPic(products.get(position).getSpecifications().get(0).getPrice());
                                          currentItem.setChildName(products.get(position).getName());
                                          currentItem.setChildCount(1);
                                          //多规格中第一个选中规格ID
                                          currentItem.setSpecification_id(products.get(position).getSpecifications().get(0).getId());

                                          currentItem.setProduct_type(products.get(position).getProduct_type());
                                          // "0" marks entries without attributes; entries from the
                                          // specification popup use "1".
                                          currentItem.setIs_natures("0");//默认0是没有属性的
                                          selectedItems.add(currentItem);
                                          productAdapter.setSelectedFoods(selectedItems);
                                      }
                                      // The dot animation runs for every direct-add tap, including
                                      // one stopped by the 99 cap.
                                      playAddAnimation(flyImage, location);

                                  }

                              } else if (products.get(position).getStatus().equals("1") && products.get(position).getSpecifications().size() > 1) {

                                  // With several specifications, the popup always opens. When
                                  // natures are absent it gets null names and map, and then shows
                                  // only the specification choices.
                                  if (products.get(position).getNatures() != null) {
                                      if (!products.get(position).getNatures().mMap.isEmpty()) {
                                          String[] normsNames = new String[products.get(position).getNatures().mMap.size()];
                                          int k = 0;
                                          for (Map.Entry<String, List<ProductListBean.DataBean.NaturesBean.NatureBean>> entry : products.get(position).getNatures().mMap.entrySet()) {
                                              normsNames[k] = entry.getKey();
                                              k++;
                                          }
                                          showNormsPopup(normsNames, products.get(position).getNatures().mMap, products.get(position).getName(), products.get(position), products.get(position).getSpecifications(), position);

                                      }
                                  } else {
                                      showNormsPopup(null, null, products.get(position).getName(), products.get(position), products.get(position).getSpecifications(), position);
                                  }

                              }
                              // Totals and row counts are refreshed after every row tap; additions
                              // made inside popups are refreshed by the popups' dismiss listeners
                              // instead.
                              refreshCartTotals();
                              productAdapter.notifyDataSetChanged();
                          }
                      });
                  }else{
                      // An empty category arrives as code 3 rather than 2, and that case hides the
                      // list the same way.
                      foodListView.setVisibility(View.GONE);
                      Log.e("handTYY", "-----------------------透明");
                  }

                    break;
                case 3:
                    foodListView.setVisibility(View.GONE);
                    Log.e("handTYY", "-----------------------透明");
                    break;
            }
        }
    };

    /**
     * Places the view only through LinearLayout margins taken from the window coordinates. For
     * example, {320, 540} gives leftMargin 320 and topMargin 540 inside the full-screen animation
     * layer. The same view is returned.
     */
    private View placeView(ViewGroup group, View view, int[] targetPosition) {
        int x = targetPosition[0];
        int y = targetPosition[1];

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = x;
        params.topMargin = y;
        view.setLayoutParams(params);
        return view;
    }

    /**
     * 单品
     */
    TextView item_single_food_marked_mark;//
    TextView item_single_food_marked_content;//
    TextView item_single_food_marked_alter;//修改

    /**
     * Opens a centred popup for a non-combo product. It shows the picture, name, quantity and line
     * total from the matching cart entry by product id; plus and minus edit the cart directly;
     * remark buttons open OrderMarked. Dismissing restores the window and refreshes totals and
     * rows.
     */
    private void showSingleFoodPopup(final int position) {


        View singleFoodMarkedView = View.inflate(this, R.layout.item_singal_food_marked, null);
        final PopupWindow singleFoodPopup = new PopupWindow(singleFoodMarkedView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView iv_set_close = (ImageView) singleFoodMarkedView.findViewById(R.id.iv_set_close);
        SimpleDraweeView singleFoodPic = (SimpleDraweeView) singleFoodMarkedView.findViewById(R.id.iv_set_product);
        TextView singleFoodName = (TextView) singleFoodMarkedView.findViewById(R.id.tv_set_name);
        ImageView singleFoodMinus = (ImageView) singleFoodMarkedView.findViewById(R.id.iv_set_delete);
        ImageView singleFoodAdd = (ImageView) singleFoodMarkedView.findViewById(R.id.iv_set_add);
        final TextView singleFoodCount = (TextView) singleFoodMarkedView.findViewById(R.id.tv_set_num);
        final TextView singleFoodTotal = (TextView) singleFoodMarkedView.findViewById(R.id.tv_set_price);

        //备注部分
        item_single_food_marked_mark = (TextView) singleFoodMarkedView.findViewById(R.id.item_single_food_marked_mark);
        item_single_food_marked_content = (TextView) singleFoodMarkedView.findViewById(R.id.item_single_food_marked_content);
        item_single_food_marked_alter = (TextView) singleFoodMarkedView.findViewById(R.id.item_single_food_marked_alter);
        //备注部分
        String count ="0";
        remark = "";
        if(selectedItems==null){
            selectedItems = new ArrayList<>();

        }


        if (selectedItems != null) {

            for (int i = 0; i < selectedItems.size(); i++) {


                // Matches on product id. If several entries share the id, the last one supplies
                // the count and remark.
                if (products.get(position).getProduct_id().equals(selectedItems.get(i).getChildID())) {

                    count = String.valueOf(selectedItems.get(i).getChildCount());
                    remark = selectedItems.get(i).getMarked();
                }
            }

        }


        iv_set_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                singleFoodPopup.dismiss();
            }
        });
        singleFoodPic.setImageURI(products.get(position).getImg_url());
        singleFoodName.setText(products.get(position).getName());
        // Minus lowers the matching entry by one. For example, a count of 3 at price 12.5 shows
        // count 2 and a total of 12.5 × 2 = 25. When the count reaches 0, the plain unit price is
        // shown instead of zero and the entry is removed from the cart.
        singleFoodMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//减号
                for (int i = 0; i < selectedItems.size(); i++) {

                    if (products.get(position).getProduct_id().equals(selectedItems.get(i).getChildID())) {
                        if (selectedItems.get(i).getChildCount() >0) {
                            selectedItems.get(i).setChildCount(selectedItems.get(i).getChildCount() - 1);
                            singleFoodCount.setText("" + selectedItems.get(i).getChildCount());

                            if(selectedItems.get(i).getChildCount()==0){

                                singleFoodTotal.setText("￥" + products.get(position).getSpecifications().get(0).getPrice());
                            }else {

                                singleFoodTotal.setText("￥" + NumberUtils.formatTwoDecimals(Double.valueOf(products.get(position).getSpecifications().get(0).getPrice()) * Double.valueOf("" + selectedItems.get(i).getChildCount())));
                            }

                        }
                        if (selectedItems.get(i).getChildCount() == 0) {
                            selectedItems.remove(i);
                        }
                    }
                }


            }
        });

        // Plus has the same cap as a row tap: counts of 99 or more only show a toast. Each
        // accepted press also copies the popup's current remark into the entry.
        singleFoodAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//加号
                boolean found = false;
                for (int i = 0; i < selectedItems.size(); i++) {

                    if (products.get(position).getProduct_id().equals(selectedItems.get(i).getChildID())) {//当前选中的商品id与原有的相同；
                        int existCount = selectedItems.get(i).getChildCount();
                        if (existCount > 98) {
                            MessageHelper.showShortToast("点菜数量太多，请正常操作！");
                            found = true;
                        } else {

                            selectedItems.get(i).setChildCount(existCount + 1);
                            selectedItems.get(i).setMarked(remark);
                            singleFoodCount.setText("" + (existCount + 1));
                            singleFoodTotal.setText("￥" + NumberUtils.formatTwoDecimals(Double.valueOf(products.get(position).getSpecifications().get(0).getPrice()) * Double.valueOf("" + (existCount + 1))));
                            found = true;
                        }
                    }
                }

                // First press for a product not yet in the cart: it builds an entry like a row
                // tap, but also carries the remark typed so far.
                if (!found) {

                    currentItem = new AimMenuFoodsBean();

                    currentItem.setGroupName(groupName);
                    currentItem.setGroupID(groupId);
                    currentItem.setMarked(remark);

                    currentItem.setChildID(products.get(position).getProduct_id());
                    currentItem.setChildImage(products.get(position).getImg_url());
                    currentItem.setChildPic(products.get(position).getSpecifications().get(0).getPrice());
                    currentItem.setChildName(products.get(position).getName());
                    currentItem.setChildCount(1);
                    currentItem.setSpecification_id(products.get(position).getSpecifications().get(0).getId());
                    currentItem.setProduct_type(products.get(position).getProduct_type());
                    currentItem.setIs_natures("0");
                    selectedItems.add(currentItem);
                    productAdapter.setSelectedFoods(selectedItems);
                    singleFoodCount.setText("1");
                }
            }
        });

        // Initial figures: a count of "0" shows the unit price. Otherwise the line total is price
        // × count, for example "8" × "3" = 24.
        singleFoodCount.setText(count);
        if (count.equals("0")) {

            singleFoodTotal.setText("￥" + products.get(position).getSpecifications().get(0).getPrice());
        } else {

            singleFoodTotal.setText("￥" + NumberUtils.formatTwoDecimals(Double.valueOf(products.get(position).getSpecifications().get(0).getPrice()) * (Double.valueOf(count))));
        }

        //备注部分显示
        if ((this.remark != null)) {
            if(this.remark.trim().length()>0){
                item_single_food_marked_mark.setVisibility(View.GONE);
                item_single_food_marked_content.setVisibility(View.VISIBLE);
                item_single_food_marked_alter.setVisibility(View.VISIBLE);
                item_single_food_marked_content.setText("备注：" + remark);
            }else{

                item_single_food_marked_mark.setVisibility(View.VISIBLE);
                item_single_food_marked_content.setVisibility(View.GONE);
                item_single_food_marked_alter.setVisibility(View.GONE);
            }

        } else {

            item_single_food_marked_mark.setVisibility(View.VISIBLE);
            item_single_food_marked_content.setVisibility(View.GONE);
            item_single_food_marked_alter.setVisibility(View.GONE);
        }

        // Edit finds the cart index of this product, or leaves "" if it is not in the cart. It
        // then opens OrderMarked with the current remark, flag "dan1" and request code 10005.
        item_single_food_marked_alter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Log.e("onClick: ", "修改备注");
                    MenuFoods.this.remarkIndex="";
                    for (int i = 0; i < MenuFoods.this.selectedItems.size(); i++) {
                        if(MenuFoods.this.products.get(position).getProduct_id().equals(MenuFoods.this.selectedItems.get(i).getChildID())){
                            remarkIndex =i +"";
                        }
                    }
                    Intent passRemarkIntent2 = new Intent();
                    passRemarkIntent2.setClass(MenuFoods.this, OrderMarked.class);
                    passRemarkIntent2.putExtra("remark", MenuFoods.this.remark);
                    passRemarkIntent2.putExtra("flag", "dan1");
                    startActivityForResult(passRemarkIntent2, 10005);


            }
        });


        // Add also records the cart index and copies that entry's remark into remark. It opens
        // OrderMarked with an empty remark under the same flag and request code.
        item_single_food_marked_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("onClick: ", "添加备注");
                MenuFoods.this.remarkIndex="";
                if(MenuFoods.this.selectedItems!=null){
                    for (int i = 0; i < MenuFoods.this.selectedItems.size(); i++) {


                        if(MenuFoods.this.products.get(position).getProduct_id().equals(MenuFoods.this.selectedItems.get(i).getChildID())){


                            remarkIndex =i +"";
                            MenuFoods.this.remark=MenuFoods.this.selectedItems.get(i).getMarked();
                        }
                    }
                }

                Intent passRemarkIntent2 = new Intent();
                passRemarkIntent2.setClass(MenuFoods.this, OrderMarked.class);
                passRemarkIntent2.putExtra("remark", "");
                passRemarkIntent2.putExtra("flag", "dan1");
                startActivityForResult(passRemarkIntent2, 10005);

            }
        });


        // The popup is sized from the screen: two thirds of the width and 11/20 of the height. A
        // 1080×1920 display gives 720×1056.
        singleFoodPopup.setFocusable(true);
        DisplayMetrics outMetrics = new DisplayMetrics();
        MenuFoods.this.getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;


        singleFoodPopup.setWidth(width * 2 / 3);
        singleFoodPopup.setHeight(height * 11 / 20);
        singleFoodPopup.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.popup_window_backgroup));
        singleFoodPopup.setOutsideTouchable(true);
        singleFoodPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // The activity window is dimmed to 0.3 alpha while the popup is open. The dismiss listener
        // restores 1.0 and refreshes totals and rows so the cart edits appear.
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(attributes);
        singleFoodPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
                refreshCartTotals();
                productAdapter.setSelectedFoods(selectedItems);
                productAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     *
     * 飞入动画
     */
    private void playAddAnimation(ImageView imageView, int[] startLocation) {
        // Each call adds a new full-screen overlay to the decor view and puts the dot into it at
        // the start coordinates. The horizontal move ends 40 px from the window's left edge and
        // the vertical move ends at the cart button's y. For example, a start of (600, 900) and a
        // cart y of 1800 give xMove −560 and yMove 900.
        animLayer = null;
        animLayer = addAnimationLayer();//增加一个飞飞动画层布局
        animLayer.removeAllViews();//全部移除了
        animLayer.addView(imageView);//红色圆点动画件
        View view = placeView(animLayer, imageView, startLocation);//得到一个布局
        int[] endLocation = new int[2];
        cartButton.getLocationInWindow(endLocation);

        int xMove = 0 - startLocation[0] + 40;
        int yMove = endLocation[1] - startLocation[1];

        // The horizontal part is linear and the vertical part accelerates, so the combined path
        // curves downward toward the cart.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, xMove, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, yMove);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);
        translateAnimationY.setFillAfter(true);

        // false lets each child keep its own interpolator. The 300 ms duration set on the set
        // applies to both moves, and the dot is hidden when the animation ends.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(300);
        view.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Applies a remark returned by OrderMarked to one popup's three remark views. Empty text shows
     * only the add button. Longer text is cut for display to 12 characters plus "...", so a
     * 15-character remark shows its first 12. The full text is kept in remark so the next plus
     * press or onActivityResult can store it. The remark must not be null.
     */
    private void showRemark( String remark,TextView remarkAddView, TextView remarkContentView, TextView remarkEditView) {
        if (remark.length() == 0) {
            remarkAddView.setVisibility(View.VISIBLE);
            remarkContentView.setVisibility(View.GONE);
            remarkEditView.setVisibility(View.GONE);
        } else {
            remarkAddView.setVisibility(View.GONE);
            remarkContentView.setVisibility(View.VISIBLE);
            remarkEditView.setVisibility(View.VISIBLE);
        }
        String foodRemark = remark;
        if (remark.length() > 12) {
            foodRemark = remark.substring(0, 12) + "...";
        }
       this.remark = remark;

        remarkContentView.setText("备注：" + foodRemark);
    }

    /**
     * 更新状态栏
     */
    private void refreshCartTotals() {

        int account = 0;
        double price = 0.0;
        for (int i = 0; i < selectedItems.size(); i++) {
            // Stored prices are strings, so each is parsed as a double for every entry on every
            // refresh.
            price = price + Double.valueOf(selectedItems.get(i).getChildPic()) * Double.valueOf(selectedItems.get(i).getChildCount());
            account = account + Integer.valueOf(selectedItems.get(i).getChildCount());
        }
        foodCountView.setText(String.valueOf(account));
        BigDecimal bigPrice = new BigDecimal(price);
        bigPrice = bigPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
        price = bigPrice.doubleValue();
        priceTotalView.setText("￥" + NumberUtils.formatTwoDecimals(price));

    }


//    ---------------备注部分-------------
    TextView comboRemarkEditView;
    TextView comboRemarkContentView;
    TextView comboRemarkAddView;

    /**
     * 显示套餐
     */
    private void showComboPopup(final int mPosition) {

        View duoguigeViewc = View.inflate(this, R.layout.menu_foods_duoguige_list_taocan, null);
        final PopupWindow comboPopup = new PopupWindow(duoguigeViewc,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ImageView closeButton = (ImageView) duoguigeViewc.findViewById(R.id.menu_foods_taocan_back);
        TextView taocanName = (TextView) duoguigeViewc.findViewById(R.id.menu_foods_taocan_name);
        taocanName.setText(products.get(mPosition).getName());
        TextView taocanSure = (TextView) duoguigeViewc.findViewById(R.id.menu_foods_taocan_sure);
        final TextView taocanPrice = (TextView) duoguigeViewc.findViewById(R.id.menu_foods_taocan_price);
        ImageView taocanMinus = (ImageView) duoguigeViewc.findViewById(R.id.menu_foods_taocan_minus);
        final TextView taocanNum = (TextView) duoguigeViewc.findViewById(R.id.menu_foods_taocan_num);
        ImageView taocanAdd = (ImageView) duoguigeViewc.findViewById(R.id.menu_foods_taocan_add);
        ListView taocanList = (ListView) duoguigeViewc.findViewById(R.id.menu_foods_taocan_list);

        comboRemarkEditView = (TextView) duoguigeViewc.findViewById(R.id.menu_foods_taocan_marked_alter);
        comboRemarkContentView = (TextView) duoguigeViewc.findViewById(R.id.menu_foods_taocanmarked_content);
        comboRemarkAddView = (TextView) duoguigeViewc.findViewById(R.id.menu_foods_taocan_mark);

        ProductComboAdapter comboAdapter = new ProductComboAdapter(MenuFoods.this, products.get(mPosition).getCombos());
        taocanList.setAdapter(comboAdapter);

        // The count starts at 0 and remark at "". A matching cart entry by product id overrides
        // both, with the last match winning.
        int count = 0;
        remark = "";
        if(selectedItems==null){
            selectedItems = new ArrayList<>();

        }

        if (selectedItems != null) {
            for (int k = 0; k < selectedItems.size(); k++) {
                if (products.get(mPosition).getProduct_id().equals(selectedItems.get(k).getChildID())) {
                    count = selectedItems.get(k).getChildCount();
                    remark = selectedItems.get(k).getMarked();
                }
            }
        }

        // With nothing in the cart the unit price is shown; otherwise the line total, for example
        // 18 × 2 = 36.
        if (count == 0) {

            taocanPrice.setText("￥" + NumberUtils.formatTwoDecimals(Double.valueOf(products.get(mPosition).getSpecifications().get(0).getPrice())));
        } else {
            taocanPrice.setText("￥" + NumberUtils.formatTwoDecimals(Double.valueOf(products.get(mPosition).getSpecifications().get(0).getPrice())*count));
        }

        taocanNum.setText("" + count);



        //备注部分显示
        if (remark != null) {
            if(remark.trim().length()>0){
                comboRemarkAddView.setVisibility(View.GONE);
                comboRemarkContentView.setVisibility(View.VISIBLE);
                comboRemarkEditView.setVisibility(View.VISIBLE);
                comboRemarkContentView.setText("备注：" + remark);
            }else{

                comboRemarkAddView.setVisibility(View.VISIBLE);
                comboRemarkContentView.setVisibility(View.GONE);
                comboRemarkEditView.setVisibility(View.GONE);
            }

        } else {

            comboRemarkAddView.setVisibility(View.VISIBLE);
            comboRemarkContentView.setVisibility(View.GONE);
            comboRemarkEditView.setVisibility(View.GONE);
        }





        // Edit records this combo's cart index, or "" if it is not in the cart, and opens
        // OrderMarked with the current remark under flag "dan2".
        comboRemarkEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("onClick: ", "修改备注");
                MenuFoods.this.remarkIndex="";
                for (int i = 0; i < MenuFoods.this.selectedItems.size(); i++) {
                    if(MenuFoods.this.products.get(mPosition).getProduct_id().equals(MenuFoods.this.selectedItems.get(i).getChildID())){
                        remarkIndex =i +"";
                    }
                }
                Intent passRemarkIntent3 = new Intent();
                passRemarkIntent3.setClass(MenuFoods.this, OrderMarked.class);
                passRemarkIntent3.putExtra("remark", remark);
                passRemarkIntent3.putExtra("flag", "dan2");
                startActivityForResult(passRemarkIntent3, 10005);

            }
        });


        // Add records the cart index, copies that entry's remark into remark, and opens
        // OrderMarked with an empty remark under flag "dan2".
        comboRemarkAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("onClick: ", "添加备注");


                MenuFoods.this.remarkIndex="";
                if(MenuFoods.this.selectedItems!=null){
                    for (int i = 0; i < MenuFoods.this.selectedItems.size(); i++) {


                        if(MenuFoods.this.products.get(mPosition).getProduct_id().equals(MenuFoods.this.selectedItems.get(i).getChildID())){


                            remarkIndex =i +"";
                            MenuFoods.this.remark=MenuFoods.this.selectedItems.get(i).getMarked();
                        }
                    }
                }


                Intent passRemarkIntent2 = new Intent();
                passRemarkIntent2.setClass(MenuFoods.this, OrderMarked.class);
                passRemarkIntent2.putExtra("remark", "");
                passRemarkIntent2.putExtra("flag", "dan2");
                startActivityForResult(passRemarkIntent2, 10005);

            }
        });








        // Sized to 19/20 of the screen width and 3/4 of the height; a 1080×1920 display gives
        // 1026×1440.
        comboPopup.setFocusable(true);
        DisplayMetrics outMetrics = new DisplayMetrics();
        MenuFoods.this.getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;


        comboPopup.setWidth(width * 19 / 20);
        comboPopup.setHeight(height * 3 / 4);
        comboPopup.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.popup_window_backgroup));
        comboPopup.setOutsideTouchable(true);
        comboPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(attributes);
        comboPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
                refreshCartTotals();
                productAdapter.setSelectedFoods(selectedItems);
                productAdapter.notifyDataSetChanged();

            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comboPopup.dismiss();
            }
        });
        taocanSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comboPopup.dismiss();
            }
        });
        // Minus uses the entry's stored price for the total. When the count drops to zero, the
        // entry is removed and the plain unit price is shown.
        taocanMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(selectedItems!=null){
                    for (int j = 0; j < selectedItems.size(); j++) {

                        if (products.get(mPosition).getProduct_id().equals(selectedItems.get(j).getChildID())) {

                            int childnum = selectedItems.get(j).getChildCount();
                            if (childnum > 0) {
                                selectedItems.get(j).setChildCount(childnum - 1);
                                taocanNum.setText("" + (childnum - 1));
                                taocanPrice.setText("￥" + NumberUtils.formatTwoDecimals(Double.valueOf(selectedItems.get(j).getChildPic()) * (childnum - 1)));
                            }

                            if ((childnum - 1) == 0) {
                                selectedItems.remove(j);
                                taocanPrice.setText("￥" + NumberUtils.formatTwoDecimals(Double.valueOf(products.get(mPosition).getSpecifications().get(0).getPrice())));

                            }
                        }
                    }
                }
            }
        });
        // Plus increments an existing entry up to the 99 cap and copies the current remark.
        // Otherwise it creates a new entry with the combo components copied when the product type
        // is "3".
        taocanAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedItems==null){
                    selectedItems = new ArrayList<>();
                }
                boolean found = false;
                for (int k = 0; k < selectedItems.size(); k++) {
                    if (products.get(mPosition).getProduct_id().equals(selectedItems.get(k).getChildID())) {
                        int existCount = selectedItems.get(k).getChildCount();
                        if (existCount > 98) {
                            MessageHelper.showShortToast("点菜数量太多，请正常操作！");
                            found = true;

                        } else {

                            selectedItems.get(k).setChildCount(existCount + 1);

                            selectedItems.get(k).setMarked(remark);
                            taocanNum.setText("" + (existCount + 1));
                            taocanPrice.setText("￥" + NumberUtils.formatTwoDecimals(Double.valueOf(products.get(mPosition).getSpecifications().get(0).getPrice()) * (existCount + 1)));

                            found = true;

                        }

                    }
                }

                if (!found) {
                    currentItem = new AimMenuFoodsBean();

                    currentItem.setGroupName(groupName);
                    currentItem.setGroupID(groupId);
                    currentItem.setMarked(remark);
                    currentItem.setChildID(products.get(mPosition).getProduct_id());
                    currentItem.setChildImage(products.get(mPosition).getImg_url());

                    currentItem.setSpecification_id(products.get(mPosition).getSpecifications().get(0).getId());
                    currentItem.setChildPic(products.get(mPosition).getSpecifications().get(0).getPrice());

                    currentItem.setChildName(products.get(mPosition).getName());
                    if (products.get(mPosition).getProduct_type().equals("3")) {//此处添加套餐类

                        List<AimMenuFoodsBean.CombosBean> combosBeanList = new ArrayList<>();

                        for (int a = 0; a < products.get(mPosition).getCombos().size(); a++) {
                            AimMenuFoodsBean.CombosBean combosBean = new AimMenuFoodsBean.CombosBean();
                            combosBean.setChild_product_id(products.get(mPosition).getCombos().get(a).getChild_product_id());
                            combosBean.setProduct_id(products.get(mPosition).getCombos().get(a).getProduct_id());
                            combosBean.setProduct_name(products.get(mPosition).getCombos().get(a).getProduct_name());
                            combosBean.setProduct_image(products.get(mPosition).getCombos().get(a).getProduct_image());
                            combosBean.setProduct_number(products.get(mPosition).getCombos().get(a).getProduct_number());
                            combosBean.setProduct_price(products.get(mPosition).getCombos().get(a).getProduct_price());
                            combosBean.setChild_specification_id(products.get(mPosition).getCombos().get(a).getChild_specification_id());
                            combosBean.setSpecification_name(products.get(mPosition).getCombos().get(a).getSpecification_name());
                            combosBeanList.add(combosBean);

                        }
                        currentItem.setCombos(combosBeanList);

                    }
                    currentItem.setChildCount(1);
                    currentItem.setProduct_type(products.get(mPosition).getProduct_type());
                    currentItem.setIs_natures("0");
                    selectedItems.add(currentItem);
                    productAdapter.setSelectedFoods(selectedItems);
                    taocanNum.setText("" + 1);
                    taocanPrice.setText("￥" + NumberUtils.formatTwoDecimals(Double.valueOf(products.get(mPosition).getSpecifications().get(0).getPrice())));

                }
            }
        });




    }

    /**
     * Builds products from the product-list JSON with org.json. A fresh list is made first, so
     * earlier products are discarded. getString throws JSONException on a missing key; because the
     * catch sits outside the loop, parsing stops there and products keeps only the items read
     * before the bad one.
     */
    private void parseProducts(String data) {
        products = new ArrayList<>();
        productListBean = new ProductListBean();


        try {

            JSONObject jsonObject = new JSONObject(data);
            productListBean.setCode(jsonObject.getString("code"));
            JSONArray productList = new JSONObject(data).getJSONArray("data");
            Log.e("jixie:tyy  ", productList.length() + " 数据长度");
            for (int i = 0; i < productList.length(); i++) {


                currentProduct = new ProductListBean.DataBean();
                JSONObject obj = (JSONObject) productList.opt(i);

                currentProduct.setCode(obj.getString("code"));
                currentProduct.setProduct_id(obj.getString("product_id"));
                currentProduct.setType_id(obj.getString("type_id"));
                currentProduct.setSecond_type_id(obj.getString("second_type_id"));
                currentProduct.setName(obj.getString("name"));
                Log.e("jixie:tyy  ", "商品名称" + i + "   " + currentProduct.getName());

                currentProduct.setUnit(obj.getString("unit"));
                currentProduct.setProduct_type(obj.getString("product_type"));
                currentProduct.setStatus(obj.getString("status"));
                currentProduct.setBox_nums(obj.getString("box_nums"));
                currentProduct.setBox_price(obj.getString("box_price"));
                currentProduct.setImg_url(obj.getString("img_url"));

                currentProduct.setIs_hot(obj.getString("is_hot"));
                currentProduct.setHot_order(obj.getString("hot_order"));

                currentProduct.setIs_discount(obj.getString("is_discount"));
                currentProduct.setIs_modify_price(obj.getString("is_modify_price"));
                currentProduct.setIs_stock(obj.getString("is_stock"));
                currentProduct.setSort(obj.getString("sort"));

                currentProduct.setIs_vip_price(obj.getString("is_vip_price"));


                Log.e("jixie:tyy  ", "多属性存在" + i + "  " + obj.getString("natures") + obj.getString("natures").length());
                // A natures value of two characters or fewer, such as "{}" or "[]", counts as no
                // attributes, and getNatures stays unset for that product. Longer values must be a
                // JSON object whose keys are attribute group names mapping to arrays of options.
                if (obj.getString("natures").length() > 2) {
                    Log.e("jixie:tyy  ", "多属性存在" + i);

                    ProductListBean.DataBean.NaturesBean naturesBean = new ProductListBean.DataBean.NaturesBean();
                    JSONObject naturesJson = obj.getJSONObject("natures");
                    // Options are grouped under their attribute name in a HashMap, so the popup's
                    // group order follows hash iteration rather than JSON order.
                    Iterator iterator = naturesJson.keys();//属性名作为key
                    Log.e("tyyjixie: ", "key******************" + iterator);
                    Map<String, List<ProductListBean.DataBean.NaturesBean.NatureBean>> naturesMap = new HashMap<>();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        Log.e("jixie:ty********", key);

                        List<ProductListBean.DataBean.NaturesBean.NatureBean> naturesBeanList = new ArrayList<ProductListBean.DataBean.NaturesBean.NatureBean>();
                        JSONArray natureArray = naturesJson.getJSONArray(key);

                        if (natureArray != null) {

                            for (int p = 0; p < natureArray.length(); p++) {//加载多属性里的内容

                                ProductListBean.DataBean.NaturesBean.NatureBean itembean = new ProductListBean.DataBean.NaturesBean.NatureBean();
                                JSONObject jsonObjectItem = (JSONObject) natureArray.opt(p);

                                itembean.setId(jsonObjectItem.getString("id"));
                                itembean.setPrice(jsonObjectItem.getString("price"));
                                itembean.setName(jsonObjectItem.getString("name"));
                                itembean.setVipprice(jsonObjectItem.getString("vipprice"));
                                itembean.setValue(jsonObjectItem.getString("value"));


                                naturesBeanList.add(itembean);
                            }

                            naturesMap.put(key, naturesBeanList);
                        }
                        // The same map is assigned on every key, so after the loop the bean holds
                        // every group read.
                        naturesBean.mMap = naturesMap;
                    }

                    currentProduct.setNatures(naturesBean);

                }


                Log.e("jixie:tyy  ", "多规格存在" + i + "    " + obj.getString("specifications") + obj.getJSONArray("specifications").length());

                // A specification list is attached only when the array is non-empty; every add
                // path later reads index 0 or the selected index of this list.
                if (obj.getJSONArray("specifications").length() > 0) {
                    Log.e("jixie:tyy  ", "多规格存在" + i + "    " + obj.getString("specifications"));

                    List<ProductListBean.DataBean.SpecificationsBean> specificationsBeanList = new ArrayList<>();


                    for (int m = 0; m < obj.getJSONArray("specifications").length(); m++) {
                        JSONObject specObj = (JSONObject) obj.getJSONArray("specifications").opt(m);
                        ProductListBean.DataBean.SpecificationsBean specificationBean = new ProductListBean.DataBean.SpecificationsBean();

                        specificationBean.setId(specObj.getString("id"));
                        specificationBean.setPid(specObj.getString("pid"));
                        specificationBean.setPrice(specObj.getString("price"));
                        specificationBean.setName(specObj.getString("name"));
                        specificationBean.setVip_price(specObj.getString("vip_price"));
                        specificationBean.setScore(specObj.getString("score"));
                        specificationBean.setStock(specObj.getString("stock"));

                        specificationsBeanList.add(specificationBean);
                    }
                    currentProduct.setSpecifications(specificationsBeanList);
                }

                // Only type "3" products (combos) parse the combos array, which the combo popup
                // and the cart entries copy.
                if (currentProduct.getProduct_type().equals("3")) {
                    List<ProductListBean.DataBean.CombosBean> combosBeanList = new ArrayList<>();
                    for (int j = 0; j < obj.getJSONArray("combos").length(); j++) {
                        JSONObject comboObj = (JSONObject) obj.getJSONArray("combos").opt(j);
                        ProductListBean.DataBean.CombosBean combosBean = new ProductListBean.DataBean.CombosBean();

                        combosBean.setChild_product_id(comboObj.getString("child_product_id"));
                        combosBean.setProduct_id(comboObj.getString("product_id"));
                        combosBean.setProduct_name(comboObj.getString("product_name"));
                        combosBean.setProduct_image(comboObj.getString("product_image"));
                        combosBean.setProduct_number(comboObj.getString("product_number"));
                        combosBean.setProduct_price(comboObj.getString("product_price"));
                        combosBean.setChild_specification_id(comboObj.getString("child_specification_id"));
                        combosBean.setSpecification_name(comboObj.getString("specification_name"));

                        combosBeanList.add(combosBean);
                    }
                    currentProduct.setCombos(combosBeanList);

                }
                products.add(currentProduct);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("jixie: ", "异常了" + e);
        }
    }



    /**
     * 动画的层布局
     */
    private ViewGroup addAnimationLayer() {
        ViewGroup decorView = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout animLayer = new LinearLayout(this);
        animLayer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        animLayer.setId(Integer.MAX_VALUE);
        animLayer.setBackgroundResource(android.R.color.transparent);
        decorView.addView(animLayer);
        return animLayer;
    }


    /**
     * 按商品标识查找已选商品的下标，没有则返回 null
     *
     * @param productFlag
     * @return
     */
    private String findSelectedIndex(String productFlag) {
        String keyValue = null;
        if(selectedItems!=null){
            for (int k = 0; k < selectedItems.size(); k++) {//只有在selectedItems有数据的时候，这个循环才会发生效用

                if (productFlag.equals(selectedItems.get(k).getProductFlag())) {//规格标签名称相等
                    keyValue = String.valueOf(k);
                    break;
                }

            }
        }

        return keyValue;

    }

    /**
     * 加载商品类别
     */
    private void loadMenuTypes() {
        ProgressDialogHelper.showDialog(MenuFoods.this);
        HttpUtils.postRequest("https://api.ordering.example/", RequestParams.buildAuthParams("ixvetor.product.type.list", getApplicationContext()).add("shop_id", shopId).build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                messageHandler.sendEmptyMessage(1);
                ProgressDialogHelper.dismissDialog();

            }

            @Override
            public void onResponse(Response httpResponse) throws IOException {
                // The body is read once and parsed with Gson into menuData, which the handler
                // reads after message 0.
                String response = httpResponse.body().string();
                ProgressDialogHelper.dismissDialog();
                Log.e("onResponse:TYY ", "收到的数据：" + response);
                Gson gson = new Gson();
                menuData = gson.fromJson(response, MenuFoodsBean.class);

                if (menuData.getCode().equals("1")) {
                    Log.e("tyyMenu", "成功了");

                    messageHandler.sendEmptyMessage(0);

                } else if (menuData.getCode().equals("-3001")) {
                    MessageHelper.showAccountConflict(MenuFoods.this);
                } else {
                    messageHandler.sendEmptyMessage(1);
                    Log.e("tyyMenu", "失败了" + menuData.getCode());
                }
            }

        });
    }

    /**
     * 加载商品信息
     *
     * @param groupId
     */
    public void loadProducts(String groupId) {
        ProgressDialogHelper.showDialog(MenuFoods.this);
        HttpUtils.postRequest("https://api.ordering.example/", RequestParams.buildAuthParams("ixvetor.product.list.get", getApplicationContext()).add("shop_id", shopId).add("type_id", groupId).add("second_type_id", "").add("search_key", "").build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ProgressDialogHelper.dismissDialog();
                messageHandler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                ProgressDialogHelper.dismissDialog();
                String result = response.body().string();
                Log.e("tyy_child", "子菜单返回的数据" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // data is read as a string and parsed again as an array only to check whether
                    // it is empty; parseProducts re-parses the whole body.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                    if(jsonArray.length()>0){

                        parseProducts(result);
                        //展示
                        messageHandler.sendEmptyMessage(2);
                    }else{

                        //数组为空，不需要显示
                        messageHandler.sendEmptyMessage(3);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    messageHandler.sendEmptyMessage(1);
                }

            }
        });
    }

    /**
     * 规格弹出框
     */
    public void showNormsPopup(final String[] finalNames, final Map<String, List<ProductListBean.DataBean.NaturesBean.NatureBean>> mapNorms, String pName, ProductListBean.DataBean productSpecifications, List<ProductListBean.DataBean.SpecificationsBean> specificationsBeanList, final int position) {

        Log.e("--tyy--duoguige", "准备显示窗口");
        View duoguigeView = View.inflate(this, R.layout.menu_foods_duoguige_list_grid, null);
        final List<AimMenuFoodsBean.NormsDetailBean> normsDetailBeanList = new ArrayList<>();

        duoguigeView.findViewById(R.id.duoguigebeijing);
        ImageView closeButton = (ImageView) duoguigeView.findViewById(R.id.menu_foods_duoguige_back);
        TextView productName = (TextView) duoguigeView.findViewById(R.id.menu_foods_duoguige_name);
        productName.setText(pName);
        TextView normsSure = (TextView) duoguigeView.findViewById(R.id.menu_foods_duoguige_sure);
        final TextView normsPrice = (TextView) duoguigeView.findViewById(R.id.menu_foods_duoguige_price);
        ImageView normsMinus = (ImageView) duoguigeView.findViewById(R.id.menu_foods_duoguige_minus);
        final TextView normsNum = (TextView) duoguigeView.findViewById(R.id.menu_foods_duoguige_num);

        normsMarkEditView = (TextView) duoguigeView.findViewById(R.id.menu_foods_duoguige_alter);
        normsMarkContentView = (TextView) duoguigeView.findViewById(R.id.menu_foods_duoguige_content);
        normsMarkAddView = (TextView) duoguigeView.findViewById(R.id.menu_foods_duoguige_mark);


        ImageView normsAdd = (ImageView) duoguigeView.findViewById(R.id.menu_foods_duoguige_add);

        ExpandableListView normsExpandLv = (ExpandableListView) duoguigeView.findViewById(R.id.menu_foods_duoguige_list);
        normsAdapter = new SpecExpandableAdapter(MenuFoods.this, finalNames, mapNorms, specificationsBeanList);
        normsExpandLv.setGroupIndicator(null);
        normsExpandLv.setAdapter(normsAdapter);
        Log.e("onShowPopu: ", "----------------------------添加了adapter");

        // One-element arrays let the anonymous listeners below replace the current key, attribute
        // values and specification name.
        final String[] selectedKey = {"#"};//多规格商品选择的key

        final String[] selectedValue = {""};//多规格的值
        final String[] selectedNormsName = {""};//规格的名字

        // Each time the popup opens, the first option of every group and the first specification
        // are selected again. The status flags live on the product beans themselves, so earlier
        // choices would otherwise carry over.
        for (int a = 0; a <(finalNames!=null? finalNames.length:0); a++) {//初始化选择状态

            for (int b = 0; b < mapNorms.get(finalNames[a]).size(); b++) {

                if (b == 0) {
                    mapNorms.get(finalNames[a]).get(b).setStatus(true);
                } else {
                    mapNorms.get(finalNames[a]).get(b).setStatus(false);//状态改变
                }
            }

            //初始化是选择第一个
        }
        for (int c = 0; c < specificationsBeanList.size(); c++) {
            if (c == 0) {
                specificationsBeanList.get(0).setStatus(true);

            } else {
                specificationsBeanList.get(c).setStatus(false);//状态改变

            }
        }

        // Builds the initial key, comma-joined values and one detail bean per group from the first
        // options; normsDetailBeanList therefore holds exactly one entry per group, in group
        // order.
        for (int a = 0; a < (finalNames!=null? finalNames.length:0); a++) {

            for (int b = 0; b < mapNorms.get(finalNames[a]).size(); b++) {

                if (mapNorms.get(finalNames[a]).get(b).getStatus()) {//若是选中状态为真

                    selectedKey[0] = selectedKey[0] + mapNorms.get(finalNames[a]).get(b).getId() + "#";

                    selectedValue[0] = selectedValue[0] + mapNorms.get(finalNames[a]).get(b).getValue() + ",";
                    AimMenuFoodsBean.NormsDetailBean normsDetailBean = new AimMenuFoodsBean.NormsDetailBean();
                    normsDetailBean.setId(mapNorms.get(finalNames[a]).get(b).getId());
                    normsDetailBean.setValue(mapNorms.get(finalNames[a]).get(b).getValue());
                    normsDetailBean.setName(mapNorms.get(finalNames[a]).get(b).getName());
                    normsDetailBeanList.add(normsDetailBean);

                }
            }
        }
        for (int c = 0; c < specificationsBeanList.size(); c++) {

            if (specificationsBeanList.get(c).getStatus()) {
                selectedKey[0] = selectedKey[0] + specificationsBeanList.get(c).getId();
                selectedNormsName[0] = specificationsBeanList.get(c).getName();
            }
        }

        Log.e("onClick:tyy ", selectedKey[0]);

//         备注部分


        remark = "";//控制备注内容显示


        // If this combination is already in the cart, its count, line total and remark are shown.
        // Otherwise the count is 0 and the selected specification's price is shown.
        if (findSelectedIndex(selectedKey[0]) != null) {
            remark = selectedItems.get(Integer.valueOf(findSelectedIndex(selectedKey[0]))).getMarked();

            normsNum.setText("" + selectedItems.get(Integer.valueOf(findSelectedIndex(selectedKey[0]))).getChildCount());
                    normsPrice.setText("￥" + NumberUtils.formatTwoDecimals(Double.valueOf(selectedItems.get(Integer.valueOf(findSelectedIndex(selectedKey[0]))).getChildPic()) * Double.valueOf(selectedItems.get(Integer.valueOf(findSelectedIndex(selectedKey[0]))).getChildCount())));
        } else {
            remark = "";
            normsNum.setText("0");

            for (int g = 0; g < specificationsBeanList.size(); g++) {
                if (specificationsBeanList.get(g).getStatus()) {

                normsPrice.setText("￥" + NumberUtils.formatTwoDecimals(Double.valueOf(specificationsBeanList.get(g).getPrice())));
                }
            }
        }




        // A non-blank remark shows the text and edit button; a null or blank one shows only the
        // add button.
        if ((remark != null)) {
            if(remark.trim().length()>0){
                normsMarkAddView.setVisibility(View.GONE);
                normsMarkContentView.setVisibility(View.VISIBLE);
                normsMarkEditView.setVisibility(View.VISIBLE);
                normsMarkContentView.setText("备注：" + remark);
            }else{

                normsMarkAddView.setVisibility(View.VISIBLE);
                normsMarkContentView.setVisibility(View.GONE);
                normsMarkEditView.setVisibility(View.GONE);

            }

        } else {

            normsMarkAddView.setVisibility(View.VISIBLE);
            normsMarkContentView.setVisibility(View.GONE);
            normsMarkEditView.setVisibility(View.GONE);
        }
        // Edit uses findSelectedIndex for remarkIndex, which is null when the combination is not
        // in the cart; onActivityResult skips a null index.
        normsMarkEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Log.e("onClick: ", "修改备注");
                    remarkIndex =findSelectedIndex(selectedKey[0]);
                    Intent passRemarkIntent4 = new Intent();
                    passRemarkIntent4.setClass(MenuFoods.this, OrderMarked.class);
                passRemarkIntent4.putExtra("remark", remark);
                passRemarkIntent4.putExtra("flag", "dan3");
                startActivityForResult(passRemarkIntent4, 10005);

            }
        });

        // Add records the cart index, if any, copies that entry's remark into remark, and opens
        // OrderMarked with an empty remark under flag "dan3".
        normsMarkAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("onClick: ", "添加备注");
                MenuFoods.this.remarkIndex="";

                if(findSelectedIndex(selectedKey[0])!=null){


                    remarkIndex =findSelectedIndex(selectedKey[0]) +"";
                    MenuFoods.this.remark=MenuFoods.this.selectedItems.get(Integer.valueOf(findSelectedIndex(selectedKey[0]))).getMarked();



                }





                Intent passRemarkIntent4 = new Intent();
                passRemarkIntent4.setClass(MenuFoods.this, OrderMarked.class);
                passRemarkIntent4.putExtra("remark", "");
                passRemarkIntent4.putExtra("flag", "dan3");
                startActivityForResult(passRemarkIntent4, 10005);

            }
        });


        // Refreshes the list so the reset selection flags are drawn.
        normsAdapter.notifyDataSetChanged();


        // Group positions from the adapter are the attribute groups 0 to n−1 followed by the
        // specification group at n, as the check against finalNames.length shows. With several
        // specifications, position n selects a specification and any other position selects an
        // attribute option. With no attribute names, every click selects a specification. With a
        // single specification, only attribute groups change, and specification 0 stays selected.
        normsAdapter.setOnChildClickListener(new SpecExpandableAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(int parentPositon, int childPositon) {

                Log.e("onClick:tyy ", parentPositon + "         " + childPositon);


                if (specificationsBeanList.size() > 1) {//规格数大于1，子项选择改变
                    if (finalNames!=null) {
                        if (parentPositon == finalNames.length) {
                            Log.e("onClick: ", "1111111111111");
                            for (int g = 0; g < specificationsBeanList.size(); g++) {
                                if (g == childPositon) {

                                    specificationsBeanList.get(childPositon).setStatus(true);
                                } else {

                                    specificationsBeanList.get(g).setStatus(false);//状态改变
                                }
                            }
                        } else {
                            Log.e("onClick: ", "22222222222");
                            for (int h = 0; h < mapNorms.get(finalNames[parentPositon]).size(); h++) {
                                if (childPositon == h) {//点击哪一个改变哪一个状态

                                    mapNorms.get(finalNames[parentPositon]).get(childPositon).setStatus(true);
                                } else {

                                    mapNorms.get(finalNames[parentPositon]).get(h).setStatus(false);
                                }
                            }
                        }
                    }else{

                        for (int g = 0; g < specificationsBeanList.size(); g++) {
                            if (g == childPositon) {//规格-第几个，被点中

                                specificationsBeanList.get(childPositon).setStatus(true);
                            } else {

                                specificationsBeanList.get(g).setStatus(false);//不被点击的全部置为false
                            }
                        }


                    }

                } else {

                    for (int h = 0; h < mapNorms.get(finalNames[parentPositon]).size(); h++) {
                        if (h == childPositon) {//点击哪一个改变哪一个状态

                            mapNorms.get(finalNames[parentPositon]).get(childPositon).setStatus(true);//真选中，其他都是假，未选中
                            Log.e("onClick: ", "4444444444");
                        } else {

                            mapNorms.get(finalNames[parentPositon]).get(h).setStatus(false);
                        }
                    }


                    specificationsBeanList.get(0).setStatus(true);
                    Log.e("onClick: ", "333333333333333");
                }


                // The key, values and per-group detail beans are rebuilt from the new flags in the
                // same order as the initial build, so equal choices always produce equal keys.
                String prdKeySelected = "#";//规格名字用id区分出来
                String prdSelected = "";//多规格的值

                if(finalNames!=null){

                    for (int v = 0; v < finalNames.length; v++) {
                        for (int y = 0; y < mapNorms.get(finalNames[v]).size(); y++) {
                            if (mapNorms.get(finalNames[v]).get(y).getStatus()) {//若是选中状态为是，获取这个选择状态，

                                prdKeySelected = prdKeySelected + mapNorms.get(finalNames[v]).get(y).getId() + "#";
                                prdSelected = prdSelected + mapNorms.get(finalNames[v]).get(y).getValue() + ",";

                                AimMenuFoodsBean.NormsDetailBean normsDetailbeansgn = new AimMenuFoodsBean.NormsDetailBean();
                                normsDetailbeansgn.setId(mapNorms.get(finalNames[v]).get(y).getId());
                                normsDetailbeansgn.setValue(mapNorms.get(finalNames[v]).get(y).getValue());
                                normsDetailbeansgn.setName(mapNorms.get(finalNames[v]).get(y).getName());
                                // Replaces the group's detail entry in place, keeping one entry
                                // per group at index v.
                                normsDetailBeanList.set(v, normsDetailbeansgn);
                            }


                        }
                    }

                }

                for (int v = 0; v < specificationsBeanList.size(); v++) {

                    if (specificationsBeanList.get(v).getStatus()) {

                        prdKeySelected = prdKeySelected + specificationsBeanList.get(v).getId();
                        selectedNormsName[0] = specificationsBeanList.get(v).getName();
                    }
                }

                selectedKey[0] = prdKeySelected;//多规格商品选择的key
                selectedValue[0] = prdSelected;


                Log.e("onClick: syys", selectedKey[0] + "   " + selectedValue[0]);
                // After a change, the popup shows the new combination's cart count, line total and
                // remark, or 0 with the selected specification's price when that combination is
                // not in the cart yet.
                if (findSelectedIndex(selectedKey[0]) != null) {
                    Log.e("onClick:afsdf ", findSelectedIndex(selectedKey[0]) + "   " + selectedItems.size());

                            normsNum.setText("" + selectedItems.get(Integer.valueOf(findSelectedIndex(selectedKey[0]))).getChildCount());
                            //这是获取已被选中过的商品的实际改变后的price
                            normsPrice.setText("￥" + NumberUtils.formatTwoDecimals(Double.valueOf(selectedItems.get(Integer.valueOf(findSelectedIndex(selectedKey[0]))).getChildPic()) * Double.valueOf(selectedItems.get(Integer.valueOf(findSelectedIndex(selectedKey[0]))).getChildCount())));
                            //备注部分
                            remark = selectedItems.get(Integer.valueOf(findSelectedIndex(selectedKey[0]))).getMarked();
                } else {

                    remark = "";
                    normsNum.setText("0");
                    for (int g = 0; g < specificationsBeanList.size(); g++) {
                        if (specificationsBeanList.get(g).getStatus()) {


                            normsPrice.setText("￥" + NumberUtils.formatTwoDecimals(Double.valueOf(specificationsBeanList.get(g).getPrice())));
                        }
                    }
                }



                //备注部分
                if ((remark != null)) {


                    if(remark.trim().length()>0){
                        normsMarkAddView.setVisibility(View.GONE);
                        normsMarkContentView.setVisibility(View.VISIBLE);
                        normsMarkEditView.setVisibility(View.VISIBLE);
                        normsMarkContentView.setText("备注：" + remark);
                    }else{

                        normsMarkAddView.setVisibility(View.VISIBLE);
                        normsMarkContentView.setVisibility(View.GONE);
                        normsMarkEditView.setVisibility(View.GONE);

                    }

                } else {

                    normsMarkAddView.setVisibility(View.VISIBLE);
                    normsMarkContentView.setVisibility(View.GONE);
                    normsMarkEditView.setVisibility(View.GONE);
                }

            }
        });
        // All groups are expanded, and group header clicks are consumed by returning true, so the
        // option lists cannot be collapsed.
        for (int i = 0; i < normsAdapter.getGroupCount(); i++) {
            normsExpandLv.expandGroup(i);//批量展开
        }
        normsExpandLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });

        //注 POPUP只能new 一个
        if (normsPopup == null) {
            normsPopup = new PopupWindow(duoguigeView,
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        normsPopup.setFocusable(true);
        DisplayMetrics outMetrics = new DisplayMetrics();
        MenuFoods.this.getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;


        // Full screen width with wrapped height, anchored to the bottom of the window.
        normsPopup.setWidth(width);


        normsPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        normsPopup.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.popup_window_backgroup));
        normsPopup.setOutsideTouchable(true);
        normsPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(attributes);
        // Dismissing restores the window alpha, recomputes totals, passes the cart to the product
        // adapter and clears normsPopup so the next call builds a new window.
        normsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
                refreshCartTotals();
                productAdapter.setSelectedFoods(selectedItems);
                normsPopup = null;
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normsPopup.dismiss();
            }
        });
        normsSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normsPopup.dismiss();
            }
        });




        // Plus for the current combination. An existing entry with this key is incremented and
        // given the current remark. Otherwise a new entry with count 1 is created, storing a copy
        // of the detail list so later popup clicks cannot change it, plus the specification name,
        // id and price of the selected specification. It also stores the attribute values without
        // the trailing comma (for example "a,b," becomes "a,b"), the key as productFlag and
        // is_natures "1".
        normsAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//规格加号
                String normsKey=selectedKey[0];
                if (findSelectedIndex(normsKey) != null) {//存在就等于选中，就是点击同一个规格，数量加1
                    int existCount = selectedItems.get(Integer.valueOf(findSelectedIndex(normsKey))).getChildCount();
                    selectedItems.get(Integer.valueOf(findSelectedIndex(normsKey))).setChildCount(existCount + 1);
                    selectedItems.get(Integer.valueOf(findSelectedIndex(normsKey))).setMarked(remark);

                    Log.e("tyy____", "运行到了这里" + existCount);
                    normsNum.setText("" + selectedItems.get(Integer.valueOf(findSelectedIndex(normsKey))).getChildCount());
                    normsPrice.setText("￥" + NumberUtils.formatTwoDecimals(Double.valueOf(selectedItems.get(Integer.valueOf(findSelectedIndex(normsKey))).getChildPic()) * Double.valueOf(selectedItems.get(Integer.valueOf(findSelectedIndex(normsKey))).getChildCount())));


                } else {

                    currentItem = new AimMenuFoodsBean();
                    currentItem.setGroupName(groupName);
                    currentItem.setMarked(remark);


                    currentItem.setGroupID(groupId);
                    currentItem.setChildID(products.get(position).getProduct_id());
                    currentItem.setChildImage(products.get(position).getImg_url());
                    currentItem.setChildName(products.get(position).getName());
                    currentItem.setProduct_type(products.get(position).getProduct_type());
                    currentItem.setChildCount(1);
                    currentItem.setNormslist(new ArrayList<>(normsDetailBeanList));
                    currentItem.setSpecification_name(selectedNormsName[0]);//商品的规格名字
                    for (int i = 0; i < specificationsBeanList.size(); i++) {
                        if (specificationsBeanList.get(i).getStatus()) {

                            currentItem.setSpecification_id(specificationsBeanList.get(i).getId());
                            // The caller passes this product's own specification list, so index i
                            // refers to the same specification in both lists.
                            currentItem.setChildPic(products.get(position).getSpecifications().get(i).getPrice());

                        }
                    }

                    if (selectedValue[0].trim().length() < 1) {
                        currentItem.setNature_name("");

                    } else {
                        currentItem.setNature_name(selectedValue[0].substring(0, selectedValue[0].length() - 1));
                    }

                    currentItem.setProductFlag(selectedKey[0]);
                    currentItem.setIs_natures("1");
                  selectedItems.add(currentItem);
                    normsNum.setText("" + 1);
                }

            }
        });

        // Minus for the current combination. The matching entry is decremented, and the count and
        // line total are refreshed. When the count reaches zero, the entry is removed and the
        // selected specification's price is shown again.
        normsMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//规格减号

                String index = findSelectedIndex(selectedKey[0]);//selectedKey[0]为#+id
                if (findSelectedIndex(selectedKey[0])!=null) {


                    if (index != null) {
                        int childnum = selectedItems.get(Integer.valueOf(findSelectedIndex(selectedKey[0]))).getChildCount();


                        if (childnum > 0) {
                            selectedItems.get(Integer.valueOf(findSelectedIndex(selectedKey[0]))).setChildCount(childnum - 1);

                            Log.e("tyy____", "运行到了这里" + childnum);
                            normsNum.setText("" + selectedItems.get(Integer.valueOf(findSelectedIndex(selectedKey[0]))).getChildCount());
                            normsPrice.setText("￥" + NumberUtils.formatTwoDecimals(Double.valueOf(selectedItems.get(Integer.valueOf(findSelectedIndex(selectedKey[0]))).getChildPic()) * Double.valueOf(selectedItems.get(Integer.valueOf(findSelectedIndex(selectedKey[0]))).getChildCount())));
                        }

                        if (selectedItems.get(Integer.valueOf(findSelectedIndex(selectedKey[0]))).getChildCount() == 0) {

                            int pos = Integer.valueOf(findSelectedIndex(selectedKey[0]));

                            Log.e("ss", "onClick: " + Integer.valueOf(findSelectedIndex(selectedKey[0])));
                            selectedItems.remove(pos);

                            Log.e("onClick: ", "remove_____________________" + selectedItems.size());


                            for (int i = 0; i < specificationsBeanList.size(); i++) {
                                if (specificationsBeanList.get(i).getStatus()) {


                                    normsPrice.setText("￥" + NumberUtils.formatTwoDecimals(Double.valueOf(specificationsBeanList.get(i).getPrice())));
                                }
                            }
                        }
                    }
                }

            }
        });
    }


    /**
     * Handles two results. Request 10001 with result 10002 is the edited cart returned by
     * MenuFoodsDealOrder; it replaces selectedItems, and a new cart adapter is built because the
     * old one holds the previous list. Request 10005 with result 10006 is a remark from
     * OrderMarked; its flag picks which popup's views to update.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10001 && resultCode == 10002) {
            selectedItems = (List<AimMenuFoodsBean>) data.getSerializableExtra("MenuFoodsDealOrder");
            productAdapter.setSelectedFoods(selectedItems);
            cartAdapter = new ShopCartAdapter(MenuFoods.this, selectedItems, foodCountView, priceTotalView);
            cartListView.setAdapter(cartAdapter);
            refreshCartTotals();
        }
        if (requestCode == 10005 && resultCode == 10006) {
            String orderRemark = data.getStringExtra("remark");
            String  flag=data.getStringExtra("flag");
            if(flag.equals("dan1")){
                showRemark(orderRemark, item_single_food_marked_mark,item_single_food_marked_content,item_single_food_marked_alter);
            }
            if(flag.equals("dan2")){
                showRemark(orderRemark, comboRemarkAddView,comboRemarkContentView,comboRemarkEditView);
            }
            if(flag.equals("dan3")){
                showRemark(orderRemark, normsMarkAddView,normsMarkContentView,normsMarkEditView);
            }

            // showRemark has already stored the text in remark. It is written to the cart entry
            // only when the popup's product was in the cart; otherwise the next plus press copies
            // it into the new entry.
            if(remarkIndex!=null){

                if(remarkIndex.length()>0){

                    selectedItems.get(Integer.valueOf(remarkIndex.trim())).setMarked(this.remark);
                }
            }

        }



    }


}
