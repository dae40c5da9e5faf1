/*
 * A singleton Android helper that wraps default SharedPreferences access, runs two background
 * loading jobs behind progress dialogs, turns a downloaded config XML into a list of stream
 * descriptors and stored settings, and shows upgrade and plugin-download dialogs. readConfigXML
 * fills mRtspList and mConfigure, and LoadXml then reads both to decide whether to load and which
 * files to pass to RtspData. Both loaders skip work if they ran within the last hour, using a
 * seconds timestamp kept in preferences, unless DEBUG_MODE is below 4. When a loader finishes, it
 * either calls a one-shot LoadCallBack or sends a message to wxcs.mMainHandler: 1 for the XML
 * loader, 2 for the HTTP loader.
 */
package com.lorvaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvovio.quanqiu.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class utility {
	
	/**
	 * Compared with mConfigure.mVinvalid in IsNeedForceUpdate; if the server sends 1.10, then 1.08
	 * < 1.10 and an update is forced.
	 */
	public static double VERSION = 1.08;	
	
	/**
	 * Defaults to 4, which silences Log and keeps the hourly throttles on; the static block drops
	 * it to 0 when a marker file exists.
	 */
	public static int DEBUG_MODE = 4;
	
	// a "debug" marker file on the device turns on verbose logging
	static {
		File checkfile = new File("/sdcard/spjt/debug"); 
		// The paths are checked in order and the first that exists wins; a later path is tried
		// only when the earlier ones are absent.
		if(checkfile!=null && checkfile.exists()){
			DEBUG_MODE=0;
		}else{
			checkfile = new File("/mnt/sdcard/spjt/debug"); 
			if(checkfile!=null && checkfile.exists()){
				DEBUG_MODE=0;
			}else{
				checkfile = new File("/data/data/spjt/debug"); 
				if(checkfile!=null && checkfile.exists()){
					DEBUG_MODE = 0;
				}
			}
		}
	}
	
	
	
	
	/**
	 * Called at most once per load from inside the loader's RunThread runnable; the shown code
	 * ignores the returned int.
	 */
	interface LoadCallBack{
		int OnFinish();
	}
	
	/**
	 * Creates the instance lazily on first call; the private constructor means every caller shares
	 * one mActivity, mConfigure and mRtspList.
	 */
	public static utility Instance(){
		if(_instanceUtility==null){
			_instanceUtility = new utility();
		}
		return _instanceUtility;
	}
	
	
	private utility(){
	}
	
	/**
	 * Every preference helper falls back to this activity when passed a null ctx; until it is set,
	 * those helpers save nothing and return their defaults.
	 */
	void setActivity(Activity ctx){
		mActivity = ctx;
	}
	
	
	/**
	 * A null ctx falls back to mActivity; if both are null the write is dropped without notice.
	 * commit writes synchronously before returning.
	 */
	public void SaveFloatPreference(Context ctx,String key, Float value){
		if(ctx==null)
			ctx = mActivity;
		if(ctx==null) return;
		SharedPreferences mySharedPreferences= 
       		 PreferenceManager.getDefaultSharedPreferences(ctx); 
		SharedPreferences.Editor myeditor=mySharedPreferences.edit();
		myeditor.putFloat(key, value);
		myeditor.commit();
	}
	
	/**
	 * With no usable context, returns defaultvalue without touching storage.
	 */
	public Float getFloatPreferencesValue(Context ctx,String key,Float defaultvalue){
		if(ctx==null)
			ctx = mActivity;
		if(ctx==null) return defaultvalue;
		SharedPreferences mySharedPreferences= 
       		 PreferenceManager.getDefaultSharedPreferences(ctx); 
		Float res= mySharedPreferences.getFloat(key, defaultvalue);
        return res;
	}
	
	public void SaveStringPreference(Context ctx,String key, String value){
		if(ctx==null)
			ctx = mActivity;
		if(ctx==null) return;
		SharedPreferences mySharedPreferences= 
       		 PreferenceManager.getDefaultSharedPreferences(ctx); 
		SharedPreferences.Editor myeditor=mySharedPreferences.edit();
		myeditor.putString(key, value);
		myeditor.commit();
	}
	
	/**
	 * defaultvalue may be null; forceUpdata and downloadTplayerapk rely on that to detect a
	 * missing URL.
	 */
	public String getPreferencesValue(Context ctx,String key,String defaultvalue){
		if(ctx==null)
			ctx = mActivity;
		if(ctx==null) return defaultvalue;
		SharedPreferences mySharedPreferences= 
       		 PreferenceManager.getDefaultSharedPreferences(ctx); 
		String res= mySharedPreferences.getString(key, defaultvalue);
        return res;
	}
	
	public void SaveIntPreference(Context ctx,String key, int value){
		if(ctx==null)
			ctx = mActivity;
		if(ctx==null) return;
		SharedPreferences mySharedPreferences= 
       		 PreferenceManager.getDefaultSharedPreferences(ctx); 
		SharedPreferences.Editor myeditor=mySharedPreferences.edit();
		myeditor.putInt(key, value);
		myeditor.commit();
	}
	
	/**
	 * The Boolean read from preferences is unboxed into the primitive return type.
	 */
	public boolean getBoolPreferencesValue(Context ctx,String key,Boolean defaultvalue){
		if(ctx==null)
			ctx = mActivity;
		if(ctx==null) return defaultvalue;
		SharedPreferences mySharedPreferences= 
       		 PreferenceManager.getDefaultSharedPreferences(ctx); 
		Boolean res= mySharedPreferences.getBoolean(key, defaultvalue);
        return res;
	}
	
	public void SaveBoolPreference(Context ctx,String key, Boolean value){
		if(ctx==null)
			ctx = mActivity;
		if(ctx==null) return;
		SharedPreferences mySharedPreferences= 
       		 PreferenceManager.getDefaultSharedPreferences(ctx); 
		SharedPreferences.Editor myeditor=mySharedPreferences.edit();
		myeditor.putBoolean(key, value);
		myeditor.commit();
	}
	
	/**
	 * Reads the timestamps and counters the loaders and readConfigXML store as ints.
	 */
	public int getIntPreferencesValue(Context ctx,String key,int defaultvalue){
		if(ctx==null)
			ctx = mActivity;
		if(ctx==null) return defaultvalue;
		SharedPreferences mySharedPreferences= 
       		 PreferenceManager.getDefaultSharedPreferences(ctx); 
		int res= mySharedPreferences.getInt(key, defaultvalue);
        return res;
	}
	
	/**
	 * Posts to the bar's own queue so worker threads can call this; view changes must run on the
	 * UI thread.
	 */
	void ReflashProgress(final ProgressBar bar,final int nProgress){
		bar.post(new Runnable() {
			public void run() {
				bar.setProgress(nProgress);
			}
		});
		
	}
	
	/**
	 * Interrupts only the HTTP loader; the XML loader's thread is not kept in a field, so it
	 * cannot be reached here.
	 */
	public int OnDestroy()
	{
		if(mUpdateHttp!=null){
			if(!mUpdateHttp.isInterrupted()){
				mUpdateHttp.interrupt();
			}
		}
		return 0;
	}
	
	/**
	 * Returns 0 when skipped and 1 once the worker starts. With a stored time of 1000, a run at
	 * 4000 is skipped (3000 < 3600) and a run at 4700 proceeds; Math.abs also skips stored times
	 * up to an hour in the future.
	 */
	public int LoadHttp(final Activity activity,LoadCallBack CallBack){
		int nLast = Instance().getIntPreferencesValue(activity, "lastLoadHttp", 0);
		int curTime = (int) (System.currentTimeMillis()/1000);
		if(Math.abs(curTime - nLast) <3600 && DEBUG_MODE>=4){
			return 0;
		}
		// The timestamp is saved before the work, so a load that fails or is interrupted still
		// counts toward the hour.
		Instance().SaveIntPreference(activity, "lastLoadHttp", curTime);
		// Cleared after its one OnFinish call; if it is null, message 2 goes to the main handler
		// instead.
		mLoadHttpCallBack = CallBack;
		ViewGroup view = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.update, null);
    	final ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.ProgressBar01);
    	CheckBox checkbox = (CheckBox) view.findViewById(R.id.CheckBox01);
    	// The shared update layout has a checkbox that neither loader uses, so it is hidden.
    	checkbox.setVisibility(View.GONE);
    	progressBar.setMax(100);    	
    	// Set before the worker starts; the OK button or cancel clears it, and after that the
    	// worker skips progress updates and dismiss.
    	m_bIsLoadHttpDlgOn = true;
    	final AlertDialog dlg = new AlertDialog.Builder(activity)      
        .setTitle("正在更新...")
        .setView(view)         
        .setPositiveButton("ok",new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which) {
        			m_bIsLoadHttpDlgOn = false;
            	}
        	})  
        .setOnCancelListener(new DialogInterface.OnCancelListener(){
				public void onCancel(DialogInterface dialog) {
					m_bIsLoadHttpDlgOn = false;
				}
        	})   
        .show();
    	
    	
		// The worker runs cellcomHuNan initialisation first, then sets progress to 60 and then
		// 100, so the bar moves in two jumps rather than tracking real progress.
		mUpdateHttp = new RunThread(new Runnable() {

			public void run() {
				cellcomHuNan.Instance().Init(activity);
				cellcomHuNan.Instance().InitCity(activity, false,null);
				if(m_bIsLoadHttpDlgOn){
					ReflashProgress(progressBar,60);
				}

				if(m_bIsLoadHttpDlgOn){
					ReflashProgress(progressBar,100);
					dlg.dismiss();
				}
				if(mLoadHttpCallBack!=null){
					mLoadHttpCallBack.OnFinish();
					mLoadHttpCallBack = null;
				}
				else{
			        wxcs.mMainHandler.sendEmptyMessage(2);
				}
				// Clearing the field lets OnDestroy skip a thread that has already finished.
				mUpdateHttp = null;
			}
			
    	});
		mUpdateHttp.start();
        return 1;
	}
	
	/**
	 * Returns 0 without loading when a callback from an earlier call is still pending, when remote
	 * mode has nothing new in mRtspList, or when the last read was under an hour ago and
	 * DEBUG_MODE is 4 or more. Returns 1 once the worker starts.
	 */
	public int LoadXml(final Activity activity,LoadCallBack CallBack){
		if(mLoadXmlCallBack!=null){
			return 0;
		}
		// mRtspList holds only entries whose version changed, so in remote mode readConfigXML must
		// run first; an empty list means there is nothing to fetch.
		if(!mConfigure.mloadFromLocal && mRtspList.size() <=0){
			return 0;
		}
		int nLast = Instance().getIntPreferencesValue(activity, "lastReadTime", 0);
		int curTime = (int) (System.currentTimeMillis()/1000);
		// The empty branch means "proceed". With a stored time of 1000, a run at 4600 gives 3600
		// and continues, while a run at 2000 gives 1000 and returns 0.
		if(curTime - nLast >=3600 || curTime - nLast <=-3600 || DEBUG_MODE<4){
			
		}
		else{
			return 0;
		}
		mLoadXmlCallBack = CallBack;
		ViewGroup view = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.update, null);
    	final ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.ProgressBar01);
    	CheckBox checkbox = (CheckBox) view.findViewById(R.id.CheckBox01);
    	checkbox.setVisibility(View.GONE);
    	progressBar.setMax(100);    	

    	// The dialog cannot be cancelled, so only the worker dismisses it; the static flag is
    	// raised right after show.
    	final AlertDialog dlg = new AlertDialog.Builder(activity)      
        .setTitle("正在加载摄像头...")
        .setView(view)         
        .setCancelable(false)
        .show();
    	m_bIsLoadXmlDlgOn = true;
		new RunThread(new Runnable() {

			public void run() {
				// This timestamp is stored when the worker starts, not when it finishes.
				int curTime = (int) (System.currentTimeMillis()/1000);
				Instance().SaveIntPreference(activity, "lastReadTime", curTime);
		        AssetManager am = activity.getAssets();  
		        try { 
		        	String strBaseUrl = wxcs.s_strServer+"/xml2/";
		        	// Local mode opens bundled assets named rtsp1.xml up to rtsp(mRscount-1).xml.
		        	// With mRscount 5, progress steps through 20, 40, 60 and 80, then reaches 100
		        	// after the loop.
		        	if(mConfigure.mloadFromLocal){
		        		for(int i=1;i<mConfigure.mRscount;i++){
	        				String strFile = "rtsp"+i+".xml";
	        			    InputStream stream = am.open(strFile);
	        				RtspData.Instance().readXML(activity,stream,strFile,false,null);
	        				if(m_bIsLoadXmlDlgOn){
	        					ReflashProgress(progressBar,i*100/mConfigure.mRscount);
	        				}
		        		}
		        	}
		        	else{
		        		// Remote mode fetches each entry from the server's xml2 directory and
		        		// passes its version to readXML; entries missing a name or version, and
		        		// null responses, are skipped without notice. With 4 entries, progress
		        		// shows 0, 25, 50 and 75, then 100.
		        		for(int i=0;i<mRtspList.size();i++){
	        				RtspInfo info = mRtspList.get(i);
	        				if(info!=null && info.mStrUrl!=null && info.mVersion!=null){
		        				String strFile = info.mStrUrl;
		        				Log("","test:"+" LoadXml para:"+strFile);
		        				String strUrl = strBaseUrl+strFile;	        				
		        				String httpRes = httputility.Instance().getHttpRes(strUrl, true);
	        				    if(httpRes!=null){
	        				    	// getBytes uses the platform default charset to turn the
	        				    	// response back into bytes for the parser.
	        				    	InputStream stream = new ByteArrayInputStream(httpRes.getBytes());
	        						RtspData.Instance().readXML(activity,stream,strFile,true,info.mVersion);
	        				    }
	        				}
	        				if(mRtspList.size()>=1 && m_bIsLoadXmlDlgOn){
	        					ReflashProgress(progressBar,i*100/mRtspList.size());
	        				}
		        		}
		        	}
					if(m_bIsLoadXmlDlgOn){
						ReflashProgress(progressBar,100);
						dlg.dismiss();
					}

					if(mLoadXmlCallBack!=null){
						mLoadXmlCallBack.OnFinish();
						mLoadXmlCallBack = null;
					}
					else{
				        wxcs.mMainHandler.sendEmptyMessage(1);
					}        
				   
				}catch (IOException e) {  
					e.printStackTrace();
					dlg.dismiss();
					if(mLoadXmlCallBack!=null){
						mLoadXmlCallBack.OnFinish();
						mLoadXmlCallBack = null;
					}
					else{
				        wxcs.mMainHandler.sendEmptyMessage(1);
					}        
				}  
				
			}
        	
        }).start();
		return 1;

	}
	
	/**
	 * mLibDownloader starts as null and must be assigned before this is called. The progress
	 * listener stays attached until the user presses OK or cancels.
	 */
	public void showUpdata1(final Activity activity){
    	
    	ViewGroup view = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.update, null);
    	final ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.ProgressBar01);
    	final TextView textView = (TextView)view.findViewById(R.id.TextView01);
    	CheckBox checkbox = (CheckBox) view.findViewById(R.id.CheckBox01);
    	checkbox.setVisibility(View.GONE);
    	progressBar.setMax(100);
    	mLibDownloader.setOnProgress(new DownloadThread.OnProgress() {
			public void OnFinish(final int total,final int finish) {
				// Skips updates where bytes arrived but the total is unknown, so the percentage
				// never divides by zero. With total 200 and finish 50, the bar shows 25 and the
				// text "50/200"; a finish of -1 or 0 shows the network error text.
				if(total<=0&&finish>0) return;
				progressBar.post(new Runnable() {
					public void run() {
						if(finish==-1 || finish == 0){
							textView.setText("connect to server error! check you network please.");
						}
						else{
							progressBar.setProgress(100*finish/total);
							textView.setText(""+finish+"/"+total);
						}
					}
				});
			}
    	});	
    	new AlertDialog.Builder(activity)      
        .setTitle("正在加载摄像头...")
        .setView(view)         
        .setPositiveButton("ok",new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
        		mLibDownloader.setOnProgress(null);
        		}
        	})  
        	
        .setOnCancelListener(new DialogInterface.OnCancelListener(){
			public void onCancel(DialogInterface dialog) {
				mLibDownloader.setOnProgress(null);
			}
        	})  
        .show();


	}
	
	DownloadThread mLibDownloader=null;
    Activity mActivity=null;
    static utility _instanceUtility=null;
    /**
     * The loaders set these one-shot callbacks and clear them after calling OnFinish; a non-null
     * XML callback also blocks a second LoadXml.
     */
    LoadCallBack mLoadXmlCallBack = null;
    LoadCallBack mLoadHttpCallBack = null;
    static boolean m_bIsLoadXmlDlgOn = false;
    RunThread  mUpdateHttp = null;
    boolean m_bIsLoadHttpDlgOn = false;
    LoadCallBack mLoadCityCallBack = null;
    boolean m_bIsLoadCityDlgOn = false;
    
    /**
     * Holds defaults used until readConfigXML overwrites some of them from "para" entries: the
     * count, free-day value, the boolean set from "youmi", package version and minimum valid
     * version.
     */
    class Configure{
    	int mRscount = 5;
    	int mFreeDay = 1;
    	boolean mshowYoumi = true;
    	boolean mshowBaidu = true;
    	boolean mloadFromLocal = false;
    	boolean mshowQQ = false;
    	double mLastPkgversion = 1.0;
    	String mStrPkgurl = "";
    	double mVinvalid = 0.9;
    	
    }
    
    Configure mConfigure = new Configure();
    
	/**
	 * Saves four fields under keys prefixed "config:", kept separate from the unprefixed keys that
	 * readConfigXML writes.
	 */
	void SaveConfig(Activity ctx){
    	SaveIntPreference(ctx, "config:mRscount", mConfigure.mRscount);
    	SaveIntPreference(ctx, "config:mFreeDay", mConfigure.mFreeDay);
    	SaveStringPreference(ctx, "config:mStrPkgurl", mConfigure.mStrPkgurl);
    	SaveBoolPreference(ctx, "config:mshowYoumi", mConfigure.mshowYoumi);
    }
    
    /**
     * One entry from the config XML; mStrUrl is a file name relative to the server's xml2
     * directory, not a full URL.
     */
    class RtspInfo{
    	String mStrUrl;
		String mVersion;
    }
    
    List<RtspInfo> mRtspList = new ArrayList<RtspInfo>();
    
    /**
     * Returns 0 on success and -1 if both URLs fail or any exception occurs. The first URL is
     * built from the package name with its dots removed plus sVersion2, so "a.b.c" with "3" gives
     * "/xml2/abc3.xml"; if that fails, the generic "config" URL is tried.
     */
    public int readConfigXML(Activity ctx)
    {
    	DocumentBuilderFactory factory = 
            DocumentBuilderFactory.newInstance();
		try {
			String strUrl = wxcs.s_strServer+"/xml2/"+wxcs.sStrpkgName.replace(".", "")+wxcs.sVersion2+".xml";
			String httpRes = httputility.Instance().getHttpRes(strUrl, true);
			if(httpRes==null){
				strUrl = wxcs.s_strServer+"/xml2/config"+wxcs.sVersion+".xml";
				httpRes = httputility.Instance().getHttpRes(strUrl, true);
				if(httpRes==null){
					return -1;
				}
			}
		    DocumentBuilder builder = factory.newDocumentBuilder();
		    InputStream stream = new ByteArrayInputStream(httpRes.getBytes());
			
            Document dom = builder.parse(stream);      
            // The list is cleared only after a download and parse succeed, so a failed fetch keeps
            // the previous list.
            mRtspList.clear();
            Element root = dom.getDocumentElement();
            // Entries in the "more", "tuijian" and "load" groups are handled the same way. An
            // entry is queued only when its version differs from the one stored under "<name>
            // version"; a never-seen name reads "" and is queued unless its version attribute is
            // also empty.
            NodeList rtsps = root.getElementsByTagName("more");
            for(int j=0;j<rtsps.getLength();j++){
            	RtspInfo info = new RtspInfo();
            	Element rtsp = (Element)rtsps.item(j);
				info.mStrUrl = rtsp.getAttribute("name");
				info.mVersion =rtsp.getAttribute("version");
				String lastVersion = Instance().getPreferencesValue(ctx, info.mStrUrl+" version", "");
				if(!lastVersion.equals(info.mVersion)){
					mRtspList.add(info);
					Log("","test: ReadConfig rtsp:"+info.mStrUrl);
				}
            }
            rtsps = root.getElementsByTagName("tuijian");
            for(int j=0;j<rtsps.getLength();j++){
            	RtspInfo info = new RtspInfo();
            	Element rtsp = (Element)rtsps.item(j);
				info.mStrUrl = rtsp.getAttribute("name");
				info.mVersion =rtsp.getAttribute("version");
				String lastVersion = Instance().getPreferencesValue(ctx, info.mStrUrl+" version", "");
				if(!lastVersion.equals(info.mVersion)){
					mRtspList.add(info);
					Log("","test: ReadConfig rtsp:"+info.mStrUrl);
				}
            }
            rtsps = root.getElementsByTagName("load");
            for(int j=0;j<rtsps.getLength();j++){
            	RtspInfo info = new RtspInfo();
            	Element rtsp = (Element)rtsps.item(j);
				info.mStrUrl = rtsp.getAttribute("name");
				info.mVersion =rtsp.getAttribute("version");
				String lastVersion = Instance().getPreferencesValue(ctx, info.mStrUrl+" version", "");
				if(!lastVersion.equals(info.mVersion)){
					mRtspList.add(info);
					Log("","test: ReadConfig rtsp:"+info.mStrUrl);
				}
            }
            // A failing Integer.parseInt or Double.parseDouble jumps to the catch and returns -1,
            // skipping the remaining paras; values saved before the failure stay saved.
            NodeList paras = root.getElementsByTagName("para");
            for(int j=0;j<paras.getLength();j++){
            	Element rtsp = (Element)paras.item(j);
				String name = rtsp.getAttribute("name");
				String value =rtsp.getAttribute("value");
				Log("","test: ReadConfig para:"+name+" "+value);
				if(name.equals("rscount")){
					mConfigure.mRscount = Integer.parseInt(value);
				}
				else if(name.equals("freeday")){
					mConfigure.mFreeDay = Integer.parseInt(value);
					SaveIntPreference(ctx, "freeday", mConfigure.mFreeDay);
				}
				else if(name.equals("youmi")){
					// endsWith("1") makes both "1" and "11" true; the value is also stored as an
					// int, so a value that is not a number ends the whole parse.
					mConfigure.mshowYoumi = value.endsWith("1");
					SaveIntPreference(ctx, "showyoumimod", Integer.parseInt(value));
				}
				else if(wxcs.sbIsHimarket && name.equals("baidu")){
					SaveIntPreference(ctx, "showddrate", Integer.parseInt(value));
					SaveBoolPreference(ctx, "showbaidu", value.endsWith("1"));
				}
				else if(wxcs.sbIsNormal && name.equals("nbaidu")){
					SaveIntPreference(ctx, "showddrate", Integer.parseInt(value));
					SaveBoolPreference(ctx, "showbaidu", value.endsWith("1"));
				}
				else if(!wxcs.sbIsHimarket && !wxcs.sbIsNormal && name.equals("gbaidu")){
					SaveIntPreference(ctx, "showddrate", Integer.parseInt(value));
					SaveBoolPreference(ctx, "showbaidu", value.endsWith("1"));
				}
				else if(name.equals("tengxun")){
					SaveIntPreference(ctx, "showqqtimes", Integer.parseInt(value));
				}
				else if(name.equals("maxadinter")){
					SaveIntPreference(ctx, "maxadinter", Integer.parseInt(value));
				}
				else if(name.equals("domoonly")){
					SaveIntPreference(ctx, "domoonly", Integer.parseInt(value));
					// RtspData is re-initialised right after the new value is saved.
					RtspData.Instance().init(ctx);
				}
				else if(name.equals("freecon")){
					SaveIntPreference(ctx, "freecon", Integer.parseInt(value));
				}
				else if(wxcs.sbIsHimarket && name.equals("freeopen")){
					SaveIntPreference(ctx, "freeopen", Integer.parseInt(value));
				}
				else if(!wxcs.sbIsHimarket && name.equals("gfreeopen")){
					SaveIntPreference(ctx, "gfreeopen", Integer.parseInt(value));
				}
				else if(name.equals("pkgversion")){
					mConfigure.mLastPkgversion = Double.parseDouble(value);
					SaveStringPreference(ctx, "lastpkgversion", value);
				}
				else if(name.equals("pkgurl")){
					// These three URLs come from the element's text rather than its value
					// attribute; with no text, an empty string is saved.
					String url = getElementValue(rtsp);
					SaveStringPreference(ctx, "pkgurl", url);
				}
				else if(name.equals("hiurl")){
					String url = getElementValue(rtsp);
					SaveStringPreference(ctx, "hiurl", url);
				}
				else if(name.equals("gfanurl")){
					String url = getElementValue(rtsp);
					SaveStringPreference(ctx, "gfanurl", url);
				} 
				else if(name.equals("vinvalid")){
					mConfigure.mVinvalid = Double.parseDouble(value);
					SaveStringPreference(ctx, "vinvalid", value);
				}
				else if(name.equals("appoffer")){
					SaveBoolPreference(ctx, "hasappoffer", value.endsWith("1"));
				}
				else if(name.equals("show1")){
					SaveStringPreference(ctx, "showmessage1", value);
				}
				else if(name.equals("show2")){
					SaveStringPreference(ctx, "showmessage2", value);
				}
				else if(name.equals("show3")){
					SaveStringPreference(ctx, "showmessage3", value);
				}
				else if(name.equals("reflashtime")){
					SaveIntPreference(ctx, "reflashtime", Integer.parseInt(value));
				}
				else if(name.equals("tplayerurl") && rtsp.getFirstChild()!=null){	
					value = rtsp.getFirstChild().getNodeValue();
					SaveStringPreference(ctx, "tplayerurl", value);
				}
				else if(name.equals("viliadpkg")){
					SaveStringPreference(ctx, "viliadpkg", value);
				}
				else if(name.contains("myapp")){
					SaveStringPreference(ctx, name, value);
					int installtime = Instance().getIntPreferencesValue(ctx, "installtime", 0);
					if(installtime==0){
						Instance().SaveIntPreference(ctx, "installtime", (int) (System.currentTimeMillis()/1000));
					}
				}
            }
	    }catch (Exception e) {
	    	return -1;
	    }
	    return 0;
	}
    
    /**
     * Returns "" when the element is null or empty; only the first child is read, so for mixed
     * content only the text before the first nested element is returned.
     */
    String getElementValue(Element in){
    	String res = "";
    	
    	if(in!=null && in.getFirstChild()!=null){	
			res = in.getFirstChild().getNodeValue();
		}
    	return res;
    }
    
    /**
     * true when this build is older than the minimum valid version from the server; with the
     * default 0.9, 1.08 is not forced.
     */
    boolean IsNeedForceUpdate()
    {
    	return (VERSION<mConfigure.mVinvalid);
    }

    /**
     * Logs only when DEBUG_MODE is 3 or less, so output stays silent by default and turns on once
     * a marker file sets it to 0.
     */
    public static void Log(String tag,String message){
    	if(DEBUG_MODE<=3){
    		Log.v(tag,message);
    	}
    	return ;
    }
	
	/**
	 * The dialog has only an OK button. A stored pkgurl is used only if it contains "http:", so a
	 * value starting "https:" is replaced by the server's fallback apk path.
	 */
	void forceUpdata(final Activity activity){
			new AlertDialog.Builder(activity)                      
			.setTitle("版本过旧，请升级，谢谢")
			.setPositiveButton("ok", new DialogInterface.OnClickListener(){
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
					String strUrl = getPreferencesValue(activity, "pkgurl", null);
					if(strUrl==null || strUrl.contains("http:")==false){
						strUrl = wxcs.s_strServer+"/apk/spjt.apk";
					}
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(strUrl));
					activity.startActivity(intent); 
	            }
			})    	
	        .show();
	}
	
	/**
	 * The first button uses the stored tplayerurl if it contains "http", otherwise a built-in
	 * address, and rewrites a leading "http:" to "https:". If no app can open the link,
	 * startActivity throws and the plain-text fallback dialog is shown instead.
	 */
	void downloadTplayerapk(final Activity activity){
	new AlertDialog.Builder(activity)                      
	.setTitle("插件安装")
	.setMessage("您还没安装tplayer插件，需要先下载并安装该插件才能观看摄像头视频。")
	.setPositiveButton("下载地址1", new DialogInterface.OnClickListener(){
        @Override
        public void onClick(DialogInterface dialog, int which) {
				String strUrl = getPreferencesValue(activity, "tplayerurl", null);
				Log("", "tplayerurl "+strUrl);
				if(strUrl==null || strUrl.contains("http")==false){
					strUrl = "https://wap.nj.gov.cn/njwap/TemobiPlayer_signed.apk";
				}
				strUrl = strUrl.replaceFirst("^http:", "https:");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(strUrl));
				try{
					activity.startActivity(intent); 
				}catch(Exception e){
					downloadTplayerapk2(activity);
				}
        }
	})    
	.setNeutralButton("下载地址2", new DialogInterface.OnClickListener(){
        @Override
        public void onClick(DialogInterface dialog, int which) {
			String strUrl = "https://lanplayer.googlecode.com/svn/trunk/apk/TemobiPlayer.apk";
			Log("", "tplayerurl "+strUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(strUrl));
			try{
				activity.startActivity(intent); 
			}catch(Exception e){
				downloadTplayerapk2(activity);
			}
        }
	})  
	.setNegativeButton("以后再说", null)  
    .show();
	}
	
	/**
	 * Shows the download address as text so the user can copy it when no app can open the link.
	 */
	void downloadTplayerapk2(final Activity activity){
		new AlertDialog.Builder(activity)                      
		.setTitle("插件安装")
		.setMessage("您还没安装tplayer插件，需要先下载并安装该插件才能观看摄像头视频。下载地址:https://lanplayer.googlecode.com/svn/trunk/apk/TemobiPlayer.apk")
		.setNegativeButton("确定", null)  
	    .show();
	}
	
	/**
	 * Returns the rows for the given province and city whose citytype is "3" or "2", one per title
	 * through the GROUP BY; no match gives an empty list. managedQuery ties the cursor to the
	 * activity's lifecycle.
	 */
	public List<videodata> getCity(Activity ctx,String strPronvince,String strCity) {
		String[] projection = new String[] { "url", "title", "citytype"};
		// the selection closes and reopens parentheses so a GROUP BY clause can be appended
		String where = "0 = 0) AND (citytype = ? OR citytype = ?) " +
		"AND (province = ?) AND (city =?) GROUP BY " +
		" (title";
		List<videodata> lstString = new ArrayList<videodata>();
		videodata info = new videodata();
		String[]selectionArgs = new String[]{"3","2",strPronvince,strCity};
		final Cursor cursor =
		        ctx.managedQuery(wxcsProvider.CONTENT_URI, projection, where, selectionArgs, null);
		while(cursor.moveToNext()){
			info = new videodata();
			info.mStrTitle = cursor.getString(cursor.getColumnIndex("title"));
			info.mStrVideoType = cursor.getString(cursor.getColumnIndex("citytype"));
			info.mStrUrl = cursor.getString(cursor.getColumnIndex("url"));
			lstString.add(info);
		}
		
		return lstString;
	
	}
	
    /**
     * 3725 seconds gives 1 hour, 2 minutes and 5 seconds, formatted "1:02:05"; 125 seconds has no
     * hours and becomes "02:05".
     */
    public static String getFormatTime(int totalSeconds) {
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, 
                seconds).toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
    
    }
    
}
