/*
 * Shows four intro pages in a ViewPager and leads to the device-binding screen from a button on
 * the last page. All four views are inflated once up front. The adapter adds and removes these
 * same views by position instead of inflating a view for each page.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvetor.dianzongguan.waiter.R;

import java.util.ArrayList;

/**
 * 引导界面
 */

public class GuidanceAcitivity extends BaseActivity {
    ViewPager viewPager;
    ArrayList<View> pageViews;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidance_acitivity);
        viewPager = (ViewPager) findViewById(R.id.guidance_view_page);
        LayoutInflater inflater = getLayoutInflater();
        View view1 = inflater.inflate(R.layout.guidance_pic_1, null);
        View view2 = inflater.inflate(R.layout.guidance_pic_2, null);
        View view3 = inflater.inflate(R.layout.guidance_pic_3, null);
        View view4 = inflater.inflate(R.layout.guidance_pic_4, null);
        // The order of this list is the page order, so index 3 is the page with the button.
        pageViews = new ArrayList<>();
        pageViews.add(view1);
        pageViews.add(view2);
        pageViews.add(view3);
        pageViews.add(view4);
        PagerAdapter pagerAdapter = new PagerAdapter() {
            // Removes the page's view from the pager. The view stays in pageViews, so it is reused
            // if the pager asks for that page again.
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(pageViews.get(position));
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public Object instantiateItem(View container, int position) {

                ((ViewPager) container).addView(pageViews.get(position));
                // 最后一页的按钮进入绑定设备界面
                if (position == 3){
                    // The listener is set again each time page 4 is instantiated, which replaces
                    // the earlier one. Finishing here keeps the guide out of the back stack.
                    pageViews.get(position).findViewById(R.id.guidance_pic_4_experience).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(GuidanceAcitivity.this, BindFacilityActivity.class));
                            finish();
                        }
                    });
                }
                return pageViews.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {

                // instantiateItem returns the page view itself, so an identity comparison is
                // enough.
                return view == object;
            }
        };
        viewPager.setAdapter(pagerAdapter);
    }
}
