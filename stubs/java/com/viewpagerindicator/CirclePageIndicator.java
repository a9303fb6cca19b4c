package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

import com.rd.PageIndicatorView;

/**
 * Stand-in for ViewPagerIndicator's CirclePageIndicator (the library is not served here), taking
 * the androidx ViewPager: the same plain dot view as the PageIndicatorView stand-in, one dot per
 * page of the attached ViewPager, the current page's dot filled darker.
 */
public class CirclePageIndicator extends PageIndicatorView {

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
