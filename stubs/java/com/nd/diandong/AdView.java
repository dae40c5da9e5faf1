/*
 * Stand-in for the Diandong ad SDK: the banner view. A plain, empty View that loads no ad.
 */
package com.nd.diandong;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	String mStrKey;

	public AdView(Context context, String key) {
		super(context);
		mStrKey = key;
	}

}
