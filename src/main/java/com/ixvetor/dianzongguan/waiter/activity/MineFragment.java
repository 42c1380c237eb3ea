/*
 * Backs the "我的" (mine) tab: it inflates a title bar and a settings list, and refreshes shop and
 * table data from the server. Each onResume posts a shop-info request; a success stores SHOP_NAME
 * in the "config1" preferences and sends message 1 to the handler, which redraws the settings
 * list. The adapter's update-tables callback runs loadTableList, which rebuilds the
 * "table_order_more" map in PrefsCache. Both requests read SHOP_ID from PrefsCache, so it must be
 * stored before this screen runs. OkHttp runs their callbacks off the main thread, so view changes
 * go through the handler.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.adapter.SettingsAdapter;
import com.ixvetor.dianzongguan.waiter.bean.ShopDetailBean;
import com.ixvetor.dianzongguan.waiter.bean.TableListBean;
import com.ixvetor.dianzongguan.waiter.utility.HttpUtils;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;
import com.ixvetor.dianzongguan.waiter.utility.ProgressDialogHelper;
import com.ixvetor.dianzongguan.waiter.utility.RequestParams;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MineFragment extends Fragment {

    private View rootView;
    private ImageView titleImage;
    private TextView titleText;
    private ImageView searchImage;
    private TextView menuText;
    private ListView listView;
    private SettingsAdapter menuAdapter;
    /**
     * Assigned only inside the shop-info callback, so it stays null until a request has succeeded.
     */
    private SharedPreferences preferences;



    /**
     * Needs rootView to be inflated already, which onCreateView does just before it calls this
     * method.
     */
    private void initViews() {
        titleImage = (ImageView) rootView.findViewById(R.id.fragment4_title).findViewById(R.id.includ_title_imageView);
        titleText = (TextView) rootView.findViewById(R.id.fragment4_title).findViewById(R.id.includ_title_tv_title);
        searchImage = (ImageView) rootView.findViewById(R.id.fragment4_title).findViewById(R.id.includ_title_iv_search);
        searchImage.setVisibility(View.GONE);
        titleImage.setVisibility(View.GONE);
        menuText = (TextView) rootView.findViewById(R.id.fragment4_title).findViewById(R.id.includ_title_tv_menu);
        menuText.setVisibility(View.GONE);
        titleText.setText("我的");
        listView = (ListView) rootView.findViewById(R.id.fragment4_list);
        // The adapter receives both the application context and the activity.
        menuAdapter = new SettingsAdapter(getActivity().getApplicationContext(), getActivity());
        listView.setAdapter(menuAdapter);
        // When the update row is tapped, the table list is fetched again so
        // "table_order_more" is rebuilt.
        menuAdapter.setListener(new SettingsAdapter.OnUpdateTablesListener() {
            @Override
            public void onUpdateTables() {
                loadTableList();
            }
        });

    }

    /**
     * Holds the last parsed shop-info reply, and is overwritten on each resume.
     */
    ShopDetailBean shopDetail;

    /**
     * A failure is ignored, and a reply whose code is not "1" writes nothing, so SHOP_NAME keeps
     * its earlier value in either case.
     */
    private void loadShopInfo() {
        HttpUtils.postRequest("https://api.waiter-service.example/", RequestParams.buildAuthParams("ixvetor.shop.info",
                getActivity().getApplicationContext()
        ).add("shop_id", PrefsCache.getString(getActivity().getApplicationContext(), "SHOP_ID", "")).build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException exception) {

            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body can be read only once, so it is kept in result for both logging and
                // parsing.
                String result = response.body().string();
                Log.e("run: ", result);
                Gson gson = new Gson();
                shopDetail = gson.fromJson(result, ShopDetailBean.class);
                if (shopDetail.getCode().equals("1")) {
                    // Both the preferences and the message below are reached only when the code is
                    // "1".
                    preferences = rootView.getContext().getSharedPreferences("config1",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("SHOP_NAME", shopDetail.getData().getShop_name());
                    editor.commit();
                    // The list is redrawn through the handler because this callback is not on the
                    // UI thread.
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Shows a progress dialog that both callbacks dismiss, so a failed request does not leave it
     * on screen.
     */
    private void loadTableList() {
        ProgressDialogHelper.showDialog(getActivity());
        HttpUtils.postRequest("https://api.waiter-service.example/", RequestParams.buildAuthParams("ixvetor.shop.table.list.get",
                getActivity()
        ).add("shop_id", PrefsCache.getString(getActivity(), "SHOP_ID", "")).build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException exception) {
                ProgressDialogHelper.dismissDialog();
            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(Response response) throws IOException {
                String result = response.body().string();
                Gson gson = new Gson();
                Log.e("Choosed444444 ", result);
                // Dismissed before parsing, so the dialog is already gone if parsing fails.
                ProgressDialogHelper.dismissDialog();
                TableListBean list = gson.fromJson(result, TableListBean.class);
                if (list.getCode().equals("1")) {
                    // Table id -> more_order flag, cached for later lookups
                    Map<String, String> tableOrderMore = new HashMap<String, String>();
                    // Puts every table from every group into one flat map; a repeated table id
                    // keeps its last more_order. Example: tables "3" with more_order "1" and "7"
                    // with "0" give {"3":"1","7":"0"}.
                    for (int i = 0; i < list.getData().size(); i++) {
                        for (int j = 0; j < list.getData().get(i).getTable().size(); j++) {
                            Log.e("7894", list.getData().get(i).getTable().get(j).getId() + "   " + list.getData().get(i).getTable().get(j).getMore_order());
                            tableOrderMore.put(list.getData().get(i).getTable().get(j).getId(),
                                    list.getData().get(i).getTable().get(j).getMore_order());
                        }
                    }
                    // Stored only when code is "1"; on any other code the previous map stays.
                    PrefsCache.putMap(rootView.getContext(), tableOrderMore, "table_order_more");
                    Log.e("onShowTable: ", PrefsCache.getMap(rootView.getContext(), "table_order_more") + "");
                }
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated with no parent, so container is not used for layout params.
        rootView = View.inflate(getActivity(), R.layout.fragment_function_4, null);
        initViews();
        return rootView;
    }
    /**
     * Created when the fragment is constructed, so messages run on that thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only message 1 (shop info saved) is handled, and any other what value is ignored.
            switch (msg.what) {
                case 1:
                    if (menuAdapter != null) {
                        menuAdapter.notifyDataSetChanged();
                        Log.e("run: ", "ssssssssssssss");
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so SHOP_NAME is fetched again each time the tab comes back.
        loadShopInfo();

    }



}
