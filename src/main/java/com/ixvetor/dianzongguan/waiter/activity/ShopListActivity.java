/*
 * Lists the shops the signed-in account can choose from and opens MainActivity for the one tapped.
 * loadShops posts the "ixvetor.shop.list" request behind a progress dialog. Its callback runs off
 * the main thread: it parses the reply, reorders the shops with sortShopsByAuth into shopList, and
 * sends message 0. messageHandler then drops shops whose auth_end is not in the future and gives
 * the rest to the adapter on the main thread. shopList is shared by the network callback, the
 * handler and the row click listener.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.adapter.ShopListSonAdapter;
import com.ixvetor.dianzongguan.waiter.bean.ShopListSonBean;
import com.ixvetor.dianzongguan.waiter.bean.ShoplistBean;
import com.ixvetor.dianzongguan.waiter.utility.DateUtils;
import com.ixvetor.dianzongguan.waiter.utility.HttpUtils;
import com.ixvetor.dianzongguan.waiter.utility.MessageHelper;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;
import com.ixvetor.dianzongguan.waiter.utility.ProgressDialogHelper;
import com.ixvetor.dianzongguan.waiter.utility.RequestParams;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//店铺帐号选择列表
public class ShopListActivity extends BaseActivity {

    private ImageView backImage;
    private TextView titleText;
    private ImageView searchImage;
    private TextView menuText;
    private RecyclerView recyclerView;
    /**
     * Opened on the "config1" file, which holds the chosen shop's SHOP_ID and SHOP_NAME;
     * TableAndOrder reads SHOP_ID from the same file.
     */
    private SharedPreferences prefs;

    /**
     * Written by the network callback and trimmed in place by messageHandler; the click listener
     * indexes it by adapter position, so it must stay the list the adapter shows.
     */
    List<ShopListSonBean> shopList;
    private ShopListSonAdapter shopAdapter;
    /**
     * Time in ms of the last back tap that showed the exit prompt; starting at 0 makes the first
     * tap prompt.
     */
    private long lastBackTime = 0;


    /**
     * 授权未过期的店铺排在前面，已过期的排在后面
     */

    private List<ShopListSonBean> sortShopsByAuth(List<ShopListSonBean> mainList){

        // The order array collects indexes into mainList. The first loop writes the indexes of
        // shops whose auth end is in the future, and the second appends the others. Each group
        // keeps its original relative order, so three shops where only index 1 is current give
        // order {1, 0, 2}.
        List<ShopListSonBean> sonList = new ArrayList<>();
        int[] order = new int[mainList.size()];
        int preIndex = 0;
        for(int i=0;i<mainList.size();i++){
            ShopListSonBean item = mainList.get(i);
            if(DateUtils.isFuture(item.getAuth_end())){
                order[preIndex] = i;
                preIndex++;
            }
       }

        for(int i=0;i<mainList.size();i++){
            ShopListSonBean item = mainList.get(i);
            if(!DateUtils.isFuture(item.getAuth_end())){
                order[preIndex] = i;
                preIndex++;
            }
        }

        // Copies the shops in the sequence held in order; an empty mainList gives an empty result.
        for(int i=0;i<mainList.size();i++){
            sonList.add(i,mainList.get(order[i]));
        }
        return sonList;
    }

    //网络请求数据
    private void loadShops() {
        String url = "https://api.shopdesk.example/";
        // Shows the progress dialog; both callbacks dismiss it, whether or not the request
        // succeeds.
        ProgressDialogHelper.showDialog(this);
        HttpUtils.postRequest(
                url,
                RequestParams.buildAuthParams("ixvetor.shop.list", getApplicationContext()).build(),
                new Callback() {
                    // 网络连接失败
                    @Override
                    public void onFailure(Request request, IOException e) {
                        ProgressDialogHelper.dismissDialog();
                        // The toast for a failed connection is shown through messageHandler so it
                        // runs on the main thread.
                        messageHandler.sendEmptyMessage(1);
                    }
                    // 服务器端返回的数据的json解析
                    @Override
                    public void onResponse(Response response) throws IOException {
                        String json = response.body().string();
                        Log.e("onResponse:yyyyy ", json);

                        ShoplistBean shopListBean = new Gson().fromJson(json, ShoplistBean.class);
                        ProgressDialogHelper.dismissDialog();
                        // Code "1" replaces shopList and redraws it, and "-3001" shows the account
                        // conflict prompt. Any other code is only logged, and the list stays as it
                        // was.
                        if (shopListBean.getCode().equals("1")) {
                            shopList = sortShopsByAuth(shopListBean.getData());
                            messageHandler.sendEmptyMessage(0);
                        }else if (shopListBean.getCode().equals("-3001")) {
                            MessageHelper.showAccountConflict(ShopListActivity.this);
                        }
                        Log.e("shoplistActivity ", shopListBean.getCode()+"  "+shopListBean.getNum());
                    }
                });
    }


    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Removes every shop whose auth_end is not in the future. The i-- after each
                    // remove makes the next pass check the element that shifted into slot i, so a
                    // list of expired, expired, current ends as just the current shop.
                    for(int i=0;i<shopList.size();i++){
                        if(!DateUtils.isFuture(shopList.get(i).getAuth_end())){
                            shopList.remove(i);
                            i--;
                        }
                    }
                        // The adapter gets the same list object as shopList, so a tapped position
                        // maps to the same shop in the click listener.
                        shopAdapter.setShops(shopList);
                    shopAdapter.notifyDataSetChanged();
                    break;

                case 1:
                    MessageHelper.showShortToast("请检查网络连接！");
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);
        // initViews runs before loadShops so shopAdapter exists by the time message 0 arrives.
        initViews();
        loadShops();
    }


    private void initViews() {
        // 返回
        backImage = (ImageView) findViewById(R.id.activity_shop_list_title)
                .findViewById(R.id.includ_title_imageView);
        // 标题
        titleText = (TextView) findViewById(R.id.activity_shop_list_title)
                .findViewById(R.id.includ_title_tv_title);
        // 搜索
        searchImage = (ImageView) findViewById(R.id.activity_shop_list_title)
                .findViewById(R.id.includ_title_iv_search);
        // The title bar widgets are looked up inside the included activity_shop_list_title view;
        // search and menu are hidden on this screen.
        searchImage.setVisibility(View.GONE);
        // 菜单
        menuText = (TextView) findViewById(R.id.activity_shop_list_title)
                .findViewById(R.id.includ_title_tv_menu);
        menuText.setVisibility(View.GONE);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap that comes more than 2000 ms after the last prompt shows the prompt again
                // and restarts the window, while a second tap within it closes the screen. With a
                // first tap at t, a tap at t+1500 finishes the screen, and a tap at t+2500 prompts
                // again.
                if(System.currentTimeMillis()-lastBackTime>2000){

                    MessageHelper.showShortToast("再次点击退出程序");
                    lastBackTime = System.currentTimeMillis();
                }else{
                    finish();
                }
            }
        });

        //RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.activity_shop_list_shoplist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        shopAdapter = new ShopListSonAdapter(this);

        prefs = getSharedPreferences("config1", Context.MODE_PRIVATE);

        // shopList is not loaded yet at this point; messageHandler passes the real list when the
        // reply comes in.
        shopAdapter.setShops(shopList);
        shopAdapter.setOnItemClickListener(new ShopListSonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                //存储当前点击的 店铺信息 然后 清除以前的缓存 存储一份新的

                SharedPreferences.Editor editor = prefs.edit();

                // Only picking a shop different from the stored SHOP_ID clears PrefsCache and
                // writes the new id and name. Picking the stored shop again keeps the cached data.
                if(!prefs.getString("SHOP_ID", " ").equals(shopList.get(position).getShop_id())){
                    PrefsCache.clear(getApplicationContext());
                    editor.putString("SHOP_ID", shopList.get(position).getShop_id());
                    editor.putString("SHOP_NAME", shopList.get(position).getShop_name());
                    // commit writes synchronously, so the new SHOP_ID is stored before
                    // MainActivity starts.
                    editor.commit();
                }
                Intent intent = new Intent(ShopListActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the shop list from the back stack once a shop is chosen.
                finish();
            }
        });
        recyclerView.setAdapter(shopAdapter);
    }
}
