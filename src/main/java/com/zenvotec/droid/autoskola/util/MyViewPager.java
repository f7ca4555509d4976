/*
 * Extends ViewPager so that each call to setCurrentItem also saves the position through an
 * optional PreferenceManager. Until a manager is set, it behaves like a plain ViewPager.
 */
package com.zenvotec.droid.autoskola.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Custom view pager that remembers position of current item.
 */
public class MyViewPager extends ViewPager {

    private PreferenceManager preferenceManager;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // The manager is set later through setPreferenceManager, so while it is null nothing is
        // saved. The position is stored before the page changes.
        if(preferenceManager != null) {
            preferenceManager.setCurrentSlidePosition(item);
        }
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if(preferenceManager != null) {
            preferenceManager.setCurrentSlidePosition(item);
        }
        super.setCurrentItem(item, smoothScroll);
    }

    public void setPreferenceManager(PreferenceManager preferenceManager){
        this.preferenceManager = preferenceManager;
    }
}
