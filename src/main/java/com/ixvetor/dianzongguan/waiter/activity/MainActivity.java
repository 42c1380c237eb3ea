/*
 * Hosts four pages in a ViewPager with a bottom bar of tab icons and starts CallService once on
 * creation. Tapping a tab layout (onClick) and swiping (onPageSelected) both call selectTab, so
 * the highlighted icon follows the visible page. Each onResume forces the pages to rebuild, jumps
 * to page 1 when the launching intent carries "callFlag", and reloads the shop's table list. From
 * that list it caches each table id's more_order value as a map under "table_order_more" in
 * PrefsCache.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.bean.TableListBean;
import com.ixvetor.dianzongguan.waiter.utility.CallService;
import com.ixvetor.dianzongguan.waiter.utility.HttpUtils;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;
import com.ixvetor.dianzongguan.waiter.utility.RequestParams;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements  View.OnClickListener {

    /**
     * Built once in initViewPager, and read directly by FunctionPagerAdapter, so it must exist
     * before the adapter is set.
     */
    List<Fragment> fragments;
    private ViewPager viewPager;

    private ImageView tabIcon1;
    private ImageView tabIcon2;
    private ImageView tabIcon3;
    private ImageView tabIcon4;

    private View tabLayout1;
    private View tabLayout2;
    private View tabLayout3;
    private View tabLayout4;

    FunctionPagerAdapter pagerAdapter;

    private SharedPreferences preferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        preferences = getSharedPreferences("config1", Activity.MODE_PRIVATE);
        viewPager = (ViewPager) findViewById(R.id.main_activity_vp_function);
        tabIcon1 = (ImageView) findViewById(R.id.main_activity_im_function1);
        tabIcon2 = (ImageView) findViewById(R.id.main_activity_im_function2);
        tabIcon3 = (ImageView) findViewById(R.id.main_activity_im_function3);
        tabIcon4 = (ImageView) findViewById(R.id.main_activity_im_function4);

        tabLayout1 = findViewById(R.id.main_activity_im_function11);
        tabLayout2 = findViewById(R.id.main_activity_im_function22);
        tabLayout3 = findViewById(R.id.main_activity_im_function33);
        tabLayout4 = findViewById(R.id.main_activity_im_function44);

        tabLayout1.setOnClickListener(this);
        tabLayout2.setOnClickListener(this);
        tabLayout3.setOnClickListener(this);
        tabLayout4.setOnClickListener(this);


        initViewPager();


        startService(new Intent(this, CallService.class));//开启呼叫轮询服务
    }

    /**
     * getCount and getItem read the outer fragments field, so the pages are exactly the four
     * fragments added in initViewPager, in that order.
     */
    class FunctionPagerAdapter extends FragmentPagerAdapter {


        public FunctionPagerAdapter(ArrayList<Fragment> fragments, FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            Log.e("FunctionAdapter: ", "cheshi zhong =======" + position);
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes each notifyDataSetChanged detach and re-attach
            // the fragments, which rebuilds their views on every resume.
            return POSITION_NONE;//返回-2重新绘制，pager保持不变返回-1
        }
    }


    /**
     * 切换底部导航按钮的Icon
     */
    private void selectTab(int position) {
        // Index 0 to 3 follows the fragment order and highlights exactly one icon; any other value
        // leaves the icons unchanged.
        switch (position) {
            case 0:
                tabIcon1.setBackgroundResource(R.mipmap.kaizhuo2);
                tabIcon2.setBackgroundResource(R.mipmap.hujiao);
                tabIcon3.setBackgroundResource(R.mipmap.xitongtongzhi11);
                tabIcon4.setBackgroundResource(R.mipmap.wode);
                break;
            case 1:
                tabIcon1.setBackgroundResource(R.mipmap.kaizhuo);
                tabIcon2.setBackgroundResource(R.mipmap.hujiao2);
                tabIcon3.setBackgroundResource(R.mipmap.xitongtongzhi11);
                tabIcon4.setBackgroundResource(R.mipmap.wode);

                break;
            case 2:
                tabIcon1.setBackgroundResource(R.mipmap.kaizhuo);
                tabIcon2.setBackgroundResource(R.mipmap.hujiao);
                tabIcon3.setBackgroundResource(R.mipmap.xitongtongzhi22);
                tabIcon4.setBackgroundResource(R.mipmap.wode);

                break;
            case 3:
                tabIcon1.setBackgroundResource(R.mipmap.kaizhuo);
                tabIcon2.setBackgroundResource(R.mipmap.hujiao);
                tabIcon3.setBackgroundResource(R.mipmap.xitongtongzhi11);
                tabIcon4.setBackgroundResource(R.mipmap.wode2);

                break;
            default:
                break;
        }
    }

    /**
     * 初始化ViewPager和底部导航
     */
    private void initViewPager() {

        fragments = new ArrayList<>();
        fragments.add(new OpenTableFragment());
        fragments.add(new CallFragment());
        fragments.add(new SystemInformFragment());
        fragments.add(new MineFragment());

        // The cast holds because fragments was assigned an ArrayList just above.
        pagerAdapter = new FunctionPagerAdapter((ArrayList<Fragment>) fragments, getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // The icons are set directly because the page listener is registered only below, and page
        // 0 is already current, so no selection event fires.
        tabIcon1.setBackgroundResource(R.mipmap.kaizhuo2);
        tabIcon2.setBackgroundResource(R.mipmap.hujiao);
        tabIcon3.setBackgroundResource(R.mipmap.xitongtongzhi11);
        tabIcon4.setBackgroundResource(R.mipmap.wode);


        /**
         * 通过ViewPager的滑动来切换底部导航按钮的Icon
         */
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the icons in step with swipes; a tab tap also calls selectTab, so for taps
                // the same icons may be set twice, which is harmless.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.main_activity_im_function11:
                viewPager.setCurrentItem(0);
                selectTab(0);
                break;

            case R.id.main_activity_im_function22:

                selectTab(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.main_activity_im_function33:
                selectTab(2);
                viewPager.setCurrentItem(2);

                break;

            case R.id.main_activity_im_function44:

                selectTab(3);
                viewPager.setCurrentItem(3);

                break;

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 有意不保存实例状态
    }

    /**
     * 重新刷新界面视图
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume: ", "XXXXXXXXX88888545610..54646....XXXXXXXXXX");
        pagerAdapter.notifyDataSetChanged();


        // The check runs on every resume against the activity's current intent; any non-null
        // callFlag moves the pager to page 1.
        String callFlag = getIntent().getStringExtra("callFlag");
        Log.e("onResume:dev ", "收到消息运行了" + callFlag + " ");
        if (callFlag != null) {
            Log.e("onResume:dev ", "收到消息运行了");
            viewPager.setCurrentItem(1);
            pagerAdapter.getItem(1);
            pagerAdapter.notifyDataSetChanged();
        }
        // The table list is fetched on every resume, not just once at creation.
        loadTables();
    }

    /**
     * 获取桌位列表并保存每桌的多单标记
     */
    private void loadTables() {
        // Uses the auth parameter builder with the application context, plus the cached shop id,
        // or "" if none is stored.
        FormEncodingBuilder params = RequestParams
                .buildAuthParams("ixvetor.shop.table.list.get", getApplicationContext())
                .add("shop_id", PrefsCache.getString(getApplicationContext(), "SHOP_ID", ""));

        HttpUtils.postRequest("https://api.waiter-service.example/", params.build(), new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(Response response) throws IOException {
                String jsonData = response.body().string();
                Gson gson = new Gson();

                Log.e("Choosed444444 ", jsonData);
                TableListBean tableListBean = gson.fromJson(jsonData, TableListBean.class);
                // Only code "1" writes the cache; any other code leaves the earlier map as it was.
                if (tableListBean.getCode().equals("1")) {
                    // Flattens groups of tables into one id-to-more_order map: groups [[A, B],
                    // [C]] give three entries, and a repeated id keeps the last group's value.
                    Map mapTag = new HashMap();
                    for (int i = 0; i < tableListBean.getData().size(); i++) {
                        for (int j = 0; j < tableListBean.getData().get(i).getTable().size(); j++) {

                            Log.e("7894", tableListBean.getData().get(i).getTable().get(j).getId() + "   " + tableListBean.getData().get(i).getTable().get(j).getMore_order());
                            mapTag.put(tableListBean.getData().get(i).getTable().get(j).getId(), tableListBean.getData().get(i).getTable().get(j).getMore_order());
                        }
                    }

                    // The whole map is stored under the single key "table_order_more" after the
                    // loops finish.
                    PrefsCache.putMap(getApplicationContext(), mapTag, "table_order_more");
                    Log.e("onShowTable: ", "" + PrefsCache.getMap(getApplicationContext(), "table_order_more"));
                }
            }
        });

    }

}
