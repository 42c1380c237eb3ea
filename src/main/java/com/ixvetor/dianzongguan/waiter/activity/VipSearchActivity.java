/*
 * Searches members and links the chosen one to an order, received as shopID and orderCode extras.
 * A search posts "ixvetor.member.list.get" with the trimmed keyword and a last_id. searchMode
 * tells messageHandler whether to replace the list ("1", from the search button or Enter with an
 * empty last_id) or append to it ("2", from pulling up with the adapter's last id). Tapping a
 * member posts "ixvetor.order.relation.member"; on success the caller gets result 101 and the
 * screen closes. Network callbacks only store beans in vipBean or orderBean and send message
 * codes, and messageHandler does all UI work on the main thread.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.adapter.VipSearchAdapter;
import com.ixvetor.dianzongguan.waiter.bean.OrderAndVipBean;
import com.ixvetor.dianzongguan.waiter.bean.VipSearchBean;
import com.ixvetor.dianzongguan.waiter.utility.HttpUtils;
import com.ixvetor.dianzongguan.waiter.utility.MessageHelper;
import com.ixvetor.dianzongguan.waiter.utility.RequestParams;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//会员账号搜索页面
public class VipSearchActivity extends BaseActivity {

    private ImageView backImage;
    private TextView titleText;
    private TextView searchText;
    private EditText searchEdit;
    private PullToRefreshListView vipListView;
    private String shopId;
    private String orderCode;
    /**
     * Latest search reply, written by the network callback and read by the handler's case 4.
     */
    private VipSearchBean vipBean;
    private VipSearchAdapter vipAdapter;
    private List<VipSearchBean.DataBean> vipList;
    /**
     * Latest link reply; the handler reads its info in case 11 and its receivable total in case
     * 12.
     */
    private OrderAndVipBean orderBean;

    /**
     * Set from the tapped row before the link request, so case 12 can report the member back to
     * the caller.
     */
    String selectedName;
    String selectedMobile;
    String selectedVipId;
    String keyword = "";
    /**
     * Read by the handler when a reply arrives, so it must be set before searchVips is called.
     */
    String searchMode = "1";//1为重新加载数据 2为加载更多数据


    private void bindVipToOrder(String vipID) {
        String url = "https://api.shopdesk.example/";
        // Links member vipID to orderCode in shopId.
        HttpUtils.postRequest(url, RequestParams
                .buildAuthParams("ixvetor.order.relation.member",this)
                .add("shop_id", shopId)
                .add("order_no", orderCode)
                .add("mem_id",vipID)
                .build(), new Callback() {

            // 网络连接失败
            @Override
            public void onFailure(Request request, IOException e) {
                messageHandler.sendEmptyMessage(1);
            }

            // 服务器端返回的数据的json解析
            @Override
            public void onResponse(Response response) throws IOException {
                String json = response.body().string();
                Gson gson = new Gson();
                orderBean = gson.fromJson(json, OrderAndVipBean.class);
                // Code "1" sends 12 to return the member to the caller, and any other code sends
                // 11 to show the server's info text.
                if (orderBean.getCode().equals("1")) {
                    messageHandler.sendEmptyMessage(12);
                } else {
                    messageHandler.sendEmptyMessage(11);
                }
            }
        });


    }



    private void searchVips(String keyword, String lastId) {
        String url = "https://api.shopdesk.example/";
        // An empty last_id starts a fresh search; the adapter's last id asks for the rows after
        // it.
        HttpUtils.postRequest(url, RequestParams
                .buildAuthParams("ixvetor.member.list.get",this)
                .add("key", keyword)
                .add("last_id", lastId)
                .add("page_size", "")
                .build(), new Callback() {
            // 网络连接失败
            @Override
            public void onFailure(Request request, IOException e) {
                // A failure and a non-"1" code both send 5, which only ends the pull-to-refresh.
                messageHandler.sendEmptyMessage(5);
            }

            // 服务器端返回的数据的json解析
            @Override
            public void onResponse(Response response) throws IOException {
                String json = response.body().string();
                Log.e("onResponse: ", "收到的数据"+json);
                Gson gson = new Gson();
                vipBean = gson.fromJson(json, VipSearchBean.class);
                if (vipBean.getCode().equals("1")) {
                    messageHandler.sendEmptyMessage(4);
                } else {
                    messageHandler.sendEmptyMessage(5);
                }
            }
        });
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4: {

                    Log.e("VIpsearchActivity.class", " 运行了");
                    // Mode "1" replaces the adapter data and mode "2" appends to it. Both end the
                    // pull-to-refresh animation.
                    if (searchMode.equals("1")) {
                        vipAdapter.setData(vipBean.getData());
                        vipListView.onRefreshComplete();

                    }
                    if (searchMode.equals("2")) {
                        vipAdapter.addData(vipBean.getData());
                        vipListView.onRefreshComplete();

                    }
                }
                break;

                case 5:
                    vipListView.onRefreshComplete();
                    break;

                case 11:{

                    // Shows the server's message. When it says the order is already linked to a
                    // member ("订单已关联会员"), the screen closes without a result.
                    MessageHelper.showShortToast(orderBean.getInfo());
                    if(orderBean.getInfo().equals("订单已关联会员")){
                        finish();
                    }

                }

                    break;

                case 12:{

                    Intent intent = new Intent();
                    // Picks the label sent back as "name". When both name and mobile are non-blank
                    // the mobile is used, name alone uses the name, and otherwise the mobile is
                    // used. A member with name "Wang" and a blank mobile is returned as "Wang".
                    if(selectedName.trim().length()>0&&selectedMobile.trim().length()>0){

                        intent.putExtra("name",selectedMobile);
                    }else if(selectedName.trim().length()>0){
                        intent.putExtra("name",selectedName);
                    }else{
                        intent.putExtra("name",selectedMobile);
                    }

                    intent.putExtra("price",orderBean.getReceivable_total());
                    intent.putExtra("vipID",selectedVipId);
                    // Result code 101 carries the label, the order's receivable total from the
                    // link reply, and the member id.
                    setResult(101,intent);
                    finish();
                }
                break;

                default:
                    break;
            }
        }

        ;
    };


    private void initViews() {
        Intent intent = getIntent();
        // shopID and orderCode identify the order the chosen member is linked to.
        shopId = intent.getStringExtra("shopID");
        orderCode = intent.getStringExtra("orderCode");
        searchEdit = (EditText) findViewById(R.id.ev_search);
        backImage = (ImageView) findViewById(R.id.im_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        vipListView = (PullToRefreshListView) findViewById(R.id.rl_vip);

        titleText.setText("会员账号");
        searchText = (TextView) findViewById(R.id.tv_right);
        searchText.setText("搜索");
        searchText.setVisibility(View.VISIBLE);
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard using the focused view's window token before searching.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                keyword = searchEdit.getText().toString().trim();
                // A button search resets to replace mode and starts from an empty last_id.
                searchMode = "1";
                searchVips(keyword, "");
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The adapter starts on an empty list; searches fill it through setData and addData.
        if (vipList == null) {
            vipList = new ArrayList<VipSearchBean.DataBean>();

        }
        vipAdapter = new VipSearchAdapter(this, vipList);
        vipListView.setAdapter(vipAdapter);

        // Only pulling up from the end is enabled, and it loads the next page.
        vipListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//设置上拉下拉
        vipListView.setScrollingWhileRefreshingEnabled(true);//刷新时仍可滑动
        vipListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e("VIpsearchActivity.class", "onPullDownToRefresh: 下拉");
            }
            //上拉刷新
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e("VIpsearchActivity.class", "onPullDownToRefresh: 上拉");
                keyword = searchEdit.getText().toString().trim();
                searchMode = "2";
                // The adapter's last id is the paging cursor, and results are appended in mode
                // "2".
                searchVips(keyword, vipAdapter.getLastId());
            }
        });

        vipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped member is looked up in the adapter's data by the row id cast to int.
                // Its name, mobile and id are kept for the reply in case 12.
                selectedName = vipAdapter.getDataList().get((int) id).getName();
                selectedMobile = vipAdapter.getDataList().get((int) id).getMobile();
                selectedVipId = vipAdapter.getDataList().get((int) id).getId();
                bindVipToOrder(vipAdapter.getDataList().get((int) id).getId());

            }
        });

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter does the same fresh search as the search button and consumes the key. All other
        // keys go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            keyword = searchEdit.getText().toString().trim();
            searchMode = "1";
            searchVips(keyword, "");
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipsearch);
        // initViews needs the inflated layout, since it looks up every view and reads the intent
        // extras.
        initViews();
    }


}
