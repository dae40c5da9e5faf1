/*
 * Builds request signatures by joining a key from SignKeys with the given fields in a fixed order
 * and hashing the text with SignatureHasher. Two methods also format start and end dates as GMT
 * timestamps and append the device model; each method returns null if anything while building or
 * hashing throws.
 */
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
		// GMT makes the timestamp independent of the device's zone: a Date at epoch 0 formats as
		// 1970-01-01T00:00:00.000Z.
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
		// Stays null if the key lookup, an append or the hash throws, and that null is returned.
		String signature = null;
		try {
			// Order matters: keyA, aid, udid, sourceId; a null argument is appended as the text
			// null.
			StringBuffer signText = new StringBuffer();
			signText.append(SignKeys.getInstance().getKeyA());
			signText.append(aid);
			signText.append(udid);
			signText.append(sourceId);
			signature = SignatureHasher.hash(signText.toString());
		} catch (Exception e) {
		}
		return signature;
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
		String signature = null;
		try {
			StringBuffer signText = new StringBuffer();
			// Uses keyC and appends mark last, so this hash differs from signRequest even for the
			// same first three fields.
			signText.append(SignKeys.getInstance().getKeyC());
			signText.append(aid);
			signText.append(udid);
			signText.append(sourceId);
			signText.append(mark);
			signature = SignatureHasher.hash(signText.toString());
		} catch (Exception e) {
		}
		return signature;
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
		String signature = null;
		try {
			// An empty or missing model becomes unknown, so the signed text always contains a
			// model name.
			String model = Build.MODEL;
			if (model == null || model.length() == 0) {
				model = "unknown";
			}
			
			StringBuffer signText = new StringBuffer();
			signText.append(SignKeys.getInstance().getDatedKeyA());
			signText.append(aid);
			signText.append(udid);
			signText.append(sourceId);
			// A null startDate or endDate makes format throw, which ends in a null signature.
			signText.append(dateFormat.format(startDate));
			signText.append(timeSeq);
			signText.append(dateFormat.format(endDate));
			signText.append(model);
			signText.append(locationStr);
			signature = SignatureHasher.hash(signText.toString());
		} catch (Exception e) {
		}
		return signature;
	}
	
	/**
	 * 签名方式： sdkVersion + sourceId + timeSeq
	 */
	public static String signPayload(String sdkVersion, String sourceId,
			String timeSeq) {
		if(new DebugFlag().isDebugMode()){
			return "123456789";
		}
		String signature = null;
		try {
			StringBuffer signText = new StringBuffer();
			// Uses keyB and only three fields, with no udid or dates.
			signText.append(SignKeys.getInstance().getKeyB());
			signText.append(sdkVersion);
			signText.append(sourceId);
			signText.append(timeSeq);
			signature = SignatureHasher.hash(signText.toString());
		} catch (Exception e) {
		}
		return signature;
	}
	
	/**
	 * 签名方式： aid + udid + sourceid + 开始时间 + timeseq + 结束时间 + 手机型号 + sdkversion
	 */
	public static synchronized String signPayloadWithDates(String aid, String udid,
			String sourceId,Date startDate, Date endDate, String timeSeq, String sdkVersion) {
		if(new DebugFlag().isDebugMode()){
			return "123456789";
		}
		String signature = null;
		try {
			String model = Build.MODEL;
			if (model == null || model.length() == 0) {
				model = "unknown";
			}
			
			StringBuffer signText = new StringBuffer();
			// Same layout as signRequestWithDates, but with datedKeyB and sdkVersion in place of
			// locationStr as the last field.
			signText.append(SignKeys.getInstance().getDatedKeyB());
			signText.append(aid);
			signText.append(udid);
			signText.append(sourceId);
			signText.append(dateFormat.format(startDate));
			signText.append(timeSeq);
			signText.append(dateFormat.format(endDate));
			signText.append(model);
			signText.append(sdkVersion);
			signature = SignatureHasher.hash(signText.toString());
		} catch (Exception e) {
		}
		return signature;
	}
	
}
