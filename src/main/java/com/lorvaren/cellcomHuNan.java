/*
 * Builds signed request URLs for a road-camera video server and loads the camera lists it returns
 * into local storage through RtspData. Each signer hashes a fixed prefix, the current Unix second
 * and MD5_KEY, and adds the IMSI, which Init replaces with the device's subscriber ID. InitCity
 * reads stored rows of city type 3 and calls InitVideo for each one that is stale or forced.
 * InitVideo parses DOM XML built from info entries. InitNbVideo unwraps a Base64, GZip payload
 * from an ns:return element and parses it with a SAX handler.
 */
package com.lorvaren;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.base.GZipUtils;
import com.base.MonitoryPointBean;
import com.base.MonitoryPointHandle;
import com.cellcom.MD5;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class cellcomHuNan {
	
	public static String SERVER_ADDR  =  "";
	public static String MD5_KEY = "";
	
	/**
	 * Shared instance handed out by Instance(), created on the first call and reused afterwards.
	 */
	static cellcomHuNan _instance = null;
		
	final int HTTPUPDATE_TIME = 864000;//10*24*60*60s

	public static cellcomHuNan Instance()
	{
		if (_instance == null)
		{
			_instance = new cellcomHuNan();
		}
		return _instance;
	}	
	

	class cellComVideo{
		public String mAid  ;
		public String mCitysid;
		public String mVid;
		public String mName;
		public String mVurl;
		public String mGurl;
	};
	
	public class cellcomAddr{
		public String mAid  ;
		public String mCitysid;
		public String mName;
			
	};



	public class CellComCity{
		public String mid;
		public String mName;
	}

	interface LoadHttpCallBack
	{
		int OnProgress(int progress);
	}

	/**
	 * getElementsByTagName searches all depths, so this returns the text of the first matching
	 * descendant, not only of a direct child. It returns an empty string when there is none, so
	 * callers can concatenate or call length() without null checks.
	 */
	String getChildValue(String strName, Element in)
	{
		String res = "";
		NodeList addrs = in.getElementsByTagName(strName);
		if (addrs != null && addrs.getLength() > 0)
		{
			Element addr = (Element)addrs.item(0);
			res = addr.getTextContent();
		}
		return res;
	}

	String ICPNAME = "&icpname=gtmobile";
	String VERSION = "&version=2.01";
	/**
	 * The trailing "?1=1" opens the query string, so every later parameter, starting with ICPNAME,
	 * can begin with "&".
	 */
	String GET_CITYLIST = "/RoadViewServer/roadview_get_citylist.flow?1=1";
	String GET_ADDRLIST = "/RoadViewServer/roadview_get_addrlist_new.flow?";
	String GET_VIDEOLIST = "/RoadViewServer/roadview_get_videolist.flow?";
	
	/**
	 * Default subscriber ID sent as the imsi parameter until Init overwrites it.
	 */
	String IMSI = "310260000000000";
	
	void Init(Activity act)
	{
		TelephonyManager tm = (TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null)
		{
			String imsi = tm.getSubscriberId();
			utility.Log("", "IMSI:"+imsi);
			
			// Replaces the value that all three URL builders append as the imsi parameter.
			IMSI = imsi;
		}

	}
	
	public String getCityListUrl()
	{
		String url = SERVER_ADDR + GET_CITYLIST +ICPNAME;
		// The timestamp is in whole seconds. For second t the hashed input is the text gtmobile,
		// then the decimal digits of t, then MD5_KEY, so the server can recompute authstring from
		// the timestamp parameter.
		String time =""+ System.currentTimeMillis() / 1000;
		String h = "gtmobile" + time  + MD5_KEY;
		url += "&timestamp=" + time  +"&" + "authstring=" + MD5.Encode2Md5(h)+"&imsi="+IMSI+VERSION+"&a=b";
		return url;
	}
	
	/**
	 * Same signing as getCityListUrl, with the city identifier added as the id parameter.
	 */
	public String getAddrListUrl(String nCityID)
	{
		String url = SERVER_ADDR +GET_ADDRLIST+ ICPNAME;
		String time =""+ System.currentTimeMillis() / 1000;
		String h = "gtmobile" + time + MD5_KEY;
		url += "&timestamp=" + time +"&" + "authstring=" + MD5.Encode2Md5(h)+"&imsi="+IMSI+VERSION+ "&id=" + nCityID; 
		return url;
	}
	
	
	/**
	 * Same signing again, with the address identifier sent as the aid parameter.
	 */
	public String getVideoListUrl( String nAddrID)
	{
		String url = SERVER_ADDR + GET_VIDEOLIST+ICPNAME;
		String time =""+ System.currentTimeMillis() / 1000;
		String h = "gtmobile" + time + MD5_KEY;
		url += "&timestamp=" + time +"&" + "authstring=" + MD5.Encode2Md5(h)+"&imsi="+IMSI+VERSION+ "&aid=" + nAddrID; 
		return url;
	}
	
	public void InitCity(final Activity act, boolean bForce, LoadHttpCallBack callBack)
	{
		int time = (int)(System.currentTimeMillis()/1000);

		String selection = "citytype =? ";
		String[] selectionArgs = new String[]{"3"};//选择参数
		List<videodata> cities = new ArrayList();
		 // managedQuery ties the cursor's lifetime to the activity, which is why it is never
		 // closed here.
		 Cursor managedCursor = act.managedQuery(wxcsProvider.CONTENT_URI, wxcsProvider.ALLCOLUMN, selection, selectionArgs, null); 

		// Stops reading rows early once wxcs.s_bIsDestroy is set, so a closing app refreshes only
		// the cities already read.
		while(wxcs.s_bIsDestroy == false && managedCursor.moveToNext())
		{
			videodata data = RtspData.Instance().getVideodata(managedCursor);
			cities.add(data);
		}

		for (int i = 0; i < cities.size() ; i++){
			videodata city = cities.get(i);
			long nLastUpdate  = city.mLastUpdateTime;
			// Worked case: a row updated 100000 s ago is under 864000 s and is skipped unless
			// bForce is true, while one updated 900000 s ago is refreshed. abs also treats a
			// timestamp in the future as a difference.
			if (bForce == true || Math.abs(time -nLastUpdate) > HTTPUPDATE_TIME){
				// Passes the stored URL with a null title and not-first-load, so InitVideo takes
				// its plain Insert branch for each entry.
				InitVideo(act, city.mStrProvince, city.mStrCity, city.mStrUrl,null, false);
			}else{
				utility.Log("", "NoNeed InitCity "+Math.abs(time -nLastUpdate)+" "+city.mStrCity);
			}
		}
	}

	/**
	 * Appends timestamp and authstring to url, so url must already contain a query string. It
	 * fetches and parses the reply and stores one row per info element. Returns -1 when the reply
	 * has no '<' or any step throws, otherwise 0.
	 */
	public int InitVideo(final Activity act, String strProvince, String city, String url, String title, boolean bIsFirstLoad)	
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			String time1 = "" + System.currentTimeMillis() / 1000;
	        String h = "gtmobile" + time1 + cellcomHuNan.MD5_KEY;
	        String signedUrl =  url +  "&timestamp=" + time1 + "&" + "authstring=" + MD5.Encode2Md5(h);
	        String strData = httputility.Instance().getHttpRes(signedUrl,true);
	  
	        
  			DocumentBuilder builder = factory.newDocumentBuilder();
  			// Drops any bytes before the first tag so the DOM parser starts at the XML root.
  			int nBegin = strData.indexOf('<');
  			if (nBegin < 0 )
  				return -1;
  			strData = strData.substring(nBegin);
  			// Bare ampersands inside URLs would make the XML malformed, so each is swapped for the
  			// marker ::1;. Only vurl and name turn it back into '&' below.
  			strData = strData.replace("&","::1;");
  			ByteArrayInputStream ism = new ByteArrayInputStream(strData.getBytes());
  			Element repo = builder.parse(ism).getDocumentElement();
	        
	        
	        
			NodeList parambufs = repo.getElementsByTagName("parambuf");
			for (int i=0;parambufs != null&& i< parambufs.getLength(); i++){
				Element parambuf = (Element)parambufs.item(i);
				NodeList infos = parambuf.getElementsByTagName("info");
				for(int j = 0; infos != null &&  j < infos.getLength(); j++){
					cellComVideo video = new cellComVideo();
					Element info = (Element)infos.item(j);
					if (info != null){
						video.mGurl = getChildValue("gurl", info);
						// The address is vurl followed by url2, so a URL split across two elements
						// is joined again.
						video.mVurl  =getChildValue("vurl", info) + getChildValue("url2", info) ;
						video.mVurl = video.mVurl.replace("::1;","&");
						if (getChildValue("url2", info).length() > 10 ){
							utility.Log("",video.mVurl);
						}
						video.mVid = getChildValue("vid", info);
						video.mName = getChildValue("name", info).replace("::1;","&");
						// A null title selects the five-field insert calls; a given title is
						// stored as well. bIsFirstLoad picks FirstInsert over Insert or
						// InsertOrUpdate. "10" is passed for every entry.
						if (title == null)
						{
							if (bIsFirstLoad)
							{
								RtspData.Instance().FirstInsert(act, strProvince, city, video.mName, video.mVurl, "10");
							}
							else
							{
								RtspData.Instance().Insert(act, strProvince, city, video.mName, video.mVurl, "10");
							}
						}
						else
						{
							if (bIsFirstLoad)
							{
								RtspData.Instance().FirstInsert(act, strProvince, city, video.mName, title, video.mVurl, null, "10");
							}
							else
							{
								RtspData.Instance().InsertOrUpdate(act, strProvince, city, video.mName, title, video.mVurl, null, "10");
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	public int InitNbVideo(final Activity act, String strProvince, String city, String url, String title, boolean bIsFirstLoad)	
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
	        // The second argument is false here, while InitVideo passes true, and no timestamp or
	        // authstring is added to this URL.
	        String strData = httputility.Instance().getHttpRes(url,false);
	        factory.newDocumentBuilder();
	        
	        if (strData == null)
	        	return -1;
	        String retTag ="<ns:return>" ;
	        int nBegin = strData.indexOf(retTag);
	        if (nBegin < 0 )
	        	return -1;
	        nBegin += retTag.length();
	        // If the closing tag is missing, nEnd is -1 and substring throws, which the catch
	        // below turns into a return of -1.
	        int nEnd = strData.indexOf("</ns:return>", nBegin);
	          
  			if (nBegin < 0 )
  				return -1;
  			strData = strData.substring(nBegin,nEnd);
	        byte[] buffer = Base64.decodeBase64(strData);
	        buffer = GZipUtils.decompress(buffer);
	        // An empty or failed decompression ends with -1 before any parsing.
	        if (buffer == null || buffer.length <= 0)
	        	return -1;
	        String strXml = new String(buffer,"UTF-8");

// 创建一个xml解析的工厂
        StringReader stringreader = new StringReader(strXml);
        InputSource inputsource = new InputSource(stringreader);
        SAXParserFactory factory2 = SAXParserFactory.newInstance();
        SAXParser parser2 = factory2.newSAXParser();
        
        XMLReader xr = parser2.getXMLReader();
        // 获得处理器
        MonitoryPointHandle pointHandler = new MonitoryPointHandle();
        // 将处理器设置到解析器中
        xr.setContentHandler(pointHandler);
        // 解析返回并封装到参数中。
        xr.parse(inputsource);

        // 获得解析到的信息
        List<MonitoryPointBean> pointList = pointHandler.monitorypoint_list;
        if (pointList != null)
        	for (int i=0;i<pointList.size(); i++){
	            MonitoryPointBean bean = pointList.get(i); 
	            Log.v("", bean.name+"\r\n"+bean.rtsp);

	            if (bIsFirstLoad)
				{
					// The stream address gets "&overtcp=0" appended. An address ending in ?ch=1 is
					// stored ending in ?ch=1&overtcp=0, so it must already carry a query string.
					// Each point is stored with "120" where InitVideo uses "10".
					RtspData.Instance().FirstInsert(act, strProvince, city, bean.name, title, bean.rtsp + "&overtcp=0", null, "120");
				}
				else
				{
					RtspData.Instance().InsertOrUpdate(act, strProvince, city, bean.name, title, bean.rtsp + "&overtcp=0", null, "120");
				}
        	}
			
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}
}
