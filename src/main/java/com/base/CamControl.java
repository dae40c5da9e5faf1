/*
 * Sends pan and tilt commands to network cameras over HTTP and turns each reply into a status
 * code. Each Move method first passes the rate gate cancontrol, which reads and updates the shared
 * static mLastControlTime. It then takes the host from the stream URL with GetHostof and picks a
 * command URL by whether the stream URL contains "nphMotionJpeg" or "/mjpg/". It fetches that URL
 * through getHttpRes and hands the reply text to ProcessRes. Results are -1 when no request was
 * sent, 0 when there was no reply, 1 when the command was accepted, 2 at the end of travel and 100
 * when it was refused or failed.
 */
package com.base;

import android.content.Context;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.lorvaren.utility;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CamControl {
	/**
	 * Time in milliseconds of the last control call that cancontrol let through; 0 lets the first
	 * call pass.
	 */
	static long mLastControlTime = 0;
	/**
	 * With a non-null context, refuses any call less than 5 s after the last accepted one,
	 * silently under 1 s and with a toast between 1 and 5 s. A null context always passes and
	 * leaves the timestamp untouched.
	 */
	static boolean cancontrol(Context ctx, String strUrl)
	{
		if(ctx != null)
		{
			if(System.currentTimeMillis() - mLastControlTime<1000)
				return false;
			
			if(System.currentTimeMillis() - mLastControlTime<5000){
				Toast.makeText(ctx, "请等上一次控制结束后在进行下一次控制。", Toast.LENGTH_SHORT).show();
		       	return false;
			}
			// Only accepted calls reset the clock, so rejected retries do not lengthen the wait.
			mLastControlTime = System.currentTimeMillis();
		}
		return true;
	}
	public static int  MoveRight(Context ctx, String strUrl)
	{
		int nRet = -1;
		if(cancontrol(ctx, strUrl))
		{
			String strHost = GetHostof(strUrl);
			if(strHost != null)
			{
				String strReqUrl;
				// "nphMotionJpeg" streams use the nphControlCamera Direction command, and "/mjpg/"
				// streams use ptz.cgi with camera 1 to 4 copied from the stream URL (default 1).
				// Any other stream returns -1 with no request sent.
				if(strUrl.contains("nphMotionJpeg"))
					strReqUrl = "http://" + strHost + "/nphControlCamera?Direction=PanRight";
				else if (strUrl.contains("/mjpg/")) {
					if(strUrl.contains("camera=1"))
						strReqUrl = "http://" + strHost + "/axis-cgi/com/ptz.cgi?camera=1&move=right";
					else if(strUrl.contains("camera=2"))
						strReqUrl = "http://" + strHost + "/axis-cgi/com/ptz.cgi?camera=2&move=right";
					else if(strUrl.contains("camera=3"))
						strReqUrl = "http://" + strHost + "/axis-cgi/com/ptz.cgi?camera=3&move=right";
					else if(strUrl.contains("camera=4"))
						strReqUrl = "http://" + strHost + "/axis-cgi/com/ptz.cgi?camera=4&move=right";
					else 
						strReqUrl = "http://" + strHost + "/axis-cgi/com/ptz.cgi?camera=1&move=right";
						
				}
				else
					return nRet;
				
				String strRes = getHttpRes(strReqUrl, false);
				
				// When the stream named no camera and the device rejects camera=1, the command is
				// sent once more with an empty camera value.
				if(strRes != null && 
					( strRes.contains("Invalid camera parameter") 
					) && strUrl.contains("/mjpg/") &&  !strUrl.contains("camera="))
				{
					strReqUrl = "http://" + strHost + "/axis-cgi/com/ptz.cgi?camera=&move=right";
					strRes = getHttpRes(strReqUrl, false);
				}
				
				// The final request URL is passed so ProcessRes can log which request succeeded or
				// failed.
				nRet = ProcessRes(ctx, strRes, strReqUrl);
			}
		}
		return nRet;
	}
	/**
	 * Checks the reply text in a fixed order, so "Not Found", "Unauthorized" or the locked markers
	 * win over the end-of-travel markers. A reply matching nothing yields 1 and a null reply
	 * yields 0. A null context only suppresses the toasts.
	 */
	static int ProcessRes(Context ctx, String strRes, String url)
	{
		int nRet = 100;
		if(strRes != null)
		{
			utility.Log("", "strRes:" + strRes.replace("\r\n", " "));
			if(strRes.contains("Not Found")  ||
				strRes.contains("Unauthorized")  ||
				strRes.contains("禁止")) 
			{
				if(ctx != null)
					Toast.makeText(ctx, "摄像头已经被锁定，暂时无法控制。", Toast.LENGTH_SHORT).show();
			}
			else if(strRes.contains("<B>Locked</B>"))
			{	  
				if(ctx != null){
			        Toast.makeText(ctx, "摄像头已经被锁定，暂时无法控制。", Toast.LENGTH_SHORT).show();
				}
			}
			else if(strRes.contains("End</B>")  ||
					strRes.contains("端点"))
			{
				if(ctx != null){
			        Toast.makeText(ctx, "摄像头在该方向已到达死角，请尝试移动其他方向。", Toast.LENGTH_SHORT).show();
				}
				nRet = 2;
			}
			else if(strRes.contains("Error")){
				if(ctx != null)
					Toast.makeText(ctx, "摄像头已经被锁定，暂时无法控制。", Toast.LENGTH_SHORT).show();
				 utility.Log("", "strRes:url=" + url);
			}
			else{
				utility.Log("", "strRes:ok =" + url);
				nRet = 1;
			} 
		}
		else{
			utility.Log("", "strRes:null");
			nRet = 0;
		}
		
		return nRet;
	}
	/**
	 * Same flow as MoveRight, with PanLeft or move=left.
	 */
	public static int  MoveLeft(Context ctx, String strUrl)
	{
		int nRet = -1;
		if(cancontrol(ctx, strUrl))
		{
			String strHost = GetHostof(strUrl);
			if(strHost != null)
			{
				String strReqUrl;
				if(strUrl.contains("nphMotionJpeg"))
					strReqUrl = "http://" + strHost + "/nphControlCamera?Direction=PanLeft";
				else if (strUrl.contains("/mjpg/")) {
					if(strUrl.contains("camera=1"))
						strReqUrl = "http://" + strHost + "/axis-cgi/com/ptz.cgi?camera=1&move=left";
					else if(strUrl.contains("camera=2"))
						strReqUrl = "http://" + strHost + "/axis-cgi/com/ptz.cgi?camera=2&move=left";
					else if(strUrl.contains("camera=3"))
						strReqUrl = "http://" + strHost + "/axis-cgi/com/ptz.cgi?camera=3&move=left";
					else if(strUrl.contains("camera=4"))
						strReqUrl = "http://" + strHost + "/axis-cgi/com/ptz.cgi?camera=4&move=left";
					else 
						strReqUrl = "http://" + strHost + "/axis-cgi/com/ptz.cgi?camera=1&move=left";
						
				}
				else
					return nRet;
				
				String strRes = getHttpRes(strReqUrl, false);
				
				if(strRes != null && 
					( strRes.contains("Invalid camera parameter") 
					) && strUrl.contains("/mjpg/") &&  !strUrl.contains("camera="))
				{
					strReqUrl = "http://" + strHost + "/axis-cgi/com/ptz.cgi?camera=&move=left";
					strRes = getHttpRes(strReqUrl, false);
				}
				
				nRet = ProcessRes(ctx, strRes, strReqUrl);
			}
		}
		return nRet;
	}
	/**
	 * Same flow as MoveRight, with TiltUp or move=up.
	 */
	public static int  MoveUp(Context ctx, String strUrl)
	{
		int nRet = -1;
		if(cancontrol(ctx, strUrl))
		{
			String strHost = GetHostof(strUrl);
			if(strHost != null)
			{
				String strReqUrl;
				if(strUrl.contains("nphMotionJpeg"))
					strReqUrl = "http://" + strHost + "/nphControlCamera?Direction=TiltUp";
				else if (strUrl.contains("/mjpg/")) {
					if(strUrl.contains("camera=1"))
						strReqUrl = "http://" + strHost + "/axis-cgi/com/ptz.cgi?camera=1&move=up";
					else if(strUrl.contains("camera=2"))
						strReqUrl = "http://" + strHost + "/axis-cgi/com/ptz.cgi?camera=2&move=up";
					else if(strUrl.contains("camera=3"))
						strReqUrl = "http://" + strHost + "/axis-cgi/com/ptz.cgi?camera=3&move=up";
					else if(strUrl.contains("camera=4"))
						strReqUrl = "http://" + strHost + "/axis-cgi/com/ptz.cgi?camera=4&move=up";
					else 
						strReqUrl = "http://" + strHost + "/axis-cgi/com/ptz.cgi?camera=1&move=up";
						
				}
				else
					return nRet;
				String strRes = getHttpRes(strReqUrl, false);
				
				if(strRes != null && 
					( strRes.contains("Invalid camera parameter") 
					) && strUrl.contains("/mjpg/") &&  !strUrl.contains("camera="))
				{
					strReqUrl = "http://" + strHost + "/axis-cgi/com/ptz.cgi?camera=&move=up";
					strRes = getHttpRes(strReqUrl, false);
				}
				
				nRet = ProcessRes(ctx, strRes, strReqUrl);
			}
		}
		return nRet;
	}
	/**
	 * Same flow as MoveRight, with TiltDown or move=down.
	 */
	public static int  MoveDown(Context ctx, String strUrl)
	{
		int nRet = -1;
		if(cancontrol(ctx, strUrl))
		{
			String strHost = GetHostof(strUrl);
			if(strHost != null)
			{
				String strReqUrl;
				if(strUrl.contains("nphMotionJpeg"))
					strReqUrl = "http://" + strHost + "/nphControlCamera?Direction=TiltDown";
				else if (strUrl.contains("/mjpg/")) {
					if(strUrl.contains("camera=1"))
						strReqUrl = "http://" + strHost + "/axis-cgi/com/ptz.cgi?camera=1&move=down";
					else if(strUrl.contains("camera=2"))
						strReqUrl = "http://" + strHost + "/axis-cgi/com/ptz.cgi?camera=2&move=down";
					else if(strUrl.contains("camera=3"))
						strReqUrl = "http://" + strHost + "/axis-cgi/com/ptz.cgi?camera=3&move=down";
					else if(strUrl.contains("camera=4"))
						strReqUrl = "http://" + strHost + "/axis-cgi/com/ptz.cgi?camera=4&move=down";
					else 
						strReqUrl = "http://" + strHost + "/axis-cgi/com/ptz.cgi?camera=1&move=down";
						
				}
				else
					return nRet;
				String strRes = getHttpRes(strReqUrl, false);
				
				if(strRes != null && 
					( strRes.contains("Invalid camera parameter") 
					) && strUrl.contains("/mjpg/") &&  !strUrl.contains("camera="))
				{
					strReqUrl = "http://" + strHost + "/axis-cgi/com/ptz.cgi?camera=&move=down";
					strRes = getHttpRes(strReqUrl, false);
				}
				
				nRet = ProcessRes(ctx, strRes, strReqUrl);
			}
		}
		return nRet;
	}
	static String GetHostof(String strUrl)
	{
		String strRet = null;
		if(strUrl != null)
		{
			int nBegin = strUrl.indexOf("://");
			if(nBegin == -1)
				nBegin = strUrl.indexOf(":/") + 2;
			else
				nBegin += 3;
			
			if(nBegin>=0)
			{
				int nEnd = strUrl.indexOf("/", nBegin);
				if(nEnd > nBegin)
					strRet = strUrl.substring(nBegin, nEnd);
			}
		}
		return strRet;
	}
	/**
	 * Returns null instead of throwing on any IOException, including an unsupported declared
	 * encoding.
	 */
	public static String	getHttpRes(String strUrl, boolean bUtf8)
	{
		try {
			return _getHttpRes(strUrl, bUtf8);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Returns null if connect fails, the decoded body on 200 or 202, and otherwise the status
	 * message (such as "Not Found" or "Unauthorized"), which ProcessRes matches as text.
	 */
	public static String	_getHttpRes(String strUrl, boolean bUtf8) throws IOException
	{
		String strRes = null;
			URL url = new URL(strUrl);
			url.getHost();
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			if(bUtf8)
				conn.setRequestProperty("Content-Type", "text/html; charset=UTF-8");

			// Every request carries this fixed cookie.
			conn.setRequestProperty("Cookie",  "ptz_ctl_id=16859");

			conn.setDoOutput(true);  
			conn.setConnectTimeout(10000);  
			try{
				conn.connect();
			}catch(Exception e){
				return strRes;
			}
			
			try{
				// Any Set-Cookie from the device is copied into the WebView CookieManager for this
				// URL; failures here are ignored so the reply is still read.
				String addCookie = conn.getHeaderField("Set-Cookie");
				System.out.println(conn.getHeaderFields().toString());  
				
				if(addCookie != null){
					CookieManager.getInstance().setCookie(strUrl, addCookie);
				}
	        }catch(Exception e){}
	        
			if(conn.getResponseCode() == HttpURLConnection.HTTP_OK 
					|| conn.getResponseCode() == HttpURLConnection.HTTP_ACCEPTED){

		        // 获取响应内容体  
		        InputStream in = conn.getInputStream(); 
		        conn.getRequestProperty("Content-Type");
		        if(in != null){
				   	byte[] resbytes = InputStreamToByte(in);
				   	in.close();
			        // Decodes as UTF-8 first so the body can be searched for a declared encoding.
			        // For encoding="EUC-JP", getValue returns EUC-JP and the bytes are decoded
			        // again with it.
			        String strTmp = new String(resbytes , "utf-8" ); 
			        String strEncoding = getValue(strTmp,"encoding=", "\"");
			        if(strEncoding == null ){
			        	// With no encoding="..." declaration, a Shift_JIS charset mention selects
			        	// that charset.
			        	if(strTmp.contains("charset=Shift_JIS"))
			        		strEncoding = "Shift_JIS";
			        }
			        
			        if(strEncoding != null && !strEncoding.equals("utf-8") && !strEncoding.equals("UTF-8")){
			        	strRes = new String(resbytes , strEncoding);
			        }
			        else
			        	strRes = strTmp;
		        }
			}
			else
				strRes = conn.getResponseMessage();
			conn.disconnect();
		
		// 返回
		return strRes;
	}
	
	// 读取输入流的全部字节
	public static byte[] InputStreamToByte(InputStream  iStrm) throws IOException {
		// Reads one byte at a time through a buffer until end of stream and does not close the
		// stream; the caller closes it.
		ByteArrayOutputStream  bos = new ByteArrayOutputStream();
		BufferedInputStream is= new BufferedInputStream(iStrm);
		try {
			while(true)
			{
				int ch = is.read();
				if(ch == -1)
					break;
				bos.write(ch);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		return bos.toByteArray();
	}
	
	/**
	 * Returns the text between the first two strDivision marks at or after strKey, or null if the
	 * key or either mark is missing. For "x encoding=\"a\"" with key "encoding=" and the mark '"',
	 * the result is "a".
	 */
	static String getValue(String str, String strKey, String strDivision) {
		int nbegin;
		nbegin = str.indexOf(strKey, 0);
		if (nbegin >= 0)
		{
			nbegin = str.indexOf(strDivision, nbegin);
			if (nbegin >= 0)
			{
				nbegin++;
				int nend = str.indexOf(strDivision, nbegin);
				if ((nbegin>=0)&& (nend > 0))
					return str.subSequence(nbegin, nend).toString();
			}
		}
		return null;
	}
}
