package com.telrara.livewallpaper.view.JazzyListView.effects;

import android.view.View;

import com.telrara.livewallpaper.view.JazzyListView.JazzyEffect;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * No-op effect: items keep their state and get no animation, so a list using it shows items as
 * they are.
 */
public class StandardEffect implements JazzyEffect {

	public StandardEffect() {
	}

	@Override
	public void initView(View item, int position, int scrollDirection) {
		// do nothing for the standard effect
	}

	@Override
	public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
		// do nothing for the standard effect
	}
}
