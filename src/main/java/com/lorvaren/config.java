/*
 * Holds app-wide settings. It resolves the external-storage root once and creates the working
 * folders under it, and it records per-file versions from a remote version.xml in preferences. It
 * also reads or edits several preference-backed values, such as the recording length shown in a
 * seek-bar dialog. Version tracking pairs a published "fVersion:" key with a loaded "LfVersion:"
 * key per file name. NeedFileUpdata compares the two, and SaveLoadFileVersion copies the published
 * value into the loaded one.
 */
package com.lorvaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvovio.quanqiu.R;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class config {
	final String Tag = "config";
	
	static config _config = null;
	
	public static config Instance()
	{
		if (_config == null)
		{
			_config = new config();
		}
		return _config;
	}
	
	/**
	 * Used as is only until getSdcardPath first runs and replaces it.
	 */
	public static String s_strSdcardPath = "/mnt/sdcard/";
	static boolean sbIsInit = false;
	public static String getSdcardPath()
	{
		if (sbIsInit == false)
		{
			File f = Environment.getExternalStorageDirectory();
			// If external storage is missing or not writable, it uses /mnt/sdcard/ when that
			// folder can be listed and /sdcard/ otherwise.
			if (f == null || !f.isDirectory() ||  !f.canWrite() )
			{
				File fsdcard = new File("/mnt/sdcard");
				if (fsdcard == null || fsdcard.listFiles() == null)
				{
					s_strSdcardPath = "/sdcard/";
				}else
				{
					s_strSdcardPath = "/mnt/sdcard/";
				}
			}else
			{
				s_strSdcardPath = f.getAbsolutePath()+"/";
				utility.Log("","s_strSdcardPath "+s_strSdcardPath);
			}
			// Setting the flag before InitDir matters: InitDir calls back into getSdcardPath,
			// which would otherwise recurse without end.
			sbIsInit = true;
			InitDir();
		}

		return s_strSdcardPath;
	}

	/**
	 * A plain file with the same name is deleted first, then one directory level is made with
	 * mkdir, which creates no parents. Any error is silently ignored.
	 */
	public static void MkDir(String dir){
		try{
	        File f2 = new File(dir);
	        if( f2!=null && f2.exists() && !f2.isDirectory())
	        {
	            f2.delete();
	            f2 = new File(dir);
	        }
	        if( f2!=null && (!f2.exists() || !f2.isDirectory()))
	        {
	            f2.mkdir();
	        }    		
		}catch(Exception e )
		{
			
		}
	}
	
	static void InitDir()
	{
		MkDir(getSdcardDir()+"img");
		// videorecord must exist before videorecord/img, because MkDir creates only the last path
		// level.
		MkDir(getSdcardDir()+"videorecord");
		MkDir(getSdcardDir()+"videorecord/img");
	}
	
    public static String getSdcardDir()
    {
    	return getSdcardPath();
    }
    
    public static String getRecordPath()
    {
        // Returned without a trailing slash, unlike getSdcardDir.
        return getSdcardDir()+ "videorecord";
    }	
	
	
	/**
	 * For every vfile element under any configs element, stores its version attribute under
	 * "fVersion:" plus its name attribute. DOM getAttribute gives "" for a missing attribute, so
	 * the length checks skip incomplete entries. Returns -1 on a null reply or any exception.
	 */
	public int readVersionXML(final Activity act)
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			String strUrl = wxcs.s_strServer+ "/xml2/version.xml";
        	String strData = httputility.Instance().getHttpRes(strUrl,true);
        	if (strData == null)
        		return -1;
  			DocumentBuilder builder = factory.newDocumentBuilder();
  			ByteArrayInputStream ism = new ByteArrayInputStream(strData.getBytes());
  			Element root = builder.parse(ism).getDocumentElement();
  			NodeList configs = root.getElementsByTagName("configs");
  			for (int j=0; j< configs.getLength(); j++)
  			{
	  			Element c = (Element)configs.item(j);

  				NodeList strVFiles = c.getElementsByTagName("vfile");
  				for (int i=0;i<strVFiles.getLength();i++)
  				{
  		  			Element vfile = (Element)strVFiles.item(i);
  		  			
  		  			String strFile = vfile.getAttribute("name");
  		  			String version = vfile.getAttribute("version");
  		  			if (strFile != null && strFile.length() >=1
  		  					&& version != null && version.length() >=1)
  		  			{
  		  				SaveFileVersion(act, strFile, version);
  		  			}
  				}
  			}
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	
	public String GetFileVersion(Context context,String FileName)
	{
		String defah = "1.0";
		return utility.Instance().getPreferencesValue(context, "fVersion:"+FileName, defah);
	}
	
	/**
	 * Uses the stored row's URL as the file key. Returns "1.0" when the row or URL is missing, or
	 * else the loaded version, which is "" if it was never saved.
	 */
	public String GetLoadFileVersion(Activity ctx, String province, String city, String title)
	{
		String defah = "1.0";
		videodata data = RtspData.Instance().getVideoData(ctx,province,city, title);
		if (data != null)
		{
			if (data.mStrUrl != null)
				defah = GetLoadFileVersion(ctx, data.mStrUrl);
		}
		
		return defah;
	}
	
	public String GetLoadFileVersion(Context context,String FileName)
	{
		String defah = "";
		
		return utility.Instance().getPreferencesValue(context, "LfVersion:"+FileName, defah);
	}
	public void SaveFileVersion(Context context,String FileName, String version)
	{
		utility.Log(Tag,"SaveFileVersion FileName:"+FileName+" version:"+version);
		utility.Instance().SaveStringPreference(context, "fVersion:"+FileName,version);
	}
	
	public void SaveLoadFileVersion(Context context,String FileName)
	{
		utility.Instance().SaveStringPreference(context, "LfVersion:"+FileName,GetFileVersion(context,FileName));
	}
	boolean NeedFileUpdata(Context context,String FileName)
	{
		boolean bRet = true;
		// Worked case: the loaded value "" against the default published "1.0" gives true, so an
		// update is needed. After SaveLoadFileVersion both are "1.0" and the result is false.
		if ( GetLoadFileVersion(context,FileName).endsWith(GetFileVersion(context, FileName)))
			bRet = false;
		return bRet;
	}
	
	//设置二次抓拍时间
	void setSecondForShot(final Activity activity)
	{
		LayoutInflater inflater = activity.getLayoutInflater();
		final ViewGroup popupView = (ViewGroup)inflater.inflate(R.layout.secondshot,null);
		
		mText = (TextView) popupView.findViewById(R.id.text);
		mSeekBar = (SeekBar) popupView.findViewById(R.id.seek);
		if(mText!=null)
			mText.setText("实时录象"+getTimeForSecondShot(activity)+"秒后自动停止.");
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				if(mText!=null)
					mText.setText("实时录象"+progress+"秒后自动停止.");
			}

			public void onStartTrackingTouch(SeekBar seekBar)
			{
				
			}

			// Releasing the thumb at or below 2 snaps it to 2, matching the lower bound in
			// getTimeForSecondShot.
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				if(mSeekBar !=null)
					if (mSeekBar.getProgress() <= 2)
						mSeekBar.setProgress(2);
			}
		});
		mSeekBar.setProgress(getTimeForSecondShot(activity));
		
		Dialog dialog = new AlertDialog.Builder(activity)
		.setTitle("设置秒拍的时间")
		.setView(popupView)

        .setPositiveButton("ok", new DialogInterface.OnClickListener(){
                
                 public void onClick(DialogInterface dialog, int which) {
               	  // Updates the cached value and the secondforshot preference together; closing
               	  // the dialog any other way leaves both unchanged.
               	  mTimeForSecondShot = mSeekBar.getProgress();

               	  utility.Instance().SaveIntPreference(activity, "secondforshot", mTimeForSecondShot);
             }
            })
		.show();
	}
	
	//定时拍摄时间
	SeekBar mSeekBar = null;
	TextView mText = null;
	
	/**
	 * -1 marks a value not yet read, so the preference is read only once.
	 */
	int mTimeForSecondShot = -1;
	int getTimeForSecondShot(Activity ctx)
	{
		if (mTimeForSecondShot == -1)
		{
			mTimeForSecondShot =utility.Instance().getIntPreferencesValue(ctx, "secondforshot", 10);
		}
		// Clamped to 2..199 on every read: a stored 0 becomes 2, 500 becomes 199, and the default
		// is 10.
		mTimeForSecondShot =Math.max(mTimeForSecondShot, 2);
		mTimeForSecondShot =Math.min(mTimeForSecondShot, 199);
		return mTimeForSecondShot;
	}
	
	boolean IsNeedShowInWxcs(Activity ctx)
	{
		int showmode  = utility.Instance().getIntPreferencesValue(ctx, "showyoumimod", 1);
		// Tests the bit of value 16: the default 1 gives false, while 17 gives true.
		boolean bRet = (showmode&0x010) !=0;
		return bRet;
	}
	
	public boolean IsCloseQQ(Activity ctx)
	{
		return false;
	}
	
	public boolean IsShowQQ(Activity ctx)
	{
		boolean bRet = false;
		int showqqtimes  = utility.Instance().getIntPreferencesValue(ctx, "showqqtimes", 0);
		// The millisecond clock mod 100 gives 0..99, so showqqtimes works as a percentage. With
		// 30, the result is true when the remainder is 0 to 29.
		if(Math.abs(System.currentTimeMillis()%100)<showqqtimes)
		{
			bRet = true;
		}
		
		return bRet;
	}
	
	public int getShowQQTimes(Activity ctx)
	{
		int showqqtimes  = utility.Instance().getIntPreferencesValue(ctx, "showqqtimes", 0);
		return showqqtimes;
	}
	
	boolean IsNeedShowUnder(Activity ctx)
	{
		boolean bRet = false;
		return  bRet;	
	}
	
	void SaveClickAd(Activity ctx)
	{
		int curTime = (int)(System.currentTimeMillis()/1000);
		utility.Instance().SaveIntPreference(ctx, "LastClickTime", curTime);
	}

	boolean IsClickAdTimeOut(Activity ctx)
	{
		int nFreeTime = utility.Instance().getIntPreferencesValue(ctx, "freeday", 10);		
		int nLastTime = utility.Instance().getIntPreferencesValue(ctx, "LastClickTime", 0);
		int curTime = (int)(System.currentTimeMillis()/1000);
		// freeday is multiplied by 3600 seconds: the default 10 gives 36000 s. With no saved
		// click, LastClickTime is 0 and the check reports a timeout.
		return (Math.abs(curTime -nLastTime) > (nFreeTime*3600));
	}
	
	public boolean IsFourceShowQQ(Activity ctx)
	{
		// A null context falls back to the main activity; if that is also null, the answer is
		// false.
		if (ctx == null)
			ctx = wxcs.s_MainActivity;
		if(ctx == null)
			return false;
		int showqqtimes  = utility.Instance().getIntPreferencesValue(ctx, "showqqtimes", 0);
		// True once the showqqtimes preference reaches the app's version code.
		if(showqqtimes >= wxcs.sVersionCode)
			return true;
		return false;
	}
}
