/*
 * Static accessors for a timeout and for server and report URLs taken from HostConfig.
 */
package net.ellelia.iad;

import net.ellelia.iad.request.HostConfig;

public class AppConfig {

	public static long getTimeoutSeconds() {
		// 2 * 60 * 60 = 7200 seconds, two hours.
		return 2 * 60 * 60;
	}

	public static String getServerUrl() {
		return HostConfig.getServerUrl();
	}

	public static String getReportUrl() {
		return HostConfig.getReportUrl();
	}

}
