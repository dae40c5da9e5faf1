package com.talvizo;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a line of text, shown while an ad loads.
 */
public class LoadingLayout extends LinearLayout {
	TextView mLoadingText = null;

	/**
	 * The id lets a parent find this layout again; the spinner sits left of the text.
	 */
	public LoadingLayout(Context ctx, String text, int id) {
		super(ctx);
		setId(id);
		setOrientation(LinearLayout.HORIZONTAL);
		addView(new ProgressBar(ctx));
		mLoadingText = new TextView(ctx);
		mLoadingText.setText(text);
		addView(mLoadingText);
	}

	public TextView getLoadingTextView() {
		return mLoadingText;
	}
}
