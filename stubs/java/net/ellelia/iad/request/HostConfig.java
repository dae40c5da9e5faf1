/*
 * Stand-in for the ellelia iad ad-push SDK: the push server addresses. The host is a
 * placeholder that the stand-in server answers (through the http.proxyHost setting).
 */
package net.ellelia.iad.request;

public class HostConfig {

	public static String getServerUrl() {
		return "http://push-ads.example/iad";
	}

	public static String getReportUrl() {
		return "http://push-ads.example/iad/report";
	}

}
