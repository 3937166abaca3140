/*
 * Robolectric tests of the banner library. One checks that the banner's pager stops handling
 * touches while scrolling is switched off and handles them again once it is switched back on. The
 * other checks that the default image view an ImageLoader creates is built with the context passed
 * to it.
 */
package com.ixvilia.banner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import androidx.viewpager.widget.PagerAdapter;

import com.ixvilia.banner.loader.ImageLoader;
import com.ixvilia.banner.view.BannerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A fresh ACTION_DOWN at (10, 10), stamped with the current uptime. Each call obtains a new
     * event, so every assertion gets its own.
     */
    private static MotionEvent down() {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
    }

    @Test
    public void scrollingSwitchedOffIgnoresTouchesUntilSwitchedOn() {
        BannerViewPager pager = new BannerViewPager(context);
        // A two-page adapter, so the pager has somewhere to scroll and a touch would otherwise be
        // handled.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // With scrolling off, both intercept and touch handling must refuse the same down event.
        pager.setScrollable(false);
        assertFalse(pager.onInterceptTouchEvent(down()));
        assertFalse(pager.onTouchEvent(down()));
        pager.setScrollable(true);
        // Once scrolling is back on, the pager consumes the down event.
        assertTrue(pager.onTouchEvent(down()));
    }

    @Test
    public void defaultImageViewUsesTheGivenContext() {
        // displayImage is left empty because only createImageView is under test.
        ImageLoader loader = new ImageLoader() {
            @Override
            public void displayImage(Context ctx, Object path, ImageView imageView) {
            }
        };
        assertSame(context, loader.createImageView(context).getContext());
    }
}
