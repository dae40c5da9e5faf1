/*
 * Fetches text over HTTP and scans HTML pages for rtsp links. A fetch goes through
 * HttpURLConnection or through native routines over a raw socket. The body is then decoded either
 * from a zip archive or by the charset the document declares. getHttpRes is the main fetch path:
 * for certain URLs it tries a zipped variant first, then the plain URL through _getHttpRes, then a
 * zip bundled in the app assets. The link scanners walk a page with helpers that return the index
 * where the next search should start, or -1 when nothing more is found. They put the links into
 * high- and low-definition buffers or VideoInfo records. The static block loads the native library
 * "http" when the class is initialized, before any native method can be called.
 */
package com.lorvaren;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class httputility {
    /**
     * Shared instance, created by the first call to Instance().
     */
    static httputility _instance = null;

	static {
		System.loadLibrary("http");
		utility.Log("", "System.loadLibrary(http)");
	}

	public static httputility Instance() {
		if (_instance == null)
			_instance = new httputility();
		return _instance;
	}

	/**
	 * Reads the stream to its end one byte at a time through a buffer and returns everything read.
	 * The stream is not closed here, so the caller still owns it.
	 */
	public static byte[] InputStreamToByte(InputStream iStrm) throws IOException {
		ByteArrayOutputStream bytestr = new ByteArrayOutputStream();
		BufferedInputStream bufferinputstr = new BufferedInputStream(iStrm);
		try {
			int value = 0;
			while ((value = bufferinputstr.read()) != -1) {
				bytestr.write(value);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Rethrown after printing so callers still see the failure.
			throw e;
		}
		return bytestr.toByteArray();
	}

	/**
	 * Returns the text between the first strDivision at or after strKey and the next strDivision,
	 * or null if the key or either delimiter is missing. Example: in `encoding="GBK"?>` with key
	 * "encoding=" and delimiter a double quote, the opening quote is found, nbegin steps past it,
	 * and the result is GBK.
	 */
	String getValue(String str, String strKey, String strDivision) {
		
		int nbegin = str.indexOf(strKey, 0);
		if (nbegin >= 0) {
			nbegin = str.indexOf(strDivision, nbegin);
			if (nbegin >= 0) {
				nbegin++;
			} else
				return null;
		} else
			return null;

		int nend = str.indexOf(strDivision, nbegin);

		if (nbegin < 0 || nend <= 0) {
			return null;
		}
		return str.subSequence(nbegin, nend).toString();
	}

	// Finds the value after strKey enclosed by whichever of the two delimiters comes first
	int getValue(String str, int begingPos, String strKey, String strDivision1,String strDivision2, StringBuffer result) {
		// Cleared first so the buffer is empty on every -1 return.
		result.setLength(0);
		int nbegin = str.indexOf(strKey, begingPos);

		if (nbegin >= 0) {

	    	int pos1 = str.indexOf(strDivision1, nbegin);
		
	    	int pos2 = -1;
	    	if (strDivision2 != null)
	    		pos2 = str.indexOf(strDivision2, nbegin);
		
	    	// A second delimiter at -1 (absent) or 0 does not compete, and otherwise the nearer of
	    	// the two opens the value.
	    	if (pos1 >= 0 && (pos1<=pos2|| pos2<=0)) {
	    		nbegin = pos1;
	    	}else if(pos2 >= 0) {
	    		nbegin = pos2;
	    		// The closing delimiter must match whichever one opened the value.
	    		strDivision1 =  strDivision2;
	    	}else{
	    		return -1 ;
	    	}
		} else
			return -1;

		int nend = str.indexOf(strDivision1, ++nbegin + 1);
		if (nbegin < 0 || nend <= 0) {
			return -1;
		}
		result.append(str.subSequence(nbegin, nend).toString());
		return nend;
	}

	/**
	 * Returns the body stream for a 200 or 202 response and null otherwise, including when the URL
	 * is malformed or the connection fails. The connection is left open because the caller still
	 * reads from the stream.
	 */
	InputStream getHttpResStream(String strUrl) {
		URL url = null;
		InputStream iStream = null;
		try {
			url = new URL(strUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Content-Type", "text/html; charset=UTF-8");
			conn.setConnectTimeout(5000);
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK|| conn.getResponseCode() == HttpURLConnection.HTTP_ACCEPTED) {
				iStream = conn.getInputStream();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return iStream;
	}
	
	/**
	 * Sends the request through the native getHttpAndCallBack and treats its return value as the
	 * number of response bytes written into RecvData. A result of zero or less yields an empty
	 * string rather than null.
	 */
	public String getHttpResOverTcpSocket(String url) throws IOException {
		URL u = new URL(url);
		String host = u.getHost(); 
		utility.Log("","test: getHttpResOverTcpSocket "+url);
		int port = u.getPort();  
		String file = u.getFile();  
		String strRes = "";
 
		byte[] buf = new byte[1024];
		byte[] RecvData = new byte[1024*200];
		// URL.getPort() is -1 when the URL names no port, so the HTTP default is used.
		if(port <=0)
			port = 80;
	
		int nLen = getHttpAndCallBack(host,port,file,new HttpCallBack(RecvData,2), buf);
		if(nLen <=0){
			return "";
		}else	
			strRes = new String(RecvData,0,nLen,"UTF-8");			
	 
		// strip the HTTP response header
		int nHeadEnd = strRes.indexOf("\r\n\r\n"); 
		// If no blank line separates the header from the body, or the separator is at index 0, the
		// whole text is kept.
		if(nHeadEnd >0)
			strRes = strRes.substring(nHeadEnd+4);
			
		utility.Log("","connect Ok "+RecvData.length+" "+strRes.length()+"\r\n"+strRes);	 
		RecvData = null;
		return strRes;
	}
	
	/**
	 * Reads the named entry fully into memory before closing the archive, so the returned stream
	 * stays readable after zipFile.close().
	 */
	public static InputStream UpZip(String zipFileString, String fileString)
        throws Exception {
		Log.v("XZip", "UpZip(String, String)");
		ZipFile zipFile = new ZipFile(zipFileString);
		ZipEntry zipEntry = zipFile.getEntry(fileString);
		InputStream in = new ByteArrayInputStream(InputStreamToByte(zipFile.getInputStream(zipEntry)));
		zipFile.close();
		return in;
    }
	
	public String getHttpRes(String strUrl, boolean bUtf8) {
	  String zipUrl = null;
	  String fileName = null;
	  String strHttpRes = null;
	  
	  // For URLs under this path, the zip URL keeps the directory and replaces the file extension
	  // with "data". Example: .../xml2/list.xml gives fileName list.xml and zipUrl
	  // .../xml2/list.data, and the entry list.xml is read from that archive.
	  if(strUrl.contains("static-data.example/svn/trunk/xml2/")){
	    int npos = strUrl.lastIndexOf('/');
	    String strHead = strUrl.substring(0, ++npos);	    
	    fileName =  strUrl.substring(npos);
	    npos = fileName.lastIndexOf('.');
	    zipUrl = strHead+fileName.subSequence(0, ++npos)+"data";
	    
		try {
			strHttpRes = _getHttpRes(zipUrl,true,fileName,false);
			// A null or empty zip result falls through to the plain request.
			if(strHttpRes!=null&&strHttpRes.length()>0)
				return strHttpRes;
		} catch (IOException e) {
			e.printStackTrace();
		}

	  }
	  
	  try {
		// Only a null result, from an exception, a failed connect or a non-OK status, triggers the
		// asset fallback below. An empty string from the socket path does not.
		strHttpRes = _getHttpRes(strUrl,false,null,bUtf8);
	  } catch (IOException e) {
		e.printStackTrace();
		strHttpRes = null;
	  }
	  
	 // fall back to the zipped copy bundled in the assets
	 if(strHttpRes==null && zipUrl!=null && fileName!=null){
		 // The asset name is the zip URL without the server prefix, for example xml2/list.data.
		 String name = zipUrl.replace("http://static-data.example/svn/trunk/", "");
		 
		 
		 try {
		    	utility.Log("","get local "+name );
			    // The asset is reached through the resources of wxcs.s_MainActivity.
			    InputStream in = wxcs.s_MainActivity.getResources().getAssets().open(name);
			    utility.Log("","get local ok" );
			    strHttpRes = getStringFromZip(in,fileName);
		 } catch (IOException e) {
				e.printStackTrace();
			}
	 }
	  
	  return strHttpRes;
	}
	
	/**
	 * Returns the UTF-8 text of the first non-directory entry whose name ends with filename, or of
	 * the first non-directory entry when filename is null. An entry that reads as zero bytes is
	 * passed over. Returns null when nothing matches or reading fails, and it closes the zip
	 * stream in every case.
	 */
	String getStringFromZip(InputStream inputStream,String filename ) {
	    ZipInputStream inZip = new ZipInputStream(inputStream); 
	    ZipEntry zipEntry;  
	    String szName = "";  
	    try { 
		    while ((zipEntry = inZip.getNextEntry()) != null) {   
		    	szName = zipEntry.getName();
		    	if (!zipEntry.isDirectory() && szName!=null &&
		    			(filename==null|| szName.endsWith(filename))){
		    		
		    		 byte data[]  = new byte[1024];
		    		 byte RecvData[] = new byte[1024*50];
		    	     int nOffset = 0;
		    	     int len = 0;   
			    	 while ((len = inZip.read(data)) != -1) {
			    		 System.arraycopy(data, 0, RecvData, nOffset, len);
			    	    	 nOffset += len;
			    	    	 // Keeps at least 1024 free bytes before each read, so the next chunk
			    	    	 // always fits. Example: once 50176 bytes are stored, a further full
			    	    	 // read leaves 0 free and the buffer grows from 51200 to 71680 bytes.
			    	    	 if(RecvData.length-nOffset <1024) {
			    	    		 int nLast = RecvData.length;
			    	    		 byte[] newbuffer = new byte[nLast+1024*20];
			    	    		 System.arraycopy(RecvData, 0, newbuffer, 0, nOffset);
			    	    		 RecvData = newbuffer;	    	    		 
			    	    	}
			    	      }
			    	      if (nOffset>0){
			    	    	  return new String(RecvData,0,nOffset,"utf-8");
			    	      }
		    	}
		    } 
	    } catch (UnsupportedEncodingException e) { 
	      e.printStackTrace();
	    } catch (IOException e){
	    	e.printStackTrace();
	    } finally {
	    	try {
	    		inZip.close();
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    	}
	    }
	    return null;
	  }
	
	/**
	 * Some hosts in a fixed list are fetched through the native socket path unless a zip is
	 * requested. For one of them, a result that is null or at most 10 characters long is retried
	 * once against a fixed numeric address.
	 */
	public String _getHttpRes(String strUrl, boolean bGetZipFile, String filename, boolean bUtf8) throws IOException {
		 
		URL url = new URL(strUrl);
		String strHttpRes = null;
		String host = url.getHost();
		utility.Log("","getHttpRes "+strUrl+" host "+host);
		if(!bGetZipFile && (host.equals("v.gmcchy.com") ||host.equals("wap.szicity.com")
				|| host.equals("wap.wirelessgz.cn")|| host.equals("211.136.199.8"))){
			strHttpRes = getHttpResOverTcpSocket(strUrl);
		
			if((strHttpRes==null || strHttpRes.length()<=10) && host.equals("v.gmcchy.com")){
				strHttpRes = getHttpResOverTcpSocket(strUrl.replace("v.gmcchy.com","120.198.90.155"));
			}
		}else{
		 
		   HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		   // The UTF-8 Content-Type header is sent only for plain requests that ask for UTF-8.
		   if(!bGetZipFile && bUtf8)
		   conn.setRequestProperty("Content-Type", "text/html; charset=UTF-8");
		   conn.setConnectTimeout(10000);
		   try {
				conn.connect();
			} catch (Exception e) {
				// A failed connect returns null without throwing.
				return strHttpRes;
			}
			
		  if (conn.getResponseCode() == HttpURLConnection.HTTP_OK || conn.getResponseCode() == HttpURLConnection.HTTP_ACCEPTED) {
		    InputStream inputStream = conn.getInputStream();
		    String type = conn.getContentType();
		    
		    // Reads as (zip content type) || bGetZipFile, so zip mode forces archive extraction
		    // whatever the server reports.
		    if(type!=null  && type.contains("zip")|| bGetZipFile){
		    	strHttpRes = getStringFromZip(inputStream, filename);
	       }else if(inputStream != null){
		    	byte[] resbytes = InputStreamToByte(inputStream);
		    	String strTmp = new String(resbytes,"utf-8");
		    	// re-decode with the charset declared in the document, if any
		    	String strEncoding = getValue(strTmp, "encoding=", "\"");
			    // Only a declared charset other than "utf-8" or "UTF-8" triggers a second decode.
			    // Example: encoding="GB2312" re-decodes the same bytes as GB2312, and a charset
			    // name Java does not support throws UnsupportedEncodingException to the caller.
			    if (strEncoding==null || strEncoding.equals("utf-8") || strEncoding.equals("UTF-8") )
			    	strHttpRes = strTmp;
			    else
			    	strHttpRes = new String(resbytes,strEncoding);
		    }
		    inputStream.close();
		  }else{
		    // 获取失败
			  utility.Log("","Error! "+conn.getContentEncoding());
		  }
		  // Runs after the body stream is closed. On a non-OK status, strHttpRes stays null.
		  conn.disconnect();
		}
		return strHttpRes;
	}
    
	 
	/**
	 * Returns -1 if either output buffer is null, otherwise delegates to _getVideoSrcFromUrl.
	 */
	public int getVideoSrcFromUrl(String strUrl, StringBuffer strHD, StringBuffer strLD) {
		if (strHD == null || strLD == null)
			return -1;
		return _getVideoSrcFromUrl(strUrl, strHD, strLD);
	}
	
	// Converts numeric character references (five digits) into characters
	public  static String decode(String str) {   
		  // Splits on reference markers and treats any piece of exactly five digits as a code
		  // point; "&#31859;" becomes one char, and shorter or longer numbers are kept as text.
		  String[] tmp=str.split(";&#|&#|;");
		  StringBuffer sb=new StringBuffer("");
		   
		  for (int i = 0; i < tmp.length; i++) {
		   if (tmp[i].matches("\\d{5}")) {
		    sb.append((char)Integer.parseInt(tmp[i]));
		    
		   }else{
			   sb.append(tmp[i]); 
		   }
		  }
		  return sb.toString();
		 }  
	  public static void main(String[] args) {   
		  // The split yields an empty leading piece and five five-digit codes. The last code has
		  // no trailing semicolon, but it is still isolated by the "&#" separator.
		  String msg="&#31859;&#24066;&#24055;&#34903;&#36947";   
		  System.out.println(decode(msg));   
		 }  

	/**
	 * Returns -1 only when the fetch fails or comes back empty, and 0 otherwise, even if no link
	 * was found.
	 */
	int _getVideoSrcFromUrl(String strUrl, StringBuffer strHD, StringBuffer strLD) {
		strHD.setLength(0);
		strLD.setLength(0);

		String strHttpRes = null;

		 try {
		    	strHttpRes =  getHttpResOverTcpSocket(strUrl);
			} catch (IOException e) {
				e.printStackTrace();
			}
 
		if (strHttpRes == null || strHttpRes.length()<=0)
			return -1;

		int nNextPos = 0;
	    String strRtsp = null;
	    String strDes= null;
	    StringBuffer temp = new StringBuffer();
	    do {
		// Finds the next href value quoted with ' or ". Scanning ends at the first missing or
		// empty value.
		nNextPos = this.getValue(strHttpRes, nNextPos, "href=", "'", "\"", temp );
		if(nNextPos == -1)
			return 0;
	    strRtsp = temp.toString();
	    if( strRtsp==null || strRtsp.length()<=0)
			return 0;
	    
	    strRtsp = strRtsp.trim();
	    if (strRtsp.indexOf("rtsp://") != 0 )
			continue;
		  
	    // The description runs from after the tag's '>' to the next '>'. Example: `'>Clip</a>`
	    // gives "Clip</a". The return value is ignored, so the next href search starts at the
	    // link's closing quote.
	    getValue(strHttpRes, nNextPos, ">", ">",null, temp );
	    strDes = temp.toString();
	    // An unmarked description fills strHD while it is still short, and anything else goes to
	    // strLD while it is empty. Any URL is longer than six characters, so each buffer receives
	    // at most one link.
	    if(!strDes.contains("普通") && !strDes.contains("普") 
		    		&& !strDes.contains("666e") && strHD.length() <= 6){
	    		 if (strHD.length() < 6)
					strHD.append(strRtsp);
	    }else if (strLD.length() < 6)
				strLD.append(strRtsp); 
	    } while(nNextPos >= 0 && strRtsp != null);
	    return 0;
	}
	
	/**
	 * Uses the same scan as _getVideoSrcFromUrl, with two changes. Descriptions holding numeric
	 * references are decoded first. A description with neither marker fills strLD first, and
	 * marked links go to strHD. Each buffer again takes at most one link.
	 */
	int _getVideoSrcFromUrl2(String strUrl, StringBuffer strHD, StringBuffer strLD) {
		strHD.setLength(0);
		strLD.setLength(0);

		String strHttpRes = null;

		 try {
		    	strHttpRes =  getHttpResOverTcpSocket(strUrl);
			} catch (IOException e) {
				e.printStackTrace();
			}
 
		if (strHttpRes == null || strHttpRes.length()<=0)
			return -1;

		int nNextPos = 0;
	    String strRtsp = null;
	    String strDes= null;
	    StringBuffer temp = new StringBuffer();
	    do {
		nNextPos = this.getValue(strHttpRes, nNextPos, "href=", "'", "\"", temp );
		if(nNextPos == -1)
			return 0;
	    strRtsp = temp.toString();
	    if( strRtsp==null || strRtsp.length()<=0)
			return 0;
	    
	    strRtsp = strRtsp.trim();
	    if (strRtsp.indexOf("rtsp://") != 0 )
			continue;
		  
	    getValue(strHttpRes, nNextPos, ">", ">",null, temp );
	    strDes = temp.toString();
	    if(strDes.contains("&#")){
	    	strDes = decode(strDes);
	    }
	    if(!strDes.contains("高清") && !strDes.contains("标清") 
		    		&& strLD.length() <= 6){
	    		 if (strLD.length() < 6)
					strLD.append(strRtsp);
	    }else if (strHD.length() < 6)
				strHD.append(strRtsp); 
	    } while(nNextPos >= 0 && strRtsp != null);
	    return 0;
	}
	
	/**
	 * Copies the text from a '>' (inclusive) up to the next '<' and returns the index of that '<'.
	 * Example: ">Clip<" gives ">Clip".
	 */
	int getDesFrom3gpernet(String str,int nNextPos,StringBuffer buff){
		buff.setLength(0);
		int nBegin, nEnd;
		nBegin = str.indexOf(">", nNextPos);
		if(nBegin < 0)
			return -1;
		nEnd =  str.indexOf("<", nBegin + 1);
		if(nEnd < 0) 
			return -1;
		buff.append(str.substring(nBegin, nEnd));
		return nEnd;
	}
	
	int getRtspFrom3gpernet(String str,int nNextPos, StringBuffer buff){
		buff.setLength(0);
		
		int nBegin, nEnd;
		nBegin = str.indexOf("rtsp://", nNextPos);
		if(nBegin < 0)
			return -1;
		int pos1 =  str.indexOf("'", 7+nBegin);
		int pos2 =  str.indexOf("\"", 7+nBegin);
		if(pos1 >= 0 && (pos1<=pos2|| pos2<=0)) 
			nEnd = pos1;
		else
			nEnd = pos2;
		if(nEnd < 0) 
			return -1;
		buff.append(str.substring(nBegin, nEnd));
		return nEnd;
	}
	
	/**
	 * Reads link, description, link, description in order. With no second link, it records the
	 * first link as low definition and returns -1 so the scan stops.
	 */
	int getValueFrom3gpernet(String str, int nNextPos, VideoInfo pVideoInfo) {
	
		StringBuffer buff = new StringBuffer();
		int  nPos1=getRtspFrom3gpernet(str,nNextPos, buff);
		String  strRtsp1 = buff.toString();
		
		if(nPos1 < 0 )
			return -1;
		
		int  nPos2 = getDesFrom3gpernet(str, nPos1, buff);
		String strDes1 = buff.toString();
		if(nPos2 < 0 )
			return -1;
		
		int  nPos3 = getRtspFrom3gpernet(str, nPos2, buff);
		String strRtsp2 = buff.toString();
		if(nPos3 < 0 ) {
			if(pVideoInfo == null)
				pVideoInfo = new VideoInfo();
			pVideoInfo.m_strLDUrl = strRtsp1;
			pVideoInfo.m_strName = strDes1;
			return -1;
		}
		
		int  nPos4 = getDesFrom3gpernet(str,nPos3,buff);
		String strDes2 = buff.toString();
		if(nPos4 < 0 ) 
			return -1;
		
		String strTemp = str.substring(nPos2,nPos3);
		
		// a line break between the two links means they belong to different videos
		if(strTemp.contains("<br/>")){
			if(pVideoInfo == null)
				pVideoInfo = new VideoInfo();
			pVideoInfo.m_strLDUrl = strRtsp1;
			pVideoInfo.m_strName = strDes1;
			return nPos2;
		}
		else{
			if(pVideoInfo == null)
				pVideoInfo = new VideoInfo();
			// The marker strings decide which of the two links is low and which is high
			// definition. The default name is strDes1, which keeps its leading '>'.
			if(strDes1.contains("普")||strDes2.contains("清")) {
				pVideoInfo.m_strLDUrl = strRtsp1;
				pVideoInfo.m_strHDUrl = strRtsp2;
			}else{
				pVideoInfo.m_strLDUrl = strRtsp2;
				pVideoInfo.m_strHDUrl = strRtsp1;
			}
			pVideoInfo.m_strName = strDes1;
			
			// The name is taken from the chunk between the call's start position and the end of
			// the second link, in one of three ways. An offline title class clears the name, so
			// the caller drops the record. An online title class, or else the text after the first
			// <br/>, gives the name with every space, tab, CR and LF removed. Example: " My
			// Clip\n" becomes "MyClip".
			String strTmp = str.substring(nNextPos,nPos4);
			
			String value="class=\"taste_title taste_online\">";
			
			if(strTmp.contains( "class=\"taste_title taste_offline\"")){
				pVideoInfo.m_strName = "";
			}
			else if(strTmp.contains( "class=\"taste_title taste_online\">")){
				int pos1 = strTmp.indexOf(value);
				int pos2 = strTmp.indexOf("<", pos1+value.length());

				if (pos1>0&&pos2>0) {
					String name_old= strTmp.substring(pos1 + value.length(), pos2);
					name_old.trim();
					
					String   regEx   =  "[\r\n\t ]";
					Pattern   p   =   Pattern.compile(regEx);
					Matcher   m   =   p.matcher(name_old);
					pVideoInfo.m_strName = m.replaceAll("").trim();
				}
			}else{
				 value="<br/>";
				 int pos1 = strTmp.indexOf(value);
				 int pos2 = strTmp.indexOf("<", pos1+value.length());

				if (pos1>0&&pos2>0) {
					String name_old= strTmp.substring(pos1+value.length(), pos2);
					
					String   regEx   =  "[\r\n\t ]";
					Pattern   p   =   Pattern.compile(regEx);
					Matcher   m   =   p.matcher(name_old);
					pVideoInfo.m_strName = m.replaceAll("").trim();
				}
			}
		}
		return nPos4;
	}

	/**
	 * Clears the list, then fetches the page. Returns -1 if the page is null or empty, and 0
	 * otherwise.
	 */
	int getVideoSrcFrom3gpernet(String strUrl, List<VideoInfo> lstResult) {
		lstResult.clear();
		String strHttpRes = getHttpRes(strUrl, true);
		if (strHttpRes == null || strHttpRes.length()<=0)
			return -1;
		
		int nNextPos = 0;
	    String strRtsp = "";
	    do {
	    VideoInfo info = new VideoInfo();	
	    nNextPos = getValueFrom3gpernet(strHttpRes, nNextPos, info );
	    // Stops when the parser set neither URL.
	    if(info == null || info.m_strHDUrl== null && info.m_strLDUrl == null )
	    	return 0 ;
	    
	    // Records with an empty name, such as offline titles, are not added.
	    if (info.m_strName != null && info.m_strName.length() > 0)
	    	lstResult.add(info);
	    } while(nNextPos >= 0 && strRtsp != null);
	    return 0;
	}

	 
	native int getHttpBytes(String host,int port,String file,byte[]  buff,int length);
	native int getHttpAndCallBack(String host,int port,String file,Object call ,  byte buff[]);
	native  String getHttp(String host,int port,String file);
	
    /**
     * Public wrapper over the native getHttp.
     */
    public String getHttpJni(String host ,int port ,String file){
    	return getHttp(host,port,file);
    }

	/**
	 * Sets the server root in wxcs.s_strServer and the address in cellcomHuNan.SERVER_ADDR, and
	 * takes the key for cellcomHuNan.MD5_KEY from native configuration entry 2.
	 */
	void initPara() {
		wxcs.s_strServer = "http://static-data.example/svn/trunk";
		cellcomHuNan.SERVER_ADDR = "http://203.0.113.84";
		cellcomHuNan.MD5_KEY = getConfigStr(2);
	}

	native String getConfigStr(int key);
}
