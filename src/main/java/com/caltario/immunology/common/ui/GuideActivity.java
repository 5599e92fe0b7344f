/*
 * Shows a three-page swipeable introduction with a dot indicator. setListener inflates one view
 * per layout in resId, builds a PagerAdapter over that list, then binds the pager and the
 * indicator. Only the last page's begin button is wired to onClick. On first launch that button
 * records the guide as seen and opens login; otherwise it just closes the screen.
 */
package com.caltario.immunology.common.ui;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltario.baselibrary.util.PreferenceUtils;
import com.caltario.immunology.common.MyBaseActivity;
import com.caltario.immunology.common.R;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * 引导页
 */

public class GuideActivity extends MyBaseActivity {
    private ViewPager viewPager;
    /**
     * Holds the inflated pages in resId order; the adapter reads it by position.
     */
    private List<View> views = new ArrayList<View>();
    CircleIndicator circlePageIndicator;
    private int[] resId = new int[]{
            R.layout.fragment_guide1,
            R.layout.fragment_guide2,
            R.layout.fragment_guide3};
    private PagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        // With three pages and a limit of 3, every page stays created once the pager is shown.
        viewPager.setOffscreenPageLimit(3);
        //指示器
        circlePageIndicator = (CircleIndicator) findViewById(R.id.indicator);

    }

    @Override
    protected void setListener() {
        for (int id : resId) {
            // Each page is inflated with no parent; the pager adds it later in instantiateItem.
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(id, null);
            views.add(viewGroup);
        }
        // The adapter must exist before setAdapter, and the indicator is bound only after the
        // pager has its adapter.
        newAdapter();
        viewPager.setAdapter(adapter);
        circlePageIndicator.setViewPager(viewPager);

    }

    private void newAdapter() {
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the cached view instead of the passed object; they are the same
                // instance, because instantiateItem returns it.
                container.removeView(views.get(position));
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return super.getItemPosition(object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View rootView = views.get(position);
                container.addView(rootView);
                // Only the last page gets the begin listener; with three layouts that is position
                // 2.
                if (views.size() - 1 == position) {
                    rootView.findViewById(R.id.btn_begin).setOnClickListener(GuideActivity.this);
                }
                return rootView;


            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page is its own key object, so identity comparison is enough.
                return view == object;
            }

        };
    }


    @Override
    protected boolean getUseEventBus() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_begin) {
            // Defaults to true when the flag was never stored.
            boolean isFirstBoot = PreferenceUtils.getInstance().get("isFirstBoot", true);
            if (isFirstBoot) {
                PreferenceUtils.getInstance().put("isFirstBoot", false);
                gotoActivity(LoginActivity.class);
            }
            // Finishes in both cases, so when opened from the settings screen it simply returns
            // there.
            finish();
        }
    }


    @Override
    public void activeAction() {

    }
}
