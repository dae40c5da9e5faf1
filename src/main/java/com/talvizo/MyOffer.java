/*
 * Shows the points shop screen and sends each button to the YoumiAd singleton. onCreate first
 * hands YoumiAd this activity, a main-thread handler and the message view, since every button
 * handler and the closing showPoint call go through that shared instance; the balance is shown
 * once as the screen opens.
 */
package com.talvizo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.valvovio.quanqiu.R;

/**
 * The points shop: the balance, the offer wall, and what the points buy (ad-free months, more
 * cities, camera control), all through YoumiAd.
 */
public class MyOffer extends Activity {
	/**
	 * Made while the activity is built on the main thread, so it posts to the main looper.
	 */
	Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appoffer);
		YoumiAd.instance().setContext(this, mHandler);
		YoumiAd.instance().InitView((TextView) findViewById(R.id.show_msg));

		findViewById(R.id.get_balance).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				YoumiAd.instance().showPoint(MyOffer.this);
			}
		});
		findViewById(R.id.make_money).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				YoumiAd.instance().getPoint();
			}
		});
		findViewById(R.id.consume).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				YoumiAd.instance().OneMonthFree();
			}
		});
		findViewById(R.id.freecity).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				YoumiAd.instance().FreeCitys();
			}
		});
		findViewById(R.id.freecontrol).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				YoumiAd.instance().FreeControl();
			}
		});
		YoumiAd.instance().showPoint(this);
	}
}
