package com.telrara.livewallpaper.view.JazzyListView;

import android.view.View;

import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Per-item animation hook for a list: initView sets the start state and setupAnimation drives the
 * animator toward the end state.
 */
public interface JazzyEffect {

	/**
	 * Before adding a View to a list, it may need to set its alpha to 0,
	 * or scroll it off screen, etc.
	 *
	 * @param item - the view to optionally initialize.
	 * @param position - the position of the view being initialized.
	 */
	public void initView(View item, int position, int scrollDirection);

	/**
	 * The animator can be optionally setup to perform the desired animation.
	 *
	 * @param item - the view to animate.
	 * @param position - the position of the view being animated on the list.
	 * @param scrollDirection - the direction the ListView is being scrolled.
	 * @param animator - the animator to setup for the view animation.
	 */
	void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator);

}
