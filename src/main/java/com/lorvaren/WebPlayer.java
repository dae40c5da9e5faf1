/*
 * An Activity that shows a video page in a WebView, chosen by province, city and title taken from
 * the launching intent. openUrl looks up the entry through RtspData and loads its mStrUrl. It
 * routes WebView progress into a load bar and a spinner. Toolbar buttons reload the page, step to
 * the previous or next title through the CityVideoWindow list, or open a popup menu leading to
 * that list. All popups share one backdrop view, and tapping it closes them. A PlayerHandler on
 * the UI thread rotates the notice bar and drives UI updates until onDestroy removes its messages.
 */
package com.lorvaren;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.valvovio.quanqiu.R;
import com.ui.ButtonEx;
import com.ui.CityVideoWindow;
import com.ui.SelectVideoWindow;
import com.ui.localAdView;
import com.ui.playMenuWindow;

/**
 * Intent extras province, city and title must be present for the title text and the first lookup;
 * onCreate reads them without null checks.
 */
public class WebPlayer extends Activity {
	/**
	 * Message codes for PlayerHandler; only MSG_FINISH, MSG_TIMER, MSG_UIOPENVIDEO, MSG_UIVIDEOEND
	 * and MSG_UPDATEUI have cases there, and the rest fall to the default branch.
	 */
	static final int MSG_WAITFORPLAY = 1;
	static final int MSG_WAITFORQUIT = 4;
	static final int MSG_FINISH = 5;
	static final int MSG_TIMER = 8;
	static final int MSG_UPDATEUI = 10;
	static final int MSG_SEEKVIDEO = 11;
	static final int MSG_UIOPENVIDEO = 12;
	static final int MSG_UIVIDEOEND = 13;
	static final int MSG_CHANGEADVIEW = 14;

	/**
	 * Points at the live instance from onCreate until DoBack or onDestroy clears it. s_bHasDestroy
	 * is true from onDestroy until the next onCreate or onResume.
	 */
	static WebPlayer mActivity = null;
	static boolean s_bHasDestroy = false;
	static String Tag = "Videoplayer";
	static int MSG_OPENVIDEO = 1;
	static int MSG_CLOSEVIDEO = 2;

	playMenuWindow mPopuWindow;
	WebView mWebView = null;
	boolean mbIsPlayInVideoView = true;
	/**
	 * The entry whose URL is loaded. PlayNext, PlayPre and the title picker replace it before
	 * calling openUrl, and openUrl fetches it afresh only when it is null.
	 */
	videodata mCurVideodata = null;
	ProgressBar mProgressBar = null;
	/**
	 * Defaults that onCreate overwrites with the default display's size.
	 */
	int ANDROID_WIDTH = 800;
	int ANDROID_HEIGHT = 480;
	String mUrl = null;
	/**
	 * Together these three strings key the RtspData lookup and make up the title text.
	 */
	String mStrCity = "";
	String mStrProvince = "";
	String mStrTitle = "";
	TextView mTitleText = null;
	TextView mMessageText = null;
	TextView mShowMessage = null;

	ViewGroup mMainView = null;
	boolean mbIsShowUnder = false;
	boolean mbIsShowReturn = false;
	boolean mbIsShowMore = false;

	SelectVideoWindow mSelectVideoWindow = null;
	CityVideoWindow mSelecTitleWindow = null;
	ViewGroup m_popuMenuView = null;
	TextView mRecordInfo = null;

	int m_nDurTime = 0;
	int m_nCurTime = 0;
	int m_nLastSeekTime = 0;
	int CHANGADTIME = 1000 ;
	/**
	 * Cache for needShowNotify: -1 means not yet decided, 1 means show and 0 means hide. It is
	 * decided once per instance, so later MSG_TIMER ticks reuse the answer without reading
	 * preferences.
	 */
	int bNeedShowNotify = -1;

	localAdView mLocalAdView = null;

	/**
	 * Period in milliseconds between MSG_TIMER ticks, each of which calls ShowMessage.
	 */
	final int TIMERCOUNT = 10000;

	String mMessage = "";

	LinearLayout mTopGroudLayout = null;
	LinearLayout mBottomGroudLayout = null;
	RelativeLayout mAdViewLayout = null;

	View mBtReflash = null;
	View mBtNext = null;
	View mBtmenu = null;
	ButtonEx mBtReplay = null;
	View mBtPre = null;
	ButtonEx mBtCityVideo = null;

	TitleAdapter mAdapter = null;
	View mMenuBkView = null;

	boolean mbIsAutoRecord = true;
	boolean m_bIsSaveRecordFile = true;
	boolean m_bIsSecondShot = false;
	String mstrLastRecordFileName = "";
	boolean mbSdcardCardError = false;
	ProgressBar mLoadProgressBar = null;
	boolean mbHasRecord = false;
	boolean mbIsNotify = false;
	String m_strLdAddr = "";
	String m_strHdAddr = "";
	int nPauseKeep = 0;

	PlayerHandler mPlayerHandler = new PlayerHandler();

	boolean mbIsActivity = true;
	int mOtherAdShowTime = 0;
	int mQQAdShowTime = 0;
	boolean m_bHasShowOther = false;

	/**
	 * nCount indexes the notice on screen, and nMaxcount is how many notices are usable (0 to 3),
	 * set on the first ShowMessage call.
	 */
	int nCount = 0;
	String[] mShowStrings = null;
	int nMaxcount = 1;
	int nTimeCount = 0;
	boolean mbIsClosing = false;

	/**
	 * On the first call a changed config version means show, and the new version is stored so the
	 * next instance falls to the time check. That check hides the bar when less than 21600 seconds
	 * (six hours) have passed since the stored time. For example, last 1000 and now 20000 give
	 * 19000, so it is hidden; otherwise now is stored and the bar is shown. Math.abs also blocks
	 * showing when the clock is behind the stored time.
	 */
	boolean needShowNotify() {
		if (this.bNeedShowNotify != -1) {
			return this.bNeedShowNotify == 1;
		}
		String strVersion = utility.Instance().getPreferencesValue(this,
				"configversion", "");

		// A null stored version, a null config version or an equal version all go to the time
		// check instead.
		if (wxcs.sVersionConfig != null && strVersion != null
				&& !strVersion.equals(wxcs.sVersionConfig)) {
			this.bNeedShowNotify = 1;
			utility.Instance().SaveStringPreference(this, "configversion",
					wxcs.sVersionConfig);
		} else {
			int nlastshow = utility.Instance().getIntPreferencesValue(this,
					"lastshownotify", 0);

			int nCurrent = (int) (System.currentTimeMillis() / 1000L);

			if (Math.abs(nCurrent - nlastshow) < 21600) {
				this.bNeedShowNotify = 0;
				return false;
			}

			utility.Instance().SaveIntPreference(this, "lastshownotify", nCurrent);

			this.bNeedShowNotify = 1;
		}
		return true;
	}

	/**
	 * Opens the menu at a fixed 120 by 120 below the refresh button and shows the backdrop; it
	 * does nothing if the menu is already up.
	 */
	void ShowMenu() {
		if ((this.mPopuWindow != null) && (!this.mPopuWindow.isShowing())) {
			this.mPopuWindow.setHeight(120);
			this.mPopuWindow.setWidth(120);
			this.mPopuWindow.showAsDropDown(this.mBtReflash, 0, 10);
			this.mMenuBkView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Restores the popup size from its content view after dismissing. The backdrop is hidden even
	 * when the menu was not showing, so the backdrop click handler can call all three Close
	 * methods blindly.
	 */
	void CloseMenu() {
		if ((this.mPopuWindow != null) && (this.mPopuWindow.isShowing())) {
			this.mPopuWindow.dismiss();
			this.mPopuWindow.setHeight(this.mPopuWindow.m_popuView.getHeight());
			this.mPopuWindow.setWidth(this.mPopuWindow.m_popuView.getWidth());
			this.mPopuWindow.update(0, 0, -1, -1);
		}
		this.mMenuBkView.setVisibility(View.GONE);
	}

	/**
	 * Reloads the title list for the current place, then asks for the title after the current one.
	 * A null result or a null title leaves the title, text and video unchanged; otherwise all
	 * three are updated before openUrl loads the new page.
	 */
	void PlayNext() {
		this.mSelecTitleWindow.Reflah(this.mStrProvince, this.mStrCity);
		TitleInfo info = this.mSelecTitleWindow.getNext(this.mStrTitle);
		if ((info == null) || (info.mStrTitle == null)) {
			return;
		}
		this.mStrTitle = info.mStrTitle;
		this.mTitleText.setText(wxcs.getVisalString(this.mStrProvince) + " "
				+ wxcs.getVisalString(this.mStrCity) + " " + this.mStrTitle);
		this.mCurVideodata = RtspData.Instance().getVideoData(this,
				this.mStrProvince, this.mStrCity, this.mStrTitle);
		openUrl();
	}

	/**
	 * Mirrors PlayNext but steps backwards through the same refreshed list.
	 */
	void PlayPre() {
		this.mSelecTitleWindow.Reflah(this.mStrProvince, this.mStrCity);

		TitleInfo info = this.mSelecTitleWindow.getPre(this.mStrTitle);
		if ((info == null) || (info.mStrTitle == null)) {
			return;
		}
		this.mStrTitle = info.mStrTitle;
		this.mTitleText.setText(wxcs.getVisalString(this.mStrProvince) + " "
				+ wxcs.getVisalString(this.mStrCity) + " " + this.mStrTitle);
		this.mCurVideodata = RtspData.Instance().getVideoData(this,
				this.mStrProvince, this.mStrCity, this.mStrTitle);
		openUrl();
	}

	/**
	 * The select listener is installed again on every show, and it closes over this activity's
	 * fields. The popup spans the full width at a fixed 150 height, anchored like the menu under
	 * the refresh button.
	 */
	void ShowTitleWindow() {
		if ((this.mSelecTitleWindow != null)
				&& (!this.mSelecTitleWindow.isShowing())) {
			this.mSelecTitleWindow.Reflah(this.mStrProvince, this.mStrCity);
			this.mSelecTitleWindow.SetOnSelectListener(new CityVideoWindow.OnFileSelect() {
				public int OnFileSelect(String province, String city,
						String title) {
					// A pick is applied only when province, city and title are all non-empty;
					// anything else is ignored, and the listener returns 0 either way. The new
					// page starts loading before the window closes.
					if ((province != null) && (province.length() > 0)
							&& (city != null) && (city.length() > 0)
							&& (title != null) && (title.length() > 0)) {
						WebPlayer.this.mStrProvince = province;
						WebPlayer.this.mStrCity = city;
						WebPlayer.this.mStrTitle = title;
						WebPlayer.this.mCurVideodata = RtspData.Instance()
								.getVideoData(WebPlayer.this,
										WebPlayer.this.mStrProvince,
										WebPlayer.this.mStrCity, WebPlayer.this.mStrTitle);
						WebPlayer.this.openUrl();
						WebPlayer.this.CloseTitleWindow();
						WebPlayer.this.startOrResume();
						WebPlayer.this.mTitleText.setText(wxcs.getVisalString(WebPlayer.this.mStrProvince) + " "+ wxcs.getVisalString(WebPlayer.this.mStrCity) + " "+ WebPlayer.this.mStrTitle);
					}
					return 0;
				}
			});
			this.mSelecTitleWindow.setHeight(150);
			this.mSelecTitleWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

			this.mSelecTitleWindow.showAsDropDown(this.mBtReflash, 0, 10);

			this.mMenuBkView.setVisibility(View.VISIBLE);
		}
	}

	void CloseTitleWindow() {
		if ((this.mSelecTitleWindow != null)
				&& (this.mSelecTitleWindow.isShowing())) {
			this.mSelecTitleWindow.dismiss();
			this.mSelecTitleWindow.setHeight(this.mSelecTitleWindow.m_popuView
					.getHeight());
			this.mSelecTitleWindow.setWidth(this.mSelecTitleWindow.m_popuView
					.getWidth());
			this.mSelecTitleWindow.update(0, 0, -1, -1);
		}
		this.mMenuBkView.setVisibility(View.GONE);
	}

	/**
	 * A pick here only records the file name in mstrLastRecordFileName and closes the window. The
	 * width copies mMainView's current width, which is 0 before layout.
	 */
	void ShowSelectWindow() {
		if ((this.mSelectVideoWindow != null)
				&& (!this.mSelectVideoWindow.isShowing())) {
			this.mSelectVideoWindow.Reflah();
			this.mSelectVideoWindow.SetOnSelectListener(new SelectVideoWindow.OnFileSelect() {
				public int OnFileSelect(String strFile) {
					WebPlayer.this.mstrLastRecordFileName = strFile;
					WebPlayer.this.CloseSelectWindow();
					return 0;
				}
			});
			this.mSelectVideoWindow.setHeight(120);
			this.mSelectVideoWindow.setWidth(this.mMainView.getWidth());

			this.mSelectVideoWindow.showAsDropDown(this.mBtReflash, 0, 10);

			this.mMenuBkView.setVisibility(View.VISIBLE);
		}
	}

	void CloseSelectWindow() {
		if ((this.mSelectVideoWindow != null)
				&& (this.mSelectVideoWindow.isShowing())) {
			this.mSelectVideoWindow.dismiss();
			this.mSelectVideoWindow
					.setHeight(this.mSelectVideoWindow.m_popuView.getHeight());
			this.mSelectVideoWindow.setWidth(this.mSelectVideoWindow.m_popuView
					.getWidth());
			this.mSelectVideoWindow.update(0, 0, -1, -1);
		}
		this.mMenuBkView.setVisibility(View.GONE);
	}

	/**
	 * InitToolbar must follow the inflation of m_popuMenuView, because it looks up the city button
	 * inside that view. openUrl must follow InitToolbar, because the WebView callbacks use
	 * mLoadProgressBar, which InitToolbar assigns.
	 */
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// keep the screen on while playing
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mActivity = this;
		s_bHasDestroy = false;
		this.m_bIsForcePause = false;

		// Window features must be requested before setContentView or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.webplayview);
		this.mMainView = ((ViewGroup) findViewById(R.id.LinearLayout01));

		LayoutInflater inflate = getLayoutInflater();
		this.m_popuMenuView = ((ViewGroup) inflate.inflate(R.layout.playmenu3,null));

		this.mPopuWindow = new playMenuWindow(this, this.m_popuMenuView);

		this.mSelectVideoWindow = new SelectVideoWindow(this, null);

		setProgressBarVisibility(true);

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		this.ANDROID_WIDTH = display.getWidth();
		this.ANDROID_HEIGHT = display.getHeight();

		this.mWebView = ((WebView) findViewById(R.id.webview1));
		this.mProgressBar = ((ProgressBar) findViewById(R.id.ProgressBar01));

		this.mCurVideodata = null;

		// These extras go straight to getVisalString and the RtspData lookup, so a launch without
		// them passes nulls along.
		this.mStrProvince = getIntent().getStringExtra("province");
		this.mStrCity = getIntent().getStringExtra("city");
		this.mStrTitle = getIntent().getStringExtra("title");

		this.mTitleText = ((TextView) findViewById(R.id.titleText));
		this.mRecordInfo = ((TextView) findViewById(R.id.recordfiletext));
		this.mTitleText.setTextColor(Color.WHITE);

		this.mTitleText.setText(wxcs.getVisalString(this.mStrProvince) + " "
				+ wxcs.getVisalString(this.mStrCity) + " " + this.mStrTitle);

		this.mShowMessage = ((TextView) findViewById(R.id.showtext));
		this.mShowMessage.setHorizontallyScrolling(true);

		this.mShowMessage.setHorizontallyScrolling(true);

		this.mShowMessage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
		});
		ShowMessage();

		this.mbIsPlayInVideoView = utility.Instance().getBoolPreferencesValue(null, "PlayInVideoView", false);

		this.mMessageText = ((TextView) findViewById(R.id.messagetext));

		int value = utility.Instance().getIntPreferencesValue(this,"CLEARADVERT", 0);
		utility.Log("", "value" + value);
		// showmode is a bit set: 0x4 feeds mbIsShowReturn and 0x40 turns on click limiting. The
		// default of 1 sets neither bit, so limiting stays off, while 0x44 would turn it on.
		int showmode = utility.Instance().getIntPreferencesValue(this,"showyoumimod", 1);

		this.mbIsShowUnder = config.Instance().IsNeedShowUnder(this);
		this.mbIsShowReturn = ((showmode & 0x4) != 0);

		this.mbIsShowReturn = false;

		this.mbIsClickLimited = ((showmode & 0x40) != 0);

		this.mLocalAdView = new localAdView(this, 0, 0, false);
		this.mLocalAdView.SetKey("YOUR_AD_APP_ID", "YOUR_AD_APP_SECRET", Color.BLACK);

		this.mTopGroudLayout = ((LinearLayout) findViewById(R.id.adView));
		this.mBottomGroudLayout = ((LinearLayout) findViewById(R.id.underadview));

		// The one ad view goes into the bottom container when config asks for it and into the top
		// container otherwise, never both.
		if (config.Instance().IsNeedShowUnder(this)) {
			this.mBottomGroudLayout.addView(this.mLocalAdView);
			this.mBottomGroudLayout.invalidate();
		} else {
			this.mTopGroudLayout.addView(this.mLocalAdView);
			this.mTopGroudLayout.invalidate();
		}
		IsLowLevel();

		if (utility.DEBUG_MODE >= 4) {
			this.mbIsPlayInVideoView = false;
		}

		// The title window is built for the intent's place; PlayNext and PlayPre call Reflah later
		// to follow any change of province or city.
		this.mSelecTitleWindow = new CityVideoWindow(this, this.mStrProvince,
				this.mStrCity);

		InitToolbar();

		this.mCurVideodata = null;

		// mCurVideodata was cleared just above, so this openUrl does a fresh RtspData lookup for
		// the intent's selection.
		openUrl();

		// Starts the three self-rescheduling timers: MSG_TIMER rotates notices every 10 s,
		// MSG_CHANGEADVIEW fires once after 1 s, and MSG_UPDATEUI calls UpdateUI every second.
		// onDestroy removes all of them.
		this.mPlayerHandler.sendEmptyMessageDelayed(MSG_TIMER, TIMERCOUNT);

		this.mPlayerHandler.sendEmptyMessageDelayed(MSG_CHANGEADVIEW,CHANGADTIME);

		if (this.mPlayerHandler != null)
			this.mPlayerHandler.sendEmptyMessageDelayed(MSG_UPDATEUI, 1000L);
	}

	void ReflashUrl() {
		this.mWebView.reload();
	}

	/**
	 * Starts loading the URL, then sets zoom and cache settings and installs new WebView and
	 * chrome clients. These replace the previous ones on every call, so only one pair is ever
	 * attached.
	 */
	void openUrl() {
		if (this.mCurVideodata == null) {
			this.mCurVideodata = RtspData.Instance().getVideoData(this,this.mStrProvince,this.mStrCity, this.mStrTitle);
		}
		String url = this.mCurVideodata.mStrUrl;
		this.mWebView.loadUrl(url);
		WebSettings webSettings = this.mWebView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		// Every load fetches fresh content.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// On finish the load bar is pinned at 100 and the spinner hidden. On a load error or an
		// HTTP auth request a toast appears and the spinner is hidden, but the load bar keeps its
		// last value.
		this.mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mLoadProgressBar.setProgress(100);
				mProgressBar.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Toast.makeText(WebPlayer.this, "服务器暂时连接不上。", Toast.LENGTH_SHORT).show();
				mProgressBar.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view,HttpAuthHandler handler, String host, String realm) {
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
				Toast.makeText(WebPlayer.this, "摄像头已被加密。", Toast.LENGTH_SHORT).show();
				mProgressBar.setVisibility(View.INVISIBLE);
			}

		});
		// The bar mirrors progress directly. For example, 40 sets the bar to 40 and shows the
		// spinner, 100 hides it, and 0 sets the bar without touching the spinner.
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				mLoadProgressBar.setProgress(newProgress);
				if (newProgress > 0 && newProgress < 100)
					mProgressBar.setVisibility(View.VISIBLE);
				if (newProgress == 100)
					mProgressBar.setVisibility(View.INVISIBLE);
			}

			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
	}

	/**
	 * Returns 0 without current data. Otherwise it returns the absolute gap between
	 * mCurVideodata.mLastReflashTime and now in seconds, read from the field rather than the
	 * parameter; a stored 1000 at a now of 1300 gives 300.
	 */
	int getLastReflashInterval(videodata videodata) {
		if (this.mCurVideodata == null) {
			return 0;
		}
		long nNow = System.currentTimeMillis() / 1000L;

		int nInterval = (int) Math.abs(this.mCurVideodata.mLastReflashTime- nNow);

		return Math.abs(nInterval);
	}

	void PlayVideo() {
	}

	boolean IsValidHttp(String strUrl) {
		if (strUrl == null) {
			return false;
		}
		if (strUrl.contains("http://")) {
			return true;
		}
		return false;
	}

	/**
	 * Only hides the spinner with GONE, which frees its space; the WebView callbacks use INVISIBLE
	 * instead.
	 */
	private void stopOrPauseVideo() {
		this.mProgressBar.setVisibility(View.GONE);
	}

	private void startOrResume() {
		PlayVideo();
	}

	/**
	 * Looks up the toolbar views and wires their clicks. The backdrop handler saves the select
	 * window's last choice before closing, then closes the menu, the select window and the title
	 * window in turn.
	 */
	void InitToolbar() {
		this.mMenuBkView = findViewById(R.id.menubk);
		this.mMenuBkView.setVisibility(View.GONE);

		this.mLoadProgressBar = ((ProgressBar) findViewById(R.id.progressBar));
		this.mLoadProgressBar.setMax(100);
		this.mBtCityVideo = ((ButtonEx) this.m_popuMenuView
				.findViewById(R.id.cityvideo));

		this.mBtReplay = ((ButtonEx) findViewById(R.id.replay));
		this.mBtPre = findViewById(R.id.pre);
		this.mBtNext = findViewById(R.id.next);

		View back = findViewById(R.id.titleimg);
		if (back != null) {
			back.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					WebPlayer.this.DoBack();
				}
			});
		}
		this.mBtReplay.SetTextColor(Color.WHITE);
		// Replay stays hidden here, and MSG_UIOPENVIDEO hides it again.
		this.mBtReplay.setVisibility(View.GONE);

		this.mMenuBkView.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				WebPlayer.this.CloseMenu();

				if (WebPlayer.this.mSelectVideoWindow != null) {
					WebPlayer.this.mSelectVideoWindow.SaveLastSelect();
				}
				WebPlayer.this.CloseSelectWindow();
				WebPlayer.this.CloseTitleWindow();
			}
		});
		this.mBtCityVideo.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				WebPlayer.this.CloseMenu();
				WebPlayer.this.ShowTitleWindow();
			}
		});
		this.mBtReflash = findViewById(R.id.reflash);
		this.mBtmenu = findViewById(R.id.menu);
		this.mBtReflash.setClickable(true);
		this.mBtReflash.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				WebPlayer.this.ReflashUrl();
			}
		});
		this.mBtPre.setClickable(true);
		this.mBtPre.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WebPlayer.this.PlayPre();
			}
		});
		this.mBtNext.setClickable(true);
		this.mBtNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WebPlayer.this.PlayNext();
			}
		});
		// The menu button opens the menu only while mbIsShowMore is true, and it is set true just
		// before the listener is installed.
		this.mbIsShowMore = true;
		this.mBtmenu.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (WebPlayer.this.mbIsShowMore) {
						WebPlayer.this.ShowMenu();
					}
				}
			});
	}

	public static boolean IsLowLevel() {
		Integer.parseInt(Build.VERSION.SDK);
		return false;
	}

	void CheckLoewLevel() {
		if (IsLowLevel()) {
			this.mMessageText.setVisibility(View.GONE);
			this.mShowMessage.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the text, then posts the view work to PlayerHandler so it runs on the UI thread. The
	 * runnable reads mMessage when it runs, so two quick calls both display the later text. After
	 * onDestroy nulls mMessageText, pending runnables do nothing.
	 */
	void UpdateMessage(final String message) {
		this.mMessage = message;
		if (this.mMessageText != null)
			this.mPlayerHandler.post(new Runnable() {
				public void run() {
					if ((WebPlayer.this.mMessage != null)
							&& (WebPlayer.this.mMessageText != null)
							&& (WebPlayer.this.mProgressBar != null)) {
						WebPlayer.this.mMessage.contains("获取视频地址");
						// The notice bar's visibility decides the top margin: 2 when it is hidden
						// and 20 when it is shown, so the text sits below it. The threshold of 5
						// stops the layout params from being reset when the margin is already
						// right.
						if (WebPlayer.this.mShowMessage.getVisibility() != View.VISIBLE) {
							RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) WebPlayer.this.mMessageText.getLayoutParams();

							if (rp.topMargin > 5) {
								rp.topMargin = 2;
								WebPlayer.this.mMessageText.setLayoutParams(rp);
							}

						} else {
							RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) WebPlayer.this.mMessageText.getLayoutParams();
							if (rp.topMargin < 5) {
								rp.topMargin = 20;
								WebPlayer.this.mMessageText.setLayoutParams(rp);
							}
						}
						WebPlayer.this.mMessageText.setText(WebPlayer.this.mMessage);
						if ((!WebPlayer.this.mMessage.contains("找不到该摄像头"))
								&& (!WebPlayer.this.mMessage.contains("无法播放该视频")))
							WebPlayer.this.mMessage.contains("无法播放");
					}
				}
			});
	}

	void UpdateUI() {
	}

	/**
	 * The first call loads three notices from preferences and counts the leading ones at least 4
	 * characters long; lengths 10, 2 and 12 give nMaxcount 1. Each later MSG_TIMER tick advances
	 * nCount only when there are two or more, cycling 0, 1, 2, 0 when there are three.
	 */
	void ShowMessage() {
		if (!needShowNotify()) {
			this.mShowMessage.setVisibility(View.GONE);
			return;
		}
		if (this.mShowStrings == null) {
			this.mShowStrings = new String[3];
			this.mShowStrings[0] = utility.Instance().getPreferencesValue(this,
					"showmessage1", "");
			this.mShowStrings[1] = utility.Instance().getPreferencesValue(this,
					"showmessage2", "");
			this.mShowStrings[2] = utility.Instance().getPreferencesValue(this,
					"showmessage3", "");

			this.nMaxcount = 3;
			if (this.mShowStrings[0].length() < 4)
				this.nMaxcount = 0;
			else if (this.mShowStrings[1].length() < 4)
				this.nMaxcount = 1;
			else if (this.mShowStrings[2].length() < 4) {
				this.nMaxcount = 2;
			}
			if (this.nMaxcount <= 0) {
				// INVISIBLE, so the bar keeps its space, unlike the GONE used above.
				this.mShowMessage.setVisibility(View.INVISIBLE);
			} else {
				this.mShowMessage.setText(this.mShowStrings[0]);
				// a translucent black background
				this.mShowMessage.setBackgroundColor(0xA0000000);
				this.nCount = 0;
			}
		} else if (this.nMaxcount > 1) {
			this.nCount += 1;
			if (this.nCount >= this.nMaxcount) {
				this.nCount = 0;
			}
			this.mShowMessage.setText(this.mShowStrings[(this.nCount % this.nMaxcount)]);
		}
	}

	ProgressDialog mProgressDialog = null;

	/**
	 * Any earlier dialog is dismissed first, so at most one progress dialog is tracked; onDestroy
	 * dismisses the last one.
	 */
	void ShowProgressDlg(String strTitle, String strMsg) {
		if (this.mProgressDialog != null) {
			this.mProgressDialog.dismiss();
			this.mProgressDialog = null;
		}
		this.mProgressDialog = ProgressDialog.show(this, strTitle, strMsg);
	}

	/**
	 * Clears the static reference at once, then shows the closing message and dialog before
	 * finish; onDestroy later removes the dialog.
	 */
	void DoBack() {
		mActivity = null;
		UpdateMessage("正在关闭...");
		ShowProgressDlg("提示", "正在关闭，请稍侯");
		this.m_bIsClose = true;
		finish();
	}

	/**
	 * The back key is consumed and routed through DoBack; every other key goes to the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DoBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	boolean mbFinishClose = false;

	/**
	 * The popups are dismissed and nulled, so any later Close calls find null and only hide the
	 * backdrop. mMessageText is nulled so that queued UpdateMessage runnables skip their work.
	 */
	protected void onDestroy() {
		if (this.mLocalAdView != null) {
			this.mLocalAdView.onDestroy();
		}

		if (this.mProgressDialog != null) {
			this.mProgressDialog.dismiss();
			this.mProgressDialog = null;
		}
		if (this.mPopuWindow != null) {
			this.mPopuWindow.dismiss();
			this.mPopuWindow = null;
		}
		if (this.mSelecTitleWindow != null) {
			this.mSelecTitleWindow.dismiss();
			this.mSelecTitleWindow = null;
		}
		if (this.mSelectVideoWindow != null) {
			this.mSelectVideoWindow.dismiss();
			this.mSelectVideoWindow = null;
		}

		s_bHasDestroy = true;

		mActivity = null;
		this.m_bIsClose = true;
		this.mMessageText = null;

		// All posted message kinds are removed so no timer fires after destruction; the
		// self-rescheduling MSG_TIMER and MSG_UPDATEUI would otherwise run forever.
		// MSG_WAITFORPLAY and MSG_WAITFORQUIT were never sent by this file, and removing them is
		// harmless.
		this.mPlayerHandler.removeMessages(MSG_TIMER);
		this.mPlayerHandler.removeMessages(MSG_WAITFORPLAY);
		this.mPlayerHandler.removeMessages(MSG_WAITFORQUIT);
		this.mPlayerHandler.removeMessages(MSG_FINISH);

		this.mPlayerHandler.removeMessages(MSG_UPDATEUI);
		this.mPlayerHandler.removeMessages(MSG_SEEKVIDEO);
		this.mPlayerHandler.removeMessages(MSG_UIOPENVIDEO);
		this.mPlayerHandler.removeMessages(MSG_UIVIDEOEND);
		this.mPlayerHandler.removeMessages(MSG_CHANGEADVIEW);
		
		super.onDestroy();
	}
	
	/**
	 * mbIsActivity goes false, and the ad view and the analytics agent are told about the pause
	 * after the superclass call.
	 */
	protected void onPause() {
		this.mbIsActivity = false;
		super.onPause();
		if (this.mLocalAdView != null) {
			this.mLocalAdView.OnPause();
		}
		MobclickAgent.onPause(this);
	}
	
	boolean m_bIsForcePause = false;
	boolean m_bIsClose = false;

	/**
	 * Created in a field initializer, so the no-argument Handler binds to the looper of the thread
	 * that builds the activity, which is the UI thread.
	 */
	class PlayerHandler extends Handler {
		PlayerHandler() {
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_FINISH:
				WebPlayer.this.finish();
				break;
			// Each tick schedules the next, so rotation continues until onDestroy removes
			// MSG_TIMER.
			case MSG_TIMER:
				WebPlayer.this.ShowMessage();
				WebPlayer.this.mPlayerHandler.sendEmptyMessageDelayed(MSG_TIMER, TIMERCOUNT);
				break;
			// MSG_UIOPENVIDEO marks the refresh button selected and hides replay; MSG_UIVIDEOEND
			// clears the selection.
			case MSG_UIOPENVIDEO:
				WebPlayer.this.mBtReflash.setSelected(true);
				WebPlayer.this.mBtReplay.setVisibility(View.GONE);
				break;
			case MSG_UIVIDEOEND:
				WebPlayer.this.mBtReflash.setSelected(false);
				break;
			// Calls UpdateUI once a second and reschedules itself the same way as MSG_TIMER.
			case MSG_UPDATEUI:
				WebPlayer.this.UpdateUI();
				WebPlayer.this.mPlayerHandler.sendEmptyMessageDelayed(MSG_UPDATEUI, 1000L);
				break;
			default:
				break;
			}
		}
	}
	class OpenInfo {
		int mCmd;
		String m_strUrl;

		OpenInfo(int cmd, String strurl) {
			this.mCmd = cmd;
			this.m_strUrl = strurl;
		}
	}

	/**
	 * Blocks the calling thread for nTime milliseconds; an interrupt ends the wait early, and the
	 * stack trace is printed.
	 */
	void Delay(int nTime) {
		try {
			Thread.sleep(nTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	boolean m_bHasOpenFinish = true;

	void OpenVideo(final String strUrl) {
	}

	/**
	 * When click limiting is on and nClickCount has reached at least 1, both ad containers and the
	 * notice bar are hidden. The ad view and the analytics agent resume either way.
	 */
	protected void onResume() {
		s_bHasDestroy = false;

		this.mbIsActivity = true;

		if ((this.mbIsClickLimited) && (this.nClickCount >= 1)
				&& (this.mBottomGroudLayout != null)
				&& (this.mTopGroudLayout != null)) {
			this.mBottomGroudLayout.setVisibility(View.GONE);
			this.mTopGroudLayout.setVisibility(View.GONE);
			this.mShowMessage.setVisibility(View.GONE);
		}

		if (this.mLocalAdView != null) {
			this.mLocalAdView.OnResume();
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	int nClickCount = 0;
	boolean mbIsClickLimited = false;
}
