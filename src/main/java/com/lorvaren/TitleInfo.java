/*
 * Plain data holder for one listed title with its city, province, URL, type and play mode.
 */
package com.lorvaren;

public class TitleInfo
{
	public String mStrTitle;
	public String mStrCity;
	public String mStrProvince;
	public String mStrUrl;
	public String mStrType = "";
	public int mPlayMode;
}
