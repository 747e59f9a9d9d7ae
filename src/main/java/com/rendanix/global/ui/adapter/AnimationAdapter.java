/*
 * Wraps another BaseAdapter: counts, items, ids and view types come from it, and its change
 * notifications are passed on to this adapter's observers. getView returns the wrapped row, and
 * runs the subclass's animators on it when its position is higher than any shown so far. Each
 * row's start is staggered from the first animation's start.
 */
package com.rendanix.global.ui.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

/**
 * Shows the rows of another adapter and plays the animators of {@link #getAnimators} on each row
 * the first time it comes into view; each row starts {@link #getAnimationDelayMillis()} after the
 * one before it.
 */
public abstract class AnimationAdapter extends BaseAdapter {

	private final BaseAdapter decoratedAdapter;
	/**
	 * Highest position animated so far. Rows at or below it are shown plainly, so scrolling back
	 * does not replay the animation.
	 */
	private int lastAnimatedPosition = -1;
	/**
	 * Time the first animation began, -1 until then; every row's delay is measured from it.
	 */
	private long animationStartMillis = -1;

	public AnimationAdapter(BaseAdapter baseAdapter) {
		this.decoratedAdapter = baseAdapter;
		// Without this observer, changes in the wrapped adapter would not reach the list showing
		// this one.
		baseAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	@Override
	public int getCount() {
		return decoratedAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return decoratedAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return decoratedAdapter.getItemId(position);
	}

	@Override
	public int getViewTypeCount() {
		return decoratedAdapter.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return decoratedAdapter.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = decoratedAdapter.getView(position, convertView, parent);
		if (position > lastAnimatedPosition) {
			lastAnimatedPosition = position;
			animateView(position, parent, view);
		}
		return view;
	}

	private void animateView(int position, ViewGroup parent, View view) {
		long now = System.currentTimeMillis();
		if (animationStartMillis == -1) {
			animationStartMillis = now;
		}
		AnimatorSet set = new AnimatorSet();
		set.playTogether(getAnimators(parent, view));
		// Row n is due at start + n * delay. With a delay of 100 ms, row 3 built 50 ms after the
		// first start waits 250 ms. A row built after its slot gets 0, because of Math.max.
		set.setStartDelay(Math.max(0, animationStartMillis + getAnimationDelayMillis() * position - now));
		set.setDuration(getAnimationDurationMillis());
		set.start();
	}

	protected abstract long getAnimationDelayMillis();

	protected abstract long getAnimationDurationMillis();

	public abstract Animator[] getAnimators(ViewGroup parent, View view);
}
