/*
 * Plays one camera chosen by the intent's province, city and title. onCreate loads the row, and
 * GetAddr picks how its address is found. Background threads report back through the static
 * OnFetchAddrFinish, which reaches the open screen through mActivity and posts to its main thread;
 * there OnAddr chooses an address and PlayAddr opens it. Camera moves run on a separate looper
 * thread, off the main thread, and a delayed message ends recording. onDestroy clears mActivity,
 * stops recording and quits the control thread.
 */
package com.lorvaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.CamControl;
import com.base.GetVideoAddrThread;
import com.base.GetVideoAddrThread2;
import com.base.LoadCityThread;
import com.base.MyCoder;
import com.base.ReflashCellcomCity;
import com.base.ReflashThreadgpernet;
import com.mobclick.android.MobclickAgent;
import com.talvizo.MyOffer;
import com.talvizo.YoumiAd;
import com.ui.SelectVideoWindow;
import com.ui.localAdView;
import com.valvovio.quanqiu.R;
import com.zennora.player.nativeplayer.NativePlayerSurface;

/**
 * The stream camera screen: finds the camera's address with the thread that fits its row, plays
 * it in NativePlayerSurface, steers the camera, records it and plays the recordings.
 */
public class VideoPlayer extends Activity {
	/**
	 * Message codes for mHandler: end a timed recording, or retry a play that waited for the video
	 * ad.
	 */
	static final int MSG_STOPRECORD = 1;
	static final int MSG_PLAY = 2;

	/**
	 * The screen that address threads report to. A newer screen replaces it, and results that
	 * arrive after it is cleared in onDestroy are dropped.
	 */
	static VideoPlayer mActivity = null;

	NativePlayerSurface mSurface = null;
	TextView mTitleText = null;
	TextView mMessageText = null;
	localAdView mLocalAdView = null;
	SelectVideoWindow mSelectVideoWindow = null;
	videodata mCurVideodata = null;
	String mStrProvince = "";
	String mStrCity = "";
	String mStrTitle = "";
	/**
	 * Last address handed to PlayAddr, used as the camera's address for control; null until
	 * something plays.
	 */
	String m_strPlayAddr = null;
	boolean mbIsRecording = false;
	HandlerThread mControlThread = null;
	Handler mControlHandler = null;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_STOPRECORD)
				StopRecord();
			else if (msg.what == MSG_PLAY)
				PlayAddr((String) msg.obj);
		}
	};

	/**
	 * Where every address thread ends: hands the address to the open screen on its main thread.
	 */
	public static void OnFetchAddrFinish(final videodata data, final String ld, final String hd, int source) {
		// Read once into a local, so the null check and the post use the same screen; source is
		// not used here.
		final VideoPlayer player = mActivity;
		if (player == null)
			return;
		player.mHandler.post(new Runnable() {
			public void run() {
				player.OnAddr(data, ld, hd);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.videoview);
		mSurface = (NativePlayerSurface) findViewById(R.id.nativesurface_view);
		mSurface.Init(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
		mTitleText = (TextView) findViewById(R.id.titleText);
		mMessageText = (TextView) findViewById(R.id.messagetext);

		mStrProvince = getIntent().getStringExtra("province");
		mStrCity = getIntent().getStringExtra("city");
		mStrTitle = getIntent().getStringExtra("title");
		// getVisalString turns missing extras into empty strings, so the title never shows "null".
		mTitleText.setText(wxcs.getVisalString(mStrProvince) + " " + wxcs.getVisalString(mStrCity) + " " + mStrTitle);

		mLocalAdView = new localAdView(this, 0, 0, false);
		((LinearLayout) findViewById(R.id.adView)).addView(mLocalAdView);
		YoumiAd.instance().CreateVideoAd(this, (ViewGroup) findViewById(R.id.videoad));

		mControlThread = new HandlerThread("camcontrol");
		mControlThread.start();
		// Handler on the control thread's looper; posted camera moves run there one at a time, in
		// order.
		mControlHandler = new Handler(mControlThread.getLooper());
		InitButtons();

		// Null when no row matches; GetAddr reports that case.
		mCurVideodata = RtspData.Instance().getVideoData(this, mStrProvince, mStrCity, mStrTitle);
		GetAddr();
	}

	/**
	 * Starts the thread that fits the row: a row of a group reloads its group's list, a page
	 * address is read for its links unless the address read from it is still fresh, a stream
	 * address plays at once.
	 */
	void GetAddr() {
		videodata data = mCurVideodata;
		if (data == null || data.mStrUrl == null) {
			UpdateMessage("找不到该摄像头");
			return;
		}
		UpdateMessage("正在获取视频地址...");
		// A url starting with '#' holds the title of its group row in the same city. The group's
		// type picks the thread that reloads the group's list, and the address arrives later
		// through OnFetchAddrFinish.
		if (data.mStrUrl.indexOf("#") == 0) {
			videodata parent = RtspData.Instance().getVideoData(this, data.mStrProvince, data.mStrCity, data.mStrUrl);
			if (parent == null)
				UpdateMessage("找不到该摄像头");
			else if ("3".equals(parent.mStrVideoType))
				new ReflashCellcomCity(data, null, false).start();
			else if ("2".equals(parent.mStrVideoType))
				new ReflashThreadgpernet(data, null, false).start();
			else
				new LoadCityThread(data.mStrProvince, data.mStrCity, data.mStrTitle, parent.mStrUrl, null).start();
		} else if ("4".equals(data.mStrVideoType) && !IsStoredAddrFresh(data))
			new GetVideoAddrThread(this, data.mStrUrl, data).start();
		else if ("5".equals(data.mStrVideoType) && !IsStoredAddrFresh(data))
			new GetVideoAddrThread2(this, data.mStrUrl, data).start();
		else
			OnAddr(data, data.mStrLDUrl, data.mStrHDUrl);
	}

	/**
	 * A page row's stored address is fresh while it is younger than the configuration's
	 * "reflashtime" seconds, its age measured as WebPlayer.getLastReflashInterval does.
	 */
	boolean IsStoredAddrFresh(videodata data) {
		// With neither stored address there is nothing fresh to play.
		if ((data.mStrHDUrl == null || data.mStrHDUrl.length() <= 0) && (data.mStrLDUrl == null || data.mStrLDUrl.length() <= 0))
			return false;
		// Absolute difference in seconds. For example, a refresh 100 s ago with reflashtime 300
		// gives 100 < 300, so the address is fresh; a limit of 0 makes nothing fresh.
		long nInterval = Math.abs(data.mLastReflashTime - System.currentTimeMillis() / 1000L);
		return nInterval < utility.Instance().getIntPreferencesValue(this, "reflashtime", 0);
	}

	/**
	 * Plays the high quality address when there is one. A thread that found the list current
	 * hands on no row; then the row's stored address plays.
	 */
	void OnAddr(videodata data, String ld, String hd) {
		// Re-reads the row, because the thread may have stored new addresses; if the lookup finds
		// nothing, ld and hd stay as given.
		if (data == null && mCurVideodata != null) {
			data = RtspData.Instance().getVideoData(this, mStrProvince, mStrCity, mStrTitle);
			if (data != null) {
				ld = data.mStrLDUrl;
				hd = data.mStrHDUrl;
			}
		}
		String addr = hd;
		if (addr == null || addr.length() <= 0)
			addr = ld;
		// Falls back to the row's own url only for a direct stream row: not a group member and not
		// a type 4 or 5 page, whose url is not a stream.
		if ((addr == null || addr.length() <= 0) && data != null && data.mStrUrl != null
				&& data.mStrUrl.indexOf("#") != 0 && !"4".equals(data.mStrVideoType)
				&& !"5".equals(data.mStrVideoType))
			addr = data.mStrUrl;
		if (addr == null || addr.length() <= 0) {
			UpdateMessage("找不到该摄像头");
			return;
		}
		PlayAddr(addr);
	}

	/**
	 * Waits for a playing video ad to end, then opens and plays the address.
	 */
	void PlayAddr(String addr) {
		m_strPlayAddr = addr;
		int nDelay = YoumiAd.instance().getPlayDelay();
		// While the ad plays, the same address is retried after the ad's delay in seconds through
		// MSG_PLAY; a zero or negative delay plays at once.
		if (YoumiAd.instance().IsPlaying(false) && nDelay > 0) {
			mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_PLAY, addr), nDelay * 1000);
			return;
		}
		// Closes any earlier stream first. Both open and play count as successful only when they
		// return 0.
		mSurface.close();
		if (mSurface.open(addr) == 0 && mSurface.play(0, -1, -1, -1) == 0)
			UpdateMessage("");
		else
			UpdateMessage("无法播放该视频");
	}

	void UpdateMessage(String message) {
		mMessageText.setText(message);
		// An empty message hides the text view completely.
		mMessageText.setVisibility(message.length() > 0 ? View.VISIBLE : View.GONE);
	}

	String getCameraUrl() {
		// Prefers the address actually playing. Before anything plays it falls back to the row's
		// url, which for a group member is its '#' group title.
		if (m_strPlayAddr != null)
			return m_strPlayAddr;
		return mCurVideodata == null ? null : mCurVideodata.mStrUrl;
	}

	void InitButtons() {
		int[] moves = new int[] { R.id.moveup, R.id.moveleft, R.id.moveright, R.id.movedown };
		for (int i = 0; i < moves.length; i++) {
			// Copied into a final local so each listener keeps its own button id.
			final int id = moves[i];
			findViewById(id).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Move(id);
				}
			});
		}
		findViewById(R.id.record).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mbIsRecording)
					StopRecord();
				else
					StartRecord();
			}
		});
		findViewById(R.id.replay).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ShowSelectWindow(v);
			}
		});
	}

	/**
	 * Camera control needs its licence; without it the points shop is offered.
	 */
	void Move(final int id) {
		// Checked on every press. The negative button opens the points shop, and the positive one
		// only closes the dialog.
		if (!MyCoder.instance().CanControl(this)) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("控制摄像头需要先获得控制权，是否马上获取？")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(VideoPlayer.this, MyOffer.class));
						}
					}).setPositiveButton("以后再说", null).show();
			return;
		}
		// The address is taken on the main thread before posting, so a move uses whatever was
		// playing at the press.
		final String strUrl = getCameraUrl();
		mControlHandler.post(new Runnable() {
			public void run() {
				// Any id other than up, left or right moves down.
				if (id == R.id.moveup)
					CamControl.MoveUp(VideoPlayer.this, strUrl);
				else if (id == R.id.moveleft)
					CamControl.MoveLeft(VideoPlayer.this, strUrl);
				else if (id == R.id.moveright)
					CamControl.MoveRight(VideoPlayer.this, strUrl);
				else
					CamControl.MoveDown(VideoPlayer.this, strUrl);
			}
		});
	}

	/**
	 * Records into the record folder and stops after the second-shot time.
	 */
	void StartRecord() {
		// The file is named by the current time in milliseconds, so recordings sort by when they
		// started.
		String strPath = config.getRecordPath() + "/" + System.currentTimeMillis() + ".mp4";
		if (mSurface.StartRecoder(strPath) != 0) {
			UpdateMessage("无法录像");
			return;
		}
		mbIsRecording = true;
		findViewById(R.id.record).setSelected(true);
		// The second-shot time is in seconds; this delayed MSG_STOPRECORD ends the recording
		// unless the user stops it first.
		mHandler.sendEmptyMessageDelayed(MSG_STOPRECORD, config.Instance().getTimeForSecondShot(this) * 1000);
	}

	void StopRecord() {
		// A pending timed stop is removed first, so an old timer cannot end a later recording.
		mHandler.removeMessages(MSG_STOPRECORD);
		if (!mbIsRecording)
			return;
		mbIsRecording = false;
		mSurface.CancelRecord();
		findViewById(R.id.record).setSelected(false);
	}

	/**
	 * Shows the recordings under the anchor; pressed again while they show, closes them.
	 */
	void ShowSelectWindow(View anchor) {
		// Toggle: the same button closes the window it opened.
		if (mSelectVideoWindow != null && mSelectVideoWindow.isShowing()) {
			mSelectVideoWindow.dismiss();
			return;
		}
		if (mSelectVideoWindow == null)
			mSelectVideoWindow = new SelectVideoWindow(this, null);
		mSelectVideoWindow.Reflah();
		mSelectVideoWindow.SetOnSelectListener(new SelectVideoWindow.OnFileSelect() {
			public int OnFileSelect(String strFile) {
				mSelectVideoWindow.dismiss();
				// Recording stops before the surface switches from the stream to the chosen file.
				StopRecord();
				mSurface.close();
				if (mSurface.open(strFile) == 0)
					mSurface.play(0, -1, -1, -1);
				return 0;
			}
		});
		mSelectVideoWindow.setHeight(120);
		mSelectVideoWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mSelectVideoWindow.showAsDropDown(anchor, 0, 10);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "秒拍时间");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1)
			config.Instance().setSecondForShot(this);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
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
		// Cleared only if it still points here, so a newer screen keeps receiving addresses.
		if (mActivity == this)
			mActivity = null;
		StopRecord();
		mSurface.close();
		mLocalAdView.onDestroy();
		if (mSelectVideoWindow != null)
			mSelectVideoWindow.dismiss();
		YoumiAd.instance().IsPlaying(true);
		// Ends the control looper; moves still queued are dropped.
		mControlThread.quit();
		super.onDestroy();
	}
}
