/*
 * Shows the waiter's call records in a list split into two status tabs, and lets the waiter mark a
 * call as handled. loadCallRecords posts a list request with status "0" or "1", depending on the
 * tab. Its OkHttp callback parses the reply into callRecord and posts a code to handler, which
 * rebuilds the adapter on the handler's thread. A receive click in the adapter calls handleCall,
 * and a successful reply switches to the status "1" tab and reloads it. prefs must be set before
 * any request, because both requests read the shop id from it.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.adapter.CallRecordAdapter;
import com.ixvetor.dianzongguan.waiter.bean.BaseInfoBean;
import com.ixvetor.dianzongguan.waiter.bean.CallRecordBean;
import com.ixvetor.dianzongguan.waiter.utility.HttpUtils;
import com.ixvetor.dianzongguan.waiter.utility.MessageHelper;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;
import com.ixvetor.dianzongguan.waiter.utility.RequestParams;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class CallFragment extends Fragment {
    /**
     * Passed unchanged to every CallRecordAdapter built in the handler; nothing here changes it.
     */
    int callType=1;
    BaseInfoBean baseInfo;
    /**
     * Written on the OkHttp callback thread and read by handler case 0, so it holds the most
     * recently parsed list reply.
     */
    CallRecordBean callRecord;
    private View rootView;
    private ImageView titleImage;
    private TextView titleText;
    private ImageView searchImage;
    private TextView menuText;
    private View noMessageLayout;
    private View messageLayout;
    private TextView noMessageLine;
    private TextView messageLine;
    private TextView noMessageText;
    private TextView messageText;
    private ListView listView;
    private  CallRecordAdapter callAdapter;
    private SharedPreferences prefs;
    /**
     * Finds the title bar parts inside the included title layout and hides all but the title text.
     * It then wires the two tabs and starts the first load with status "0".
     */
    private void initView(){
        titleImage = (ImageView) rootView.findViewById(R.id.fragment2_title).findViewById(R.id.includ_title_imageView);
        titleText = (TextView) rootView.findViewById(R.id.fragment2_title).findViewById(R.id.includ_title_tv_title);
        searchImage = (ImageView) rootView.findViewById(R.id.fragment2_title).findViewById(R.id.includ_title_iv_search);
        searchImage.setVisibility(View.GONE);
        titleImage.setVisibility(View.GONE);
        menuText = (TextView) rootView.findViewById(R.id.fragment2_title).findViewById(R.id.includ_title_tv_menu);
        menuText.setVisibility(View.GONE);
        titleText.setText("呼叫");
        listView=(ListView)rootView.findViewById(R.id.fragment2_message_content_list);
        noMessageLine=(TextView)rootView.findViewById(R.id.fragment2_no_message_line);
        messageLine=(TextView)rootView.findViewById(R.id.fragment2_message_line);
        noMessageText=(TextView)rootView.findViewById(R.id.fragment2_no_message_tv);
        messageText=(TextView)rootView.findViewById(R.id.fragment2_message_tv);
        noMessageLayout=rootView.findViewById(R.id.fragment2_no_message);
        // This tab requests status "0". It highlights its own underline and text, greys the other
        // tab, and sets selectedTab to 1.
        noMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noMessageLine.setVisibility(View.VISIBLE);
                noMessageText.setTextColor(Color.parseColor("#EC3F50"));
                messageLine.setVisibility(View.GONE);
                messageText.setTextColor(Color.parseColor("#444444"));
                loadCallRecords("0");
                selectedTab=1;
            }
        });
        // Matches the status "0" load at the end of this method, so the first adapter gets type 1.
        selectedTab=1;
        messageLayout=rootView.findViewById(R.id.fragment2_message);
        // This tab requests status "1" and sets selectedTab to 0; handler case 4 repeats the same
        // steps.
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noMessageLine.setVisibility(View.GONE);
                messageLine.setVisibility(View.VISIBLE);
                noMessageText.setTextColor(Color.parseColor("#444444"));
                messageText.setTextColor(Color.parseColor("#EC3F50"));
                loadCallRecords("1");
                selectedTab=0;
            }
        });
        // Must run before loadCallRecords below, which reads SHOP_ID from prefs.
        prefs=getActivity().getSharedPreferences("config1", Context.MODE_PRIVATE);
        loadCallRecords("0");
    }
    /**
     * The initializer runs at construction, before initView sets the field to 1. The value reaches
     * the adapter through setType.
     */
    int selectedTab=0;
    /**
     * Marks the call at position as handled. The call id is read from the current adapter, so
     * position must index the list that adapter was built with.
     */
    private void handleCall(final int position){

        HttpUtils.postRequest("https://api.restaurant-service.example/",
                RequestParams.buildAuthParams("ixvetor.waiter.call.handle", getActivity())
                        .add("shop_id", prefs.getString("SHOP_ID", " "))
                        .add("call_id", ((CallRecordBean.DataBean) callAdapter.getItem(position)).getId()).build(),
                new Callback() {
                    // A network failure posts nothing, so the list and the tabs stay as they are.
                    @Override
                    public void onFailure(Request request, IOException e) {

                    }

                    @Override
                    public void onResponse(Response response) throws IOException {

                        String result = response.body().string();
                        Gson gson = new Gson();
                        try {
                            baseInfo = gson.fromJson(result, BaseInfoBean.class);
                        } catch (JsonSyntaxException e) {
                            baseInfo = null;
                        }
                        // Only a parsed reply with code "1" posts message 4. An unparseable body
                        // (baseInfo null) or any other code leaves the screen unchanged.
                        if (baseInfo != null && "1".equals(baseInfo.getCode())) {
                           handler.sendEmptyMessage(4);
                        }
                    }
                }
        );
    }



    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * the OkHttp callbacks post here so view updates run on that thread. Codes: 0 list loaded, 1
     * bad reply, 3 network failure, 4 call handled.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    Log.e("h0.0.00.0.0.0.0: ", callRecord.getData().toString());
                       // A new adapter is built for every successful load, so the receive listener
                       // and the type below are set again each time.
                       callAdapter=new CallRecordAdapter(listView.getContext().getApplicationContext(),callType,callRecord.getData());

                    listView.setAdapter(callAdapter);
                    callAdapter.setRecords(callRecord.getData());
                    // Routes the adapter's receive click to handleCall with the clicked row's
                    // position.
                    callAdapter.setOnReceiveClickListener(new CallRecordAdapter.OnReceiveClickListener() {
                        @Override
                        public void onReceiveClick(int pos) {
                            handleCall(pos);
                        }
                    });
                    if(callAdapter!=null){
                        // Passes the active tab's selectedTab value (1 for status "0", 0 for
                        // status "1") to the adapter.
                        callAdapter.setType(selectedTab);
                    }
                    break;
                // After a handled call, switches to the status "1" tab and reloads it, exactly as
                // that tab's click handler does.
                case 4:
                    noMessageLine.setVisibility(View.GONE);
                    messageLine.setVisibility(View.VISIBLE);
                    noMessageText.setTextColor(Color.parseColor("#444444"));
                    messageText.setTextColor(Color.parseColor("#EC3F50"));
                    loadCallRecords("1");
                    selectedTab=0;
                    break;
                case 1:
                    MessageHelper.showShortToast("接收数据失败！");
                    break;
                case 3:
                    MessageHelper.showShortToast("请检查网络连接！");
                    break;
                default:
                    break;
            }
        }
    };





       /**
        * Requests the call records for this shop and waiter with the given status, sending
        * page_size and last_call_id empty. The outcome reaches handler as code 0, 1 or 3.
        */
       private void loadCallRecords(String requestCallType){
           HttpUtils.postRequest("https://api.restaurant-service.example/",
            RequestParams.buildAuthParams("ixvetor.waiter.call.log.list.get", rootView.getContext())
                    .add("shop_id", prefs.getString("SHOP_ID", " "))
                    .add("waiter_id", PrefsCache.getString(rootView.getContext(), "waiter_id", ""))
                    .add("status",requestCallType)
                    .add("page_size","")
                    .add("last_call_id","")
                    .build(),
        new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Reading the body consumes it, so it is read once into a string and parsed from
                // there.
                String result = response.body().string();
                Log.e("onResponse:tyyy ", result);
                Gson gson = new Gson();
                try {
                    callRecord = gson.fromJson(result, CallRecordBean.class);
                } catch (JsonSyntaxException e) {
                    callRecord = null;
                }
                // Unparseable JSON leaves callRecord null. Like any code other than "1", it posts
                // message 1 for the failure toast.
                if(callRecord != null && "1".equals(callRecord.getCode())){
                    handler.sendEmptyMessage(0);
                }else{
                    handler.sendEmptyMessage(1);
                }

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, and initView runs right after. Every view
        // lookup and the first request therefore happen once per view creation.
        rootView = View.inflate(getActivity(), R.layout.fragment_function_2, null);
        initView();
        return rootView;
    }
}
