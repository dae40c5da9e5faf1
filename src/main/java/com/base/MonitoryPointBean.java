package com.base;

/**
 * One monitoring point of the NB list: its name and stream address.
 */
public class MonitoryPointBean {
	/**
	 * Both fields hold trimmed element text and stay null when their element is missing.
	 */
	public String name;
	public String rtsp;
}
