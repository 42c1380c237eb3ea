/*
 * Lists cached system notices, read from PrefsCache under "SystemInfor", in a pull-to-refresh list
 * with refreshing turned off. onCreateView only inflates the layout. initView runs on every
 * onResume, re-reading the cache and building a fresh adapter each time.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.adapter.SystemMessageAdapter;
import com.ixvetor.dianzongguan.waiter.bean.SystemInformBean;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import java.util.List;

public class SystemInformFragment extends Fragment {
    private View rootView;
    private ImageView titleImage;
    private TextView titleText;
    private ImageView searchImage;
    private TextView menuText;
    private PullToRefreshListView listView;
    private SystemMessageAdapter adapter;
    private View emptyView;
    private List<SystemInformBean> informs;
    private void initView(){
        titleImage = (ImageView) rootView.findViewById(R.id.fragment3_title).findViewById(R.id.includ_title_imageView);
        titleText = (TextView) rootView.findViewById(R.id.fragment3_title).findViewById(R.id.includ_title_tv_title);
        searchImage = (ImageView) rootView.findViewById(R.id.fragment3_title).findViewById(R.id.includ_title_iv_search);
        searchImage.setVisibility(View.GONE);
        titleImage.setVisibility(View.GONE);
        menuText = (TextView) rootView.findViewById(R.id.fragment3_title).findViewById(R.id.includ_title_tv_menu);
        menuText.setVisibility(View.GONE);
        emptyView=rootView.findViewById(R.id.frag3_data_size);
        titleText.setText("系统通知");
        listView=(PullToRefreshListView) rootView.findViewById(R.id.frag3_listview);
        informs= PrefsCache.getList(getContext(),"SystemInfor");
        adapter=new SystemMessageAdapter(getActivity().getApplicationContext(),informs);
        // Pull-to-refresh is disabled, so the list changes only when initView runs again.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setAdapter(adapter);
        // The empty view depends only on null: an empty but non-null list hides it and shows an
        // empty list.
        if(informs==null){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; the views are looked up in initView during onResume.
        rootView = View.inflate(getActivity(),R.layout.fragment_function_3,null);
        return rootView;
    }

    String[] codes={"1","2","3","4","5","6"};
    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    /**
     * Runs before onResume, so on first creation adapter is still null and only the informs field
     * is refreshed. The adapter built in initView then takes the list.
     */
    @Override
    public void onViewCreated(android.view.View view, @android.support.annotation.Nullable android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        informs= PrefsCache.getList(getContext(),"SystemInfor");
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
}
