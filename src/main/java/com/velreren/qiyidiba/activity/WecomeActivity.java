/*
 * Shows a swipeable guide of five full-screen images and leaves for the main screen when the last
 * one is tapped. init builds one ImageView per drawable up front and hands the page count to the
 * indicator. It then gives the pager an adapter that attaches and detaches those same view
 * instances as pages come and go.
 */
package com.velreren.qiyidiba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.velreren.qiyidiba.R;

import java.util.ArrayList;
import java.util.List;

public class WecomeActivity extends BaseActivity {
    /**
     * Array order is page order, and the array length also sets the indicator's page count.
     */
    private Integer[] pics = new Integer[]{
            R.drawable.guide_page_one,
            R.drawable.guide_page_two,
            R.drawable.guide_page_three,
            R.drawable.guide_page_four,
            R.drawable.guide_page_five,

    };
    private List<View> views = new ArrayList<View>();
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.dots)
    LinearLayout dots;
    @Bind(R.id.indicator_line)
    ViewPagerIndicator indicator_line;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wecome;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;

        // Every page view is created once here and kept in views for the life of the activity, so
        // the adapter never builds a view itself.
        for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            iv.setImageResource(pics[i]);
            views.add(iv);
        }
        // After the loop pics.length equals views.size(), so the indicator's count matches the
        // adapter's.
        indicator_line.setViewPager(viewpager, pics.length);
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page object, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ((ViewPager) container).addView(views.get(position), 0);
                // the last guide page opens the main screen when tapped
                if (position == views.size() - 1) {
                    views.get(position).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
                return views.get(position);
            }

            // The view must be removed here because the same instance is added again when the page
            // comes back, and a view that still has a parent cannot be added.
            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                ((ViewPager) container).removeView(views.get(position));
            }
        });
    }
}
