/*
 * Supplies timing values for a list animation wrapper: a 100 ms delay, a 300 ms duration and no
 * animators of its own.
 */
package com.rendanix.global.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;

public class AlphaInAnimationAdapter extends AnimationAdapter {

	public AlphaInAnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	@Override
	protected long getAnimationDelayMillis() {
		return 100;
	}

	@Override
	protected long getAnimationDurationMillis() {
		return 300;
	}

	@Override
	public Animator[] getAnimators(ViewGroup parent, View view) {
		// An empty array adds no animators for a row.
		return new Animator[0];
	}

}
