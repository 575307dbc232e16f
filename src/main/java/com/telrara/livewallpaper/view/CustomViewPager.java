/*
 * A ViewPager that decides from the current page whether to take over touch gestures. On page 0 it
 * only intercepts touches inside a strip along the right screen edge below a top margin. On other
 * pages it uses the normal ViewPager logic. If the superclass touch handling throws
 * IllegalArgumentException, the stack trace is printed and the event is reported as unhandled.
 */
package com.telrara.livewallpaper.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.telrara.livewallpaper.utils.LogUtil;
import com.telrara.livewallpaper.utils.ScreenUtil;

public class CustomViewPager extends ViewPager{
	
	public static final String TAG = CustomViewPager.class.getSimpleName();
	
	private int mScreenWidth;
	private int mScreenHeight;
	
	private int mSlideWidth;
	private int mSlideHeight;
	
	public CustomViewPager(Context context) {
		super(context);
		initParams(context);
	}
	
	public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams(context);
    }
	
	private void initParams(Context context){
		float density = ScreenUtil.getDeviceDensity(context);
		mScreenWidth = ScreenUtil.getScreenWidth(context);
		mScreenHeight = ScreenUtil.getScreenHeight(context);
		
		// With density 2.0 this gives a 100px-wide right-edge strip and a 90px top margin.
		mSlideWidth = (int) (50 * density);
		mSlideHeight = (int) (45 * density);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent ev) {
		LogUtil.e(this, "----111");
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Reached only after the superclass threw.
        return false;
    }
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean isSlide = false;
		if(getCurrentItem() == 0){
			LogUtil.e(this, "----222");
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			// Example for a 1080px-wide screen at density 2.0: x must be in (980, 1080] and y
			// greater than 90.
			if((x <= mScreenWidth && x > (mScreenWidth - mSlideWidth)) && (y <= mScreenHeight && y > mSlideHeight)){
				LogUtil.e(this, "----333");
				isSlide = true;
			}else{
				LogUtil.e(this, "----444");
			}
		}else{
			try {
				LogUtil.e(this, "----555");
	            isSlide = super.onInterceptTouchEvent(ev);
	        } catch (IllegalArgumentException ex) {
	            ex.printStackTrace();
	            LogUtil.e(this, "----666");
	        }
		}
        return isSlide;
    }
}
