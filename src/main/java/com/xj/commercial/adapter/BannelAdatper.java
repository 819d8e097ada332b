/*
 * Pager adapter that cycles through a fixed list of views, mapping any page position onto a list
 * index so positions beyond the list wrap around.
 */
package com.xj.commercial.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BannelAdatper extends PagerAdapter {

    List<View> viewList;



    public BannelAdatper(List<View> viewList) {
        this.viewList = viewList;

    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        Log.e("bannelAdapter", "destroy _position=" + position);
        // Wraps the position into 0..size-1, even for negative positions. With 3 views, position 7
        // gives (3+1)%3 = 1 and position -1 gives (3-1)%3 = 2. An empty list throws
        // ArithmeticException here.
        int position_l = (viewList.size() + position % viewList.size()) % viewList.size();
        Log.e("bannelAdapter", "destroy _position_l=" + position_l);
        container.removeView(viewList.get(position_l));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.e("bannelAdapter", "positionc=" + position);
        int position_l = (viewList.size() + position % viewList.size()) % viewList.size();
        Log.e("bannelAdapter", "position_l=" + position_l);
        container.addView(viewList.get(position_l));
        // Returning the view itself is what lets isViewFromObject match pages by identity.
        return viewList.get(position_l);

    }


}
