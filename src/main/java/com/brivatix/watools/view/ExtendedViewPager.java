/*
 * A ViewPager that lets a TouchImageView keep horizontal drags for as long as it reports it can
 * still pan. When it cannot, the drag is handled by the pager.
 */
package com.brivatix.watools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ExtendedViewPager extends ViewPager {
    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof TouchImageView) {
            TouchImageView ip = (TouchImageView) v;
            return ip.canPanHorizontally(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
