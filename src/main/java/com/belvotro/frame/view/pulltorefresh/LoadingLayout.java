/*
 * Inflates one header or footer layout and switches its label, arrow image and progress bar
 * between three states that PullToRefreshBase drives. reset shows the pull label with the image.
 * releaseToRefresh swaps in the release label. refreshing shows the refreshing label with the
 * progress bar in place of the image. The label setters only store text, so a new label appears at
 * the next state change, not at once.
 */
package com.belvotro.frame.view.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvotro.frame.R;

/**
 * The header or footer that a pull shows: its label tells what letting go will do.
 */
class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private final ImageView image;
	private final ProgressBar progress;
	private final TextView text;
	private final TextView subText;
	private CharSequence pullLabel;
	private CharSequence refreshingLabel;
	private CharSequence releaseLabel;

	/**
	 * isStart picks the start or end wording for the pull and release labels, while the refreshing
	 * label is shared; the closing reset() puts the view in its idle state before it is first
	 * shown.
	 */
	LoadingLayout(Context context, boolean isStart) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.dt_ptr_header_vertical, this);
		image = (ImageView) findViewById(R.id.pull_to_refresh_image);
		progress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
		text = (TextView) findViewById(R.id.pull_to_refresh_text);
		subText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
		pullLabel = context.getString(isStart ? R.string.dt_ptr_pull_label_start : R.string.dt_ptr_pull_label_end);
		releaseLabel = context.getString(isStart ? R.string.dt_ptr_release_label_start : R.string.dt_ptr_release_label_end);
		refreshingLabel = context.getString(R.string.dt_ptr_refreshing_label);
		reset();
	}

	void reset() {
		text.setText(pullLabel);
		image.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
	}

	/**
	 * Only the text changes here; the image and progress bar keep the visibility that reset gave
	 * them.
	 */
	void releaseToRefresh() {
		text.setText(releaseLabel);
	}

	void refreshing() {
		text.setText(refreshingLabel);
		image.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		subText.setText(label);
		// A null label hides the sub-text row, so an empty last-updated line takes up no height.
		subText.setVisibility(label == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		image.setImageDrawable(drawable);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		// Stored only; the shown text changes on the next reset, which happens on a short pull or
		// on onRefreshComplete.
		this.pullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		text.setTypeface(tf);
	}
}
