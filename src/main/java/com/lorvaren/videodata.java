package com.lorvaren;

/**
 * One camera row of the local database; a title starting with '#' is a group row and a url
 * starting with '#' names the group the row belongs to. Times are in seconds.
 */
public class videodata {
	public String mStrProvince;
	public String mStrCity;
	public String mStrTitle;
	public String mStrUrl;
	public String mStrHDUrl;
	public String mStrLDUrl;
	public String mStrVideoType;
	/**
	 * Both times are epoch seconds; rows from readXML keep 0 in both.
	 */
	public long mLastUpdateTime;
	public long mLastReflashTime;
}
