/*
 * Holds one parsed stream entry: its display name and its high- and low-quality URLs.
 */
package com.lorvaren;

public 	class VideoInfo { 
	String m_strName;
	String m_strHDUrl;
	String m_strLDUrl;
}
