/*
 * Effect that grows a row from one hundredth of its size to full size around its centre. initView
 * sets the small start and the pivot, and setupAnimation gives the list's animator a full-size
 * target.
 */
package com.telrara.livewallpaper.view.JazzyListView.effects;

import android.view.View;

import com.telrara.livewallpaper.view.JazzyListView.JazzyEffect;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * An item starts small and grows to full size.
 */
public class GrowEffect implements JazzyEffect {

	private static final float INITIAL_SCALE_FACTOR = 0.01f;

	@Override
	public void initView(View item, int position, int scrollDirection) {
		ViewHelper.setPivotX(item, item.getWidth() / 2);
		ViewHelper.setPivotY(item, item.getHeight() / 2);
		ViewHelper.setScaleX(item, INITIAL_SCALE_FACTOR);
		ViewHelper.setScaleY(item, INITIAL_SCALE_FACTOR);
	}

	@Override
	public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
		animator.scaleX(1).scaleY(1);
	}
}
