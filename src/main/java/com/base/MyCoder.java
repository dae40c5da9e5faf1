/*
 * Issues and checks three device-bound keys that are kept in shared preferences through utility: a
 * time key, a city-count key and a control key. Each issuing method (getKey, getFreeCity,
 * gotControl) saves the device ID, the current Unix second and a count under its own prefix. It
 * then saves the digest of "wxcskey" + ID + time + count. Each checking method rebuilds that
 * string from the saved parts and compares its digest with the saved one. The checkers call init
 * first, which can set coderv and so turn on the device-ID match.
 */
package com.base;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.cellcom.MD5;
import com.lorvaren.utility;

import java.security.NoSuchAlgorithmException;

public class MyCoder {
	/**
	 * Holds the one shared instance, which instance() creates on its first call.
	 */
	static MyCoder _instance = null;

	public static MyCoder instance() {
		if (_instance == null) {
			_instance = new MyCoder();
		}
		return _instance;
	}
	/**
	 * Set by the first init call, so the preference check in init runs once per instance.
	 */
	boolean bIsinit = false; 
	

	/**
	 * Native digest from the library loaded in the static block. The issuing methods use it unless
	 * bIsLoadlibError is set; isKeyValid, getFreeCitys and getFreeControl call it directly.
	 */
	native String Encode(String strIn);
	/**
	 * Returns the MD5 digest of the input through MD5.MD5Encode. If MD5 is unavailable, the stack
	 * trace is printed and the preset string is returned instead.
	 */
	String Encode2(String strIn)
	{
		String strReal = "dsadjkjdsaiuudsada";
		try {
			strReal = MD5.MD5Encode(strIn);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return strReal;
	}
	public boolean isWapsValid()
	{
		return false;
	}
	/**
	 * Issues a key for months 30-day periods and stores it as keyvalue for isKeyValid to
	 * recompute. Example: ID 1234567890123456, time 1000 and months 3 digest
	 * "wxcskey123456789012345610003". Returns 0.
	 */
	public int getKey(Activity ctx,int months) {
		String strImei = getDeviceID(ctx);
		// Seconds since the epoch, cast to int; every reader of keytime uses the same unit, so
		// stored times compare directly.
		int nnow = (int) (System.currentTimeMillis() / 1000);
		utility.Instance().SaveStringPreference(ctx, "keyimei", strImei);
		utility.Instance().SaveIntPreference(ctx, "keytime", nnow);
		utility.Instance().SaveIntPreference(ctx, "keymonths", months);
		String strkey = "wxcskey" + strImei + nnow + months; 
		String strEncodestr = null;
		if(bIsLoadlibError)
		{
			strEncodestr = Encode2(strkey);
		}else
		{
			strEncodestr = Encode(strkey);
		}
		utility.Instance().SaveStringPreference(ctx,
				"keyvalue", strEncodestr);
		return 0;
	}
	
	/**
	 * When true, the issuing methods digest with Encode2 instead of Encode.
	 */
	static boolean bIsLoadlibError = false;
	static {
		try {
			// Loads the native library behind Encode once, when the class is initialised.
			System.loadLibrary("http");
			utility.Log("", "System.loadLibrary(http)");
		} catch (Exception e) {
			bIsLoadlibError = true;
		}
		bIsLoadlibError = false;
	}

	/**
	 * Last SIM serial that getDeviceID accepted; a later fallback leaves it unchanged.
	 */
	static String mStrimei = "";

	/**
	 * Returns the SIM serial when it has at least 10 characters, the fixed 16-digit fallback
	 * otherwise, and "" for a null context. Example: a null or 8-character serial gives
	 * 1234567890123456, so all such devices share that ID.
	 */
	public static String getDeviceID(Context ctx) {
		if (ctx == null)
			return "";
		// 获取电话服务
		TelephonyManager localTelephonyManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (localTelephonyManager != null) {
			String subscriberid = localTelephonyManager.getSubscriberId();
		}

		String strSimid = "";
		// 获取当前的电话信息
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		{
			// 返回当前移动终端的唯一标识
			String deviceid = tm.getDeviceId();

			// 返回唯一的用户ID;就是这张卡的编号神马的
			strSimid = tm.getSimSerialNumber();

		}

		String strSubscriber = tm.getSubscriberId(); // 取出IMSI
		String strResult = "";
		if (strSimid != null && strSimid.length() >= 10) {
			strResult = strSimid;
			mStrimei = strResult;
		} else {
			strResult = "1234567890123456";
		}
		return strResult;
	}

	
	/**
	 * Runs once per instance. When keyvalue, citykeyvalue and conkeyvalue are all empty it saves
	 * coderv 20, which makes isKeyValid and getFreeControl also require the stored device ID to
	 * match. A store holding any key keeps its old coderv, which reads as 0 if never set.
	 */
	void init(Context ctx)
	{
		if(ctx != null){
		if(!bIsinit)
		{
		bIsinit = true;
		String strKeyOld = utility.Instance().getPreferencesValue(
				ctx, "keyvalue", "");
		String strCityKeyOld = utility.Instance().getPreferencesValue(
				ctx, "citykeyvalue", "");
		String strConKeyOld = utility.Instance().getPreferencesValue(
				ctx, "conkeyvalue", "");
		if(strKeyOld !=null && strKeyOld.length() <=0)
		{
			if(strCityKeyOld !=null && strCityKeyOld.length() <=0)
			{
				if(strConKeyOld !=null && strConKeyOld.length() <=0)
				{
			utility.Instance().SaveIntPreference(ctx, "coderv", 20);

				}}}
		}}
		}
	/**
	 * Seconds left on the time key: months × 2,592,000 minus the seconds since issue, going
	 * negative after expiry. Example: months 1 issued 86,400 s ago gives 2,505,600. With nothing
	 * stored, the result is minus the current Unix time.
	 */
	public int getFreeTime(Activity ctx){
		int keytime = utility.Instance().getIntPreferencesValue(ctx,
				"keytime", 0);
		int keymonths = utility.Instance().getIntPreferencesValue(ctx,
				"keymonths", 0);
		int nNow = (int) (System.currentTimeMillis() / 1000);
		return (keymonths*30 * 24 * 3600 - (nNow - keytime));
	}
	/**
	 * Fails on a null context, an empty keyvalue or keymonths ≤ 0. With coderv above 10, the
	 * stored ID must also equal getDeviceID and the stored time must be non-zero. It then compares
	 * Encode of the rebuilt getKey string with keyvalue. Last, the absolute age must be below the
	 * allowed span.
	 */
	public boolean isKeyValid(Context ctx) {
		if (ctx == null)
			return false;
		init(ctx);
		String strImei = getDeviceID(ctx);
		int curtime = (int) (System.currentTimeMillis() / 1000);
		int coderv = utility.Instance().getIntPreferencesValue(ctx,
				"coderv", 0);
		String keyImei = utility.Instance().getPreferencesValue(ctx,
				"keyimei", "");
		int keytime = utility.Instance().getIntPreferencesValue(ctx,
				"keytime", 0);
		int keymonths = utility.Instance().getIntPreferencesValue(ctx,
				"keymonths", 0);
		String realkey = utility.Instance().getPreferencesValue(ctx,
				"keyvalue", "");
		if (realkey == null || realkey.length() < 1)
			return false;
		if(keymonths<=0)
			return false;
	
		utility.Log("", "isKeyValid " + keyImei + " " +strImei+" "+realkey);
		if(coderv > 10)
		{
		if (!keyImei.equals(strImei)) {
			utility.Log("", "isKeyValid " + keyImei + " " +strImei);
			return false;
		}
		if(keytime==0 ||keymonths==0)
		{
			utility.Log("", "isKeyValid " + keyImei + " " +strImei);

			return false;
		}
		}
		// From here the stored ID, not the current one, feeds the digest, so the device match
		// comes only from the coderv branch above.
		strImei  = keyImei;
		String strReal = "";
		if (strImei != null && strImei.length() > 0) {
			String strkey = "wxcskey" + strImei + keytime + keymonths;
			strReal = Encode(strkey);
			if (!strReal.equals(realkey)){
				// The toast showing both digests appears only while utility.DEBUG_MODE is below 2.
				if(utility.DEBUG_MODE<2)
			Toast.makeText(ctx, "isKeyValid2 " + strReal + " " + realkey, Toast.LENGTH_LONG)
					.show();
				utility.Log("", "isKeyValid " + strReal + " " + realkey);
				return false;
			}
		}
		
		
		{
			int nCurtime = (int) (System.currentTimeMillis() / 1000);
			// Example: months 2 allows an age under 5,184,000 s. The int product overflows once
			// months reaches 829.
			if (Math.abs(nCurtime - keytime) < 30*24*3600*keymonths){
				utility.Log("", "isKeyValid ok");
			return true;
			}
			utility.Log("", "isKeyValid " + Math.abs(nCurtime-keytime));
		}
		return false;
	}
	/**
	 * Issues the city key like getKey, but under the citykey* preferences with ncity as the count;
	 * getFreeCitys verifies it.
	 */
	public int getFreeCity(Activity ctx,int ncity) {
		String strImei = getDeviceID(ctx);
		int nnow = (int) (System.currentTimeMillis() / 1000);
		utility.Instance().SaveStringPreference(ctx, "citykeyimei", strImei);
		utility.Instance().SaveIntPreference(ctx, "citykeytime", nnow);
		utility.Instance().SaveIntPreference(ctx, "citykeycitys", ncity);
		String strkey = "wxcskey" + strImei + nnow + ncity; 
		String strEncodestr = null;
		if(bIsLoadlibError)
		{
			strEncodestr = Encode2(strkey);
		}else
		{
			strEncodestr = Encode(strkey);
		}
		utility.Instance().SaveStringPreference(ctx, "citykeyvalue", strEncodestr);
		return 0;
	}
	/**
	 * Returns 5 for a null context, an empty key or a digest mismatch, 100 when CanControl passes,
	 * and otherwise the stored count raised to at least 6 (3 gives 6, 20 gives 20). It checks
	 * neither device ID nor age. An empty citykeyimei skips the digest check.
	 */
	public int getFreeCitys(Context ctx){
		if (ctx == null)
			return 5;
		
		init(ctx);
		// CanControl reaches getFreeControl, which calls init again; bIsinit makes that second
		// call do nothing.
		if(CanControl(ctx))
			return 100;
		String strImei = getDeviceID(ctx);
		int curtime = (int) (System.currentTimeMillis() / 1000);
		int coderv = utility.Instance().getIntPreferencesValue(ctx,
				"coderv", 0);
		String keyImei = utility.Instance().getPreferencesValue(ctx,
				"citykeyimei", "");
		int keytime = utility.Instance().getIntPreferencesValue(ctx,
				"citykeytime", 0);
		int keymonths = utility.Instance().getIntPreferencesValue(ctx,
				"citykeycitys", 0);
		String realkey = utility.Instance().getPreferencesValue(ctx,
				"citykeyvalue", "");
		if (realkey == null || realkey.length() < 1)
			return 5;
		
		String strReal = "";
		strImei = keyImei;
		if (strImei != null && strImei.length() > 0) {
			String strkey = "wxcskey" + strImei + keytime + keymonths;
			strReal = Encode(strkey);
			if (!strReal.equals(realkey)){
				utility.Log("", "isKeyValid " + strReal + " " + realkey);
				return 5;
			}
		}
		
		
		{
			utility.Log("", "isKeyValid " + keymonths);
			return Math.max(6,keymonths);
		}
		
	}
	
	/**
	 * Issues the control key under the conkey* preferences with the same scheme as getKey, using
	 * ncity as the count.
	 */
	public int gotControl(Activity ctx,int ncity) {
		String strImei = getDeviceID(ctx);
		int nnow = (int) (System.currentTimeMillis() / 1000);
		utility.Instance().SaveStringPreference(ctx, "conkeyimei", strImei);
		utility.Instance().SaveIntPreference(ctx, "conkeytime", nnow);
		utility.Instance().SaveIntPreference(ctx, "conkeycitys", ncity);
		String strkey = "wxcskey" + strImei + nnow + ncity; 
		String strEncodestr = null;
		if(bIsLoadlibError)
		{
			strEncodestr = Encode2(strkey);
		}else
		{
			strEncodestr = Encode(strkey);
		}
		utility.Instance().SaveStringPreference(ctx, "conkeyvalue", strEncodestr);
		return 0;
	}
	/**
	 * Returns 0 when the context is null, conkeyvalue is under 10 characters, or the digest
	 * differs. With coderv above 10 it also returns 0 when the ID differs or the time or count is
	 * 0. Otherwise it returns the stored count, with a negative count clamped to 0. The digest is
	 * checked only when the stored ID is longer than one character.
	 */
	public int getFreeControl(Context ctx){
		if (ctx == null)
			return 0;
		
		init(ctx);
		String strImei = getDeviceID(ctx);
		int curtime = (int) (System.currentTimeMillis() / 1000);
		int coderv = utility.Instance().getIntPreferencesValue(ctx,
				"coderv", 0);
		String keyImei = utility.Instance().getPreferencesValue(ctx,
				"conkeyimei", "");
		int keytime = utility.Instance().getIntPreferencesValue(ctx,
				"conkeytime", 0);
		int keymonths = utility.Instance().getIntPreferencesValue(ctx,
				"conkeycitys", 0);
		String realkey = utility.Instance().getPreferencesValue(ctx,
				"conkeyvalue", "");
		if (realkey == null || realkey.length() < 10)
			return 0;
				if(coderv > 10)
				{
				utility.Log("", "isKeyValid " + keyImei + " " +strImei+" "+realkey);
				if (!keyImei.equals(strImei)) {
					utility.Log("", "isKeyValid " + keyImei + " " +strImei);
					return 0;
				}
				if(keytime==0 ||keymonths==0)
				{
					utility.Log("", "isKeyValid " + keyImei + " " +strImei);

					return 0;
				}
				}
				strImei  = keyImei;
				String strReal = "";
				if (strImei != null && strImei.length() > 1) {
					String strkey = "wxcskey" + strImei + keytime + keymonths;
					strReal = Encode(strkey);
					if (!strReal.equals(realkey)){
						utility.Log("", "isKeyValid " + strReal + " " + realkey);
						return 0;
					}
				}
				
				{
					utility.Log("", "isKeyValid " + keymonths);
					return Math.max(0,keymonths);
				}
				
	}
	public boolean CanControl(Context ctx){
		int res = getFreeControl(ctx);
		return res>0;
	}
	
	/**
	 * With 5 or fewer allowed cities, loading is permitted only while loadcitys holds at most 40
	 * entries. Since "".split(",") yields one entry, an empty list counts as 1. A larger allowance
	 * or a null context always permits loading.
	 */
	public boolean CanLoadCity(Context ctx){
		if(ctx == null)
			return true;
		int citys = instance().getFreeCitys(ctx); 
		if(citys <=5)
		{
			String strCitys = utility.Instance().getPreferencesValue(ctx,
					"loadcitys", "");
			String [] strCitysLang = strCitys.split(",");
			if(strCitysLang !=null && strCitysLang.length>40)
				return false;
			return true;
		}
		return true;
	}
	/**
	 * Appends "province-city" unless the list already contains it as a substring or has 50 or more
	 * entries. So P-C counts as present when P-CD is stored. An empty list splits into one entry,
	 * so the first append yields ",P-C".
	 */
	public void loadCityOk(Context ctx,String strPronvince,String strCity)
	{
		if(ctx == null)
			return;

			String strCitys = utility.Instance().getPreferencesValue(ctx,
					"loadcitys", "");
			String [] strCitysLang = strCitys.split(",");
			if(strCitysLang !=null && strCitysLang.length>= 50)
				return;
			boolean bFound = false;
			if(strCitys !=null)
			{
				if(strCitys.contains(strPronvince+'-'+strCity))
					bFound = true;
			}
			if(!bFound)
			{
				if(strCitysLang !=null && strCitysLang.length> 0 )
				strCitys +=",";
				strCitys += strPronvince+'-'+strCity;
				utility.Instance().SaveStringPreference(ctx, "loadcitys", strCitys);
				utility.Log("", "loadCityOk "+strCitys);
			}
	}
}
