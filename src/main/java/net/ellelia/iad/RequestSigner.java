package net.ellelia.iad;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 签名服务
 */
public class RequestSigner {
	
	private static TimeZone gmtZone = TimeZone.getTimeZone("GMT+0");
	// One formatter, not thread-safe: the two methods that format dates are synchronized.
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSS'Z'");
	static{
		dateFormat.setTimeZone(gmtZone);
	}
	
	/**
	 * 签名方式: aid + udid + sourceid
	 * @param aid 应用id
	 * @param udid 设备id
	 * @param sourceId  渠道id
	 */
	public static String signRequest(String aid, String udid, String sourceId) {
		if(new DebugFlag().isDebugMode()){
			return "123456789";
		}
		String query = null;
		try {
			StringBuffer strTemp1 = new StringBuffer();
			strTemp1.append(SignKeys.getInstance().getKeyA());
			strTemp1.append(aid);
			strTemp1.append(udid);
			strTemp1.append(sourceId);
			query = SignatureHasher.hash(strTemp1.toString());
		} catch (Exception e) {
		}
		return query;
	}
	
	/**
	 * 签名方式: aid + udid + sourceid + mark
	 * @param aid 应用id
	 * @param udid 设备id
	 * @param sourceId  渠道id
	 */
	public static String signRequestWithExtra(String aid, String udid, 
			String sourceId, String mark) {
		if(new DebugFlag().isDebugMode()){
			return "123456789";
		}
		String query = null;
		try {
			StringBuffer strTemp1 = new StringBuffer();
			strTemp1.append(SignKeys.getInstance().getKeyC());
			strTemp1.append(aid);
			strTemp1.append(udid);
			strTemp1.append(sourceId);
			strTemp1.append(mark);
			query = SignatureHasher.hash(strTemp1.toString());
		} catch (Exception e) {
		}
		return query;
	}
	
	/**
	 * 签名方式： aid + udid + sourceid + 开始时间 + timeseq + 结束时间 + 手机型号 + locationStr
	 * @param aid 应用id
	 * @param udid 设备id
	 * @param sourceId 渠道id
	 */
	public static synchronized String signRequestWithDates(String aid, String udid, 
			String sourceId,Date startDate, Date endDate, String timeSeq, String locationStr) {
		if(new DebugFlag().isDebugMode()){
			return "123456789";
		}
		String query = null;
		try {
			String model = Build.MODEL;
			if (model == null || model.length() == 0) {
				model = "unknown";
			}
			
			StringBuffer strTemp1 = new StringBuffer();
			strTemp1.append(SignKeys.getInstance().getDatedKeyA());
			strTemp1.append(aid);
			strTemp1.append(udid);
			strTemp1.append(sourceId);
			strTemp1.append(dateFormat.format(startDate));
			strTemp1.append(timeSeq);
			strTemp1.append(dateFormat.format(endDate));
			strTemp1.append(model);
			strTemp1.append(locationStr);
			query = SignatureHasher.hash(strTemp1.toString());
		} catch (Exception e) {
		}
		return query;
	}
	
	/**
	 * 签名方式： sdkVersion + sourceId + timeSeq
	 */
	public static String signPayload(String sdkVersion, String sourceId,
			String timeSeq) {
		if(new DebugFlag().isDebugMode()){
			return "123456789";
		}
		String query = null;
		try {
			StringBuffer strTemp1 = new StringBuffer();
			strTemp1.append(SignKeys.getInstance().getKeyB());
			strTemp1.append(sdkVersion);
			strTemp1.append(sourceId);
			strTemp1.append(timeSeq);
			query = SignatureHasher.hash(strTemp1.toString());
		} catch (Exception e) {
		}
		return query;
	}
	
	/**
	 * 签名方式： aid + udid + sourceid + 开始时间 + timeseq + 结束时间 + 手机型号 + sdkversion
	 */
	public static synchronized String signPayloadWithDates(String aid, String udid,
			String sourceId,Date startDate, Date endDate, String timeSeq, String sdkVersion) {
		if(new DebugFlag().isDebugMode()){
			return "123456789";
		}
		String query = null;
		try {
			String model = Build.MODEL;
			if (model == null || model.length() == 0) {
				model = "unknown";
			}
			
			StringBuffer strTemp1 = new StringBuffer();
			strTemp1.append(SignKeys.getInstance().getDatedKeyB());
			strTemp1.append(aid);
			strTemp1.append(udid);
			strTemp1.append(sourceId);
			strTemp1.append(dateFormat.format(startDate));
			strTemp1.append(timeSeq);
			strTemp1.append(dateFormat.format(endDate));
			strTemp1.append(model);
			strTemp1.append(sdkVersion);
			query = SignatureHasher.hash(strTemp1.toString());
		} catch (Exception e) {
		}
		return query;
	}
	
}
