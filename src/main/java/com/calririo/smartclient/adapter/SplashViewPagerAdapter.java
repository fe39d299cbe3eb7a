/*
 * Pages through a fixed array of image views and uses each view itself as the page key, so
 * isViewFromObject compares by identity and destroyItem removes the same view that instantiateItem
 * added.
 */
package com.calririo.smartclient.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

public class SplashViewPagerAdapter extends PagerAdapter {
    private ImageView[] imgViews;

    public SplashViewPagerAdapter(ImageView[] imgViews) {
        this.imgViews = imgViews;
    }

    @Override
    public int getCount() {
        return imgViews.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(imgViews[position]);
    }

    //这方法需要重构，实例化对应的条目，并将其添加到容器中
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inserted at index 0 of the container; page order comes from the position, not from child
        // order.
        container.addView(imgViews[position], 0);
        return imgViews[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
