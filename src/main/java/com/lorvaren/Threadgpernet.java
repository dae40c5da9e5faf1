package com.lorvaren;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Threadgpernet { 
	static Threadgpernet _instance=null;
	final int HTTPUPDATE_TIME=864000;
	
	
	public Threadgpernet()
	{
	}
	
	 
	public static Threadgpernet Instance()
	{
		if(_instance==null)
		{
			_instance=new Threadgpernet(); 
		}
		return _instance;
	}
	
	
	/**
	 * Returns -1 when the page is null or empty and 0 otherwise. The list is cleared first and
	 * filled in page order. An entry whose URLs are both null ends the scan without being added.
	 * The scan continues while the returned position is non-negative. A trailing single-link entry
	 * comes back with -1 but with its low-quality URL set, so it is still added before the loop
	 * stops.
	 */
	int getVideoSrcFrom3gpernet(String strUrl, List <VideoInfo>lstResult) 
	{ 
		lstResult.clear();
		String strHttpRes=httputility.Instance().getHttpRes(strUrl,true);
		if(strHttpRes == null || strHttpRes.length()<=0)
			return -1;
		int nNextPos = 0; 
		String strRtsp = "";
	 
		do
		{   VideoInfo info=new VideoInfo();
			nNextPos = getValueFrom3gpernet(strHttpRes, nNextPos, info);
			if(info==null||(info.m_strHDUrl==null&&info.m_strLDUrl==null))
				return 0;
			
			// Entries with a null or empty name are skipped.
			if(info.m_strName!=null&&info.m_strName.length()>0){
				lstResult.add(info);
			}
		}while(nNextPos >= 0 && strRtsp != null);
		return 0;
	} 
	
	int getRtspFrom3gpernet(String str,int nNextPos,StringBuffer buff)
	{
		 buff.setLength(0);
		int nBegin = str.indexOf("rtsp://", nNextPos); 			if(nBegin < 0)
				{return -1;} 
		int n1 = str.indexOf("'", nBegin+7); 
		int n2 = str.indexOf("\"", nBegin+7);
		int nEnd = 0;
		if(n1 >= 0 && (n1 <= n2 || n2 <= 0))
		{
			nEnd = n1;
		}
		else
		{
			nEnd = n2;
		}			
		if(nEnd < 0)
			{return -1;} 
		buff.append(str.substring(nBegin, nEnd)); 
		return nEnd; 
	}
	
	/**
	 * Copies the text between the next '>' and the following '<', and returns the index of that
	 * '<' or -1.
	 */
	int getDesFrom3gpernet(String str,int nNextPos,StringBuffer buff)
	{
		buff.setLength(0);
		int nBegin = str.indexOf(">", nNextPos); 
		int nEnd = 0;
		if(nBegin < 0)
			return -1;
		nEnd = str.indexOf("<", nBegin+1);
		if(nEnd < 0)
			return -1;
		buff.append(str.substring(nBegin+1, nEnd)); 
		return nEnd; 
	}
	
	/**
	 * Reads link, text, link, text in order. Returns -1 when nothing more can be read, and
	 * otherwise the position from which the next entry should be scanned.
	 */
	int getValueFrom3gpernet(String str,int nNextPos,VideoInfo info)
	{
		int nPos1 = 0, nPos2 = 0, nPos3 = 0, nPos4 = 0;
		StringBuffer buff = new StringBuffer();
		nPos1 = getRtspFrom3gpernet(str, nNextPos, buff);
		String strRtsp1 = buff.toString();
		if(nPos1 < 0 )			return -1; 
		nPos2 = getDesFrom3gpernet(str, nPos1, buff);
		String strDes1 = buff.toString();
		if(nPos2 < 0 )			return -1; 
		nPos3 = getRtspFrom3gpernet(str, nPos2, buff);
		String strRtsp2 = buff.toString();
		// With no second link, the first link alone becomes the last entry.
		if(nPos3 < 0){
			if(info==null)
				info=new VideoInfo();
			info.m_strLDUrl=strRtsp1;
			info.m_strName=strDes1+"";
			return -1;
		}
		nPos4 = getDesFrom3gpernet(str, nPos3, buff);
		String strDes2 = buff.toString();
		if(nPos4 < 0)			return -1; 
		String strTemp = str.substring(nPos2,nPos3);
		// A row break between the first text and the second link means the links belong to
		// different entries. Returning nPos2 makes the next scan start at that second link.
		if(strTemp.contains("<br/>")||strTemp.contains("</tr>")|| strTemp.contains("<tr>"))
		{
			if(info==null)
				info=new VideoInfo();
			info.m_strLDUrl=strRtsp1;
			info.m_strName=strDes1;
			return nPos2;
		}
		if(info==null)
			info=new VideoInfo();
		// The first link counts as low quality if its text contains 普 or the second's contains 清;
		// otherwise the order is swapped.
		if(strDes1.contains("普")||strDes2.contains("清")){
			info.m_strLDUrl=strRtsp1;
			info.m_strHDUrl=strRtsp2;
		}else{
			info.m_strLDUrl=strRtsp2;
			info.m_strHDUrl=strRtsp1;
		}
		info.m_strName = strDes1;
		// The name may be replaced from markup between this entry's scan start and its second
		// text. An offline marker blanks it, so getVideoSrcFrom3gpernet skips the entry. An online
		// title tag, or else the first "<br/>", supplies the text up to the next '<', with spaces,
		// tabs and line breaks removed.
		String strTmp=str.substring(nNextPos,nPos4);
		String strTitleTag="class=\"taste_title taste_online\">";
				
		if(strTmp.contains("class=\"taste_title taste_offline\"")){
			info.m_strName="";
		}else if(strTmp.contains(strTitleTag)){
			int nBegin=strTmp.indexOf(strTitleTag);
			int nEnd=strTmp.indexOf("<", nBegin+strTitleTag.length());
			// nBegin must be above 0, so a tag at the very start of the slice is not used.
			if(nBegin>0&&nEnd>0){
				strTmp=strTmp.substring(nBegin+strTitleTag.length(),nEnd);
				strTmp.trim();
				String regEx = "[\r\n\t ]"; 
				Pattern p = Pattern.compile(regEx);      
				Matcher m = p.matcher(strTmp);    
				info.m_strName=m.replaceAll("").trim();
			}
		}else{
			strTitleTag="<br/>";
			int nBegin=strTmp.indexOf(strTitleTag);
			int nEnd=strTmp.indexOf("<", nBegin+strTitleTag.length());
			if(nBegin>0&&nEnd>0){
				strTmp=strTmp.substring(nBegin+strTitleTag.length(),nEnd);
				String regEx = "[\r\n\t ]"; 
				Pattern p = Pattern.compile(regEx);      
				Matcher m = p.matcher(strTmp);
				 
				info.m_strName=m.replaceAll("").trim();
			}
		}
		return nPos4; 
	}
 
	/**
	 * Returns -1 when no entry was parsed and 0 otherwise. On a first load each entry goes through
	 * FirstInsert, and later loads go through InsertOrUpdate. Province, city and title are passed
	 * through unchanged.
	 */
	public int InitVideo(Activity ctx, String strProvince, String strCity, String strUrl ,String title,boolean bIsFirstLoad)
	{
		
		List <VideoInfo>lstResult=new ArrayList<VideoInfo>();
		getVideoSrcFrom3gpernet( strUrl,lstResult);
		if(lstResult==null||lstResult.size()<=0)
			return -1;
		for(int i=0;i<lstResult.size();i++){
			VideoInfo info=lstResult.get(i);
			if(bIsFirstLoad)
				RtspData.Instance().FirstInsert(ctx,strProvince,strCity,info.m_strName,title,info.m_strHDUrl,info.m_strLDUrl,"20");
			else
				RtspData.Instance().InsertOrUpdate(ctx,strProvince,strCity,info.m_strName,title,info.m_strHDUrl,info.m_strLDUrl,"20");
		}
		return 0;
	}
	
	
	
}
