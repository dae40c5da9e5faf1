/*
 * Main screen and holder of app-wide statics. onCreate records package and version data, sets up
 * the list, ads and an hourly alarm, and shows what the database already holds. A background
 * thread then reads the configuration and version files and posts back to the main thread, either
 * to force an update or to start the list loads. The list has two modes chosen by mStrCity: null
 * shows cities, otherwise the cameras of that city. Messages 1 and 2 on mMainHandler and a
 * finished city load redraw it, and Back leaves city mode.
 */
package com.lorvaren;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.LoadCityThread;
import com.base.MyCoder;
import com.base.OnFinishListener;
import com.mobclick.android.MobclickAgent;
import com.talvizo.MyOffer;
import com.talvizo.YoumiAd;
import com.ui.localAdView;
import com.valvovio.quanqiu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: loads the configuration and the camera lists, lists the cities and, for a picked
 * city, its cameras; a picked camera opens in WebPlayer or VideoPlayer.
 */
public class wxcs extends Activity {
	public static String s_strServer = "";
	public static Activity s_MainActivity = null;
	/**
	 * Set in onDestroy so work posted earlier can see that the screen is gone.
	 */
	public static boolean s_bIsDestroy = false;
	/**
	 * Passed to the ad code; messages 1 and 2 on it redraw the list on the main thread.
	 */
	public static Handler mMainHandler = null;
	public static int sVersionCode = 0;
	public static String sVersionConfig = "";
	public static String sVersion = "";
	public static String sVersion2 = "";
	public static String sStrpkgName = "";
	public static boolean sbIsHimarket = false;
	public static boolean sbIsNormal = false;
	public static boolean sbIsAndroid = false;
	public static boolean sbIsGfan = false;

	ListView mListView = null;
	TextView mTitleText = null;
	View mBtAppOffer = null;
	localAdView mLocalAdView = null;
	/**
	 * Cities as shown in city mode; a click's position indexes this list, so it must match the
	 * adapter's order.
	 */
	List<videodata> mCitys = new ArrayList<videodata>();
	TitleAdapter mAdapter = null;
	/**
	 * Both null while cities are listed, and set together when a city opens.
	 */
	String mStrProvince = null;
	String mStrCity = null;

	public static String getVisalString(String str) {
		return str == null ? "" : str;
	}

	/**
	 * An ad may take an eighth of the screen's height.
	 */
	public static int getMaxAdHeight() {
		if (s_MainActivity == null)
			return 0;
		// Example: a 1280-pixel-high screen allows 160 pixels; the result is 0 before the main
		// screen exists.
		return s_MainActivity.getResources().getDisplayMetrics().heightPixels / 8;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		s_MainActivity = this;
		s_bIsDestroy = false;
		sStrpkgName = getPackageName();
		try {
			PackageInfo info = getPackageManager().getPackageInfo(sStrpkgName, 0);
			sVersionCode = info.versionCode;
			sVersion = info.versionName;
			// The version name without dots, for example 1.2.3 becomes 123.
			sVersion2 = info.versionName.replace(".", "");
			sVersionConfig = sVersion;
		} catch (Exception e) {
			// If the package lookup fails, the version fields keep their defaults.
			e.printStackTrace();
		}
		// Must come before setContentView, or Android rejects the window feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mMainHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1 || msg.what == 2)
					ShowList();
			}
		};
		setContentView(R.layout.main);
		mTitleText = (TextView) findViewById(R.id.titleText);
		mListView = (ListView) findViewById(R.id.ListView01);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// In city mode pos indexes mCitys, otherwise the current adapter's titles.
				if (mStrCity == null)
					OpenCity(mCitys.get(pos).mStrProvince, mCitys.get(pos).mStrCity);
				else
					OpenVideo(mAdapter.mListTitle.get(pos));
			}
		});

		mBtAppOffer = findViewById(R.id.btappoffer);
		mBtAppOffer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(wxcs.this, MyOffer.class));
			}
		});

		httputility.Instance().initPara();
		utility.Instance().setActivity(this);
		// Gives RtspData the application context before any thread writes rows with a null
		// context.
		RtspData.Instance().init(this);
		YoumiAd.instance().InitAd(this, mMainHandler);
		mLocalAdView = new localAdView(this, 0, 0, true);
		((LinearLayout) findViewById(R.id.adView)).addView(mLocalAdView);
		SetAlarm();
		ShowAppOffer();
		// Draws from the database at once, before the network loads finish.
		ShowList();

		new RunThread(new Runnable() {
			public void run() {
				// The configuration and version files are read off the main thread, and their
				// result is applied back on it.
				utility.Instance().readConfigXML(wxcs.this);
				config.Instance().readVersionXML(wxcs.this);
				mMainHandler.post(new Runnable() {
					public void run() {
						// The screen may have closed while the files were being read.
						if (s_bIsDestroy)
							return;
						ShowAppOffer();
						// A forced update stops here, and no list is loaded.
						if (utility.Instance().IsNeedForceUpdate()) {
							utility.Instance().forceUpdata(wxcs.this);
							return;
						}
						utility.Instance().LoadXml(wxcs.this, null);
						utility.Instance().LoadHttp(wxcs.this, null);
					}
				});
			}
		}).start();
	}

	/**
	 * Every hour the alarm wakes AlarmReceiver, which starts playerServer.
	 */
	void SetAlarm() {
		Intent intent = new Intent(this, AlarmReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// First alarm one minute from now, then hourly, waking the device. FLAG_UPDATE_CURRENT
		// reuses the same PendingIntent, so a repeated onCreate replaces the alarm instead of
		// adding another.
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60 * 1000, AlarmManager.INTERVAL_HOUR, pi);
	}

	/**
	 * The points shop's button shows while the configuration offers it.
	 */
	void ShowAppOffer() {
		mBtAppOffer.setVisibility(utility.Instance().getBoolPreferencesValue(this, "hasappoffer", false) ? View.VISIBLE : View.GONE);
	}

	/**
	 * The cities, or the cameras of the open city.
	 */
	void ShowList() {
		if (mStrCity != null) {
			mTitleText.setText(getVisalString(mStrProvince) + " " + getVisalString(mStrCity));
			// A new adapter each time, read from the database on the main thread.
			mAdapter = new TitleAdapter(RtspData.Instance().getTitleInfoOfCity(this, mStrProvince, mStrCity), this);
			mListView.setAdapter(mAdapter);
			return;
		}
		mTitleText.setText(getString(R.string.app_name));
		// mCitys is replaced before the adapter is set, so click positions match the names.
		mCitys = RtspData.Instance().getCitys(this);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < mCitys.size(); i++) {
			names.add(getVisalString(mCitys.get(i).mStrProvince) + " " + getVisalString(mCitys.get(i).mStrCity));
		}
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	/**
	 * Shows a city's cameras once its city file is loaded, or reloaded when its version changed or
	 * it is a day old; a city not loaded yet is loaded only while the licence allows another city,
	 * and counted once it is.
	 */
	void OpenCity(final String province, final String city) {
		List<TitleInfo> infos = RtspData.Instance().getTitleInfoOfCity(this, province, city);
		for (int i = 0; i < infos.size(); i++) {
			TitleInfo info = infos.get(i);
			// A type 6 row points at a city file to load; only the first such row is used, and the
			// method returns after it.
			if ("6".equals(info.mStrType)) {
				// An empty stored version means the file was never loaded, and only then is the
				// licence checked; for example, a city loaded before opens even when no more
				// cities are allowed.
				if (config.Instance().GetLoadFileVersion(this, info.mStrUrl).length() <= 0
						&& !MyCoder.instance().CanLoadCity(this)) {
					YoumiAd.instance().NotifyPoint();
					return;
				}
				new LoadCityThread(province, city, info.mStrTitle, info.mStrUrl, new OnFinishListener() {
					public void OnFinish(final videodata data) {
						mMainHandler.post(new Runnable() {
							public void run() {
								// A null result means nothing was loaded, so the city is not
								// counted, yet its list is still shown from the database.
								if (data != null)
									MyCoder.instance().loadCityOk(wxcs.this, province, city);
								mStrProvince = province;
								mStrCity = city;
								ShowList();
							}
						});
					}
				}).start();
				return;
			}
		}
		// Cities without a city file open at once.
		mStrProvince = province;
		mStrCity = city;
		ShowList();
	}

	void OpenVideo(TitleInfo info) {
		Intent intent = new Intent(this, info.mPlayMode == 1 ? WebPlayer.class : VideoPlayer.class);
		intent.putExtra("province", info.mStrProvince);
		intent.putExtra("city", info.mStrCity);
		intent.putExtra("title", info.mStrTitle);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back inside a city returns to the city list; Back on the city list gets the normal
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mStrCity != null) {
			mStrProvince = null;
			mStrCity = null;
			ShowList();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Gives the ad code this screen again every time it comes back to the front.
		YoumiAd.instance().setContext(this, mMainHandler);
		mLocalAdView.OnResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mLocalAdView.OnPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Set first, so results posted after this point see it.
		s_bIsDestroy = true;
		mLocalAdView.onDestroy();
		utility.Instance().OnDestroy();
		super.onDestroy();
	}
}
