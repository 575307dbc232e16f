/*
 * ListView that is its own scroll listener and, while the user scrolls, runs the current effect on
 * each row that has just come into view at either edge. It keeps the visible range from the
 * previous onScroll to tell new rows from rows already on screen. Every scroll callback is also
 * passed on to a listener set through setOnScrollListener. An effect first sets a row's starting
 * look, then adds its targets to a 600 ms ViewPropertyAnimator, which this class starts.
 */
package com.telrara.livewallpaper.view.JazzyListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.telrara.livewallpaper.view.JazzyListView.effects.GrowEffect;
import com.telrara.livewallpaper.view.JazzyListView.effects.StandardEffect;

import java.util.HashSet;

/**
 * ListView that animates the items scrolling into view through a JazzyEffect.
 */
public class JazzyListView extends ListView implements AbsListView.OnScrollListener {

	public static final int STANDARD = 0;
	public static final int GROW = 1;
	private static final int DURATION = 600;

	private JazzyEffect mTransitionEffect = new StandardEffect();
	private boolean mOnlyAnimateNewItems;
	private final HashSet<Integer> mAlreadyAnimatedItems = new HashSet<Integer>();
	private boolean mIsScrolling;
	/**
	 * -1 until the first onScroll has recorded a visible range.
	 */
	private int mFirstVisibleItem = -1;
	private int mLastVisibleItem = -1;
	private OnScrollListener mAdditionalOnScrollListener;

	public JazzyListView(Context context) {
		super(context);
		// Goes to the superclass because this class's own setOnScrollListener only stores a
		// caller's listener.
		super.setOnScrollListener(this);
	}

	public JazzyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	/**
	 * Takes the numbers of the effect attribute: GROW, else STANDARD.
	 */
	public void setTransitionEffect(int effect) {
		mTransitionEffect = effect == GROW ? new GrowEffect() : new StandardEffect();
	}

	public void setShouldOnlyAnimateNewItems(boolean onlyAnimateNew) {
		mOnlyAnimateNewItems = onlyAnimateNew;
	}

	/**
	 * The caller's listener is called beside the list's own animation.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mAdditionalOnScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mIsScrolling = scrollState != SCROLL_STATE_IDLE;
		if (mAdditionalOnScrollListener != null) {
			mAdditionalOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		// The first call after construction only records the range, so rows shown at start are not
		// animated.
		if (mIsScrolling && mFirstVisibleItem != -1) {
			// Scrolling up from 5..10 to 3..8 animates positions 3 and 4, at child indexes 0 and
			// 1, with direction -1.
			for (int position = firstVisibleItem; position < mFirstVisibleItem; position++) {
				animateItem(position - firstVisibleItem, position, -1);
			}
			// Scrolling down from 3..8 to 5..10 starts at max(9, 5) = 9, so positions 9 and 10, at
			// child indexes 4 and 5, animate with direction 1.
			for (int position = Math.max(mLastVisibleItem + 1, firstVisibleItem); position <= lastVisibleItem; position++) {
				animateItem(position - firstVisibleItem, position, 1);
			}
		}
		mFirstVisibleItem = firstVisibleItem;
		mLastVisibleItem = lastVisibleItem;
		if (mAdditionalOnScrollListener != null) {
			mAdditionalOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private void animateItem(int childIndex, int position, int scrollDirection) {
		View item = getChildAt(childIndex);
		// With the flag set, add returns false for a position already animated, and that row is
		// skipped.
		if (item == null || (mOnlyAnimateNewItems && !mAlreadyAnimatedItems.add(position))) {
			return;
		}
		mTransitionEffect.initView(item, position, scrollDirection);
		ViewPropertyAnimator animator = ViewPropertyAnimator.animate(item).setDuration(DURATION)
				.setInterpolator(new AccelerateDecelerateInterpolator());
		mTransitionEffect.setupAnimation(item, position, scrollDirection, animator);
		animator.start();
	}
}
