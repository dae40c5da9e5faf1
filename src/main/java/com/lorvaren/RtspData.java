/*
 * Maps camera rows between XML lists, a content provider and videodata objects. Every access goes
 * through getResolver, which first keeps the application context of any non-null context passed
 * in, so later calls may pass null. Rows are keyed by province, city and title. readXML and the
 * Insert helpers funnel into UpdateOrInsert, which updates a matching row or else inserts one,
 * while FirstInsert always inserts. Readers turn cursors back into videodata with getVideodata,
 * which copes with projections that leave columns out.
 */
package com.lorvaren;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads and writes the camera rows kept by wxcsProvider. A null context falls back to the one
 * given to init, so threads can write rows.
 */
public class RtspData {
	static RtspData _instance = null;
	Context mContext = null;
	/**
	 * Selection that matches one row by its three-part key; its arguments must be given in this
	 * order.
	 */
	static final String WHERE_ROW = "province = ? AND city = ? AND title = ?";

	public static RtspData Instance() {
		if (_instance == null) {
			_instance = new RtspData();
		}
		return _instance;
	}

	public void init(Context ctx) {
		if (ctx != null)
			mContext = ctx.getApplicationContext();
	}

	/**
	 * Returns null only while no context has ever been given; callers then return -1, null or an
	 * empty list.
	 */
	ContentResolver getResolver(Context ctx) {
		init(ctx);
		if (mContext == null)
			return null;
		return mContext.getContentResolver();
	}

	/**
	 * Reads a camera list, one <video> element a row, into the database; a list from the server
	 * saves its version under "<name> version". Returns the number of rows read, or -1.
	 */
	public int readXML(Context ctx, InputStream stream, String name, boolean bFromNet, String version) {
		int nCount = 0;
		try {
			// The whole stream is parsed into a DOM before any row is written;
			// getElementsByTagName finds video elements at any depth.
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
			NodeList videos = root.getElementsByTagName("video");
			for (int i = 0; i < videos.getLength(); i++) {
				Element video = (Element) videos.item(i);
				// Rows read here keep update and refresh times of 0, the default of videodata's
				// long fields.
				videodata data = new videodata();
				// A missing attribute reads as an empty string, not null, so such rows store empty
				// strings.
				data.mStrProvince = video.getAttribute("province");
				data.mStrCity = video.getAttribute("city");
				data.mStrTitle = video.getAttribute("title");
				data.mStrUrl = video.getAttribute("url");
				data.mStrHDUrl = video.getAttribute("hd");
				data.mStrLDUrl = video.getAttribute("ld");
				data.mStrVideoType = video.getAttribute("type");
				// Each row is written as soon as it is read, so a failure partway leaves the
				// earlier rows in the database while the method returns -1.
				UpdateOrInsert(ctx, data);
				nCount++;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		// The version is saved only after every row was written; a failed parse has already
		// returned and keeps the old version.
		if (bFromNet && version != null)
			utility.Instance().SaveStringPreference(ctx, name + " version", version);
		return nCount;
	}

	public videodata getVideodata(Cursor cursor) {
		videodata data = new videodata();
		data.mStrProvince = getString(cursor, "province");
		data.mStrCity = getString(cursor, "city");
		data.mStrTitle = getString(cursor, "title");
		data.mStrUrl = getString(cursor, "url");
		data.mStrHDUrl = getString(cursor, "hdurl");
		data.mStrLDUrl = getString(cursor, "ldurl");
		data.mStrVideoType = getString(cursor, "citytype");
		// Times are read only when the projection includes them; otherwise they stay 0, as with
		// getCitys' two-column query.
		int index = cursor.getColumnIndex("updatetime");
		if (index >= 0)
			data.mLastUpdateTime = cursor.getLong(index);
		index = cursor.getColumnIndex("reflashtime");
		if (index >= 0)
			data.mLastReflashTime = cursor.getLong(index);
		return data;
	}

	String getString(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		// A column missing from the projection gives null instead of a cursor error.
		return index < 0 ? null : cursor.getString(index);
	}

	public videodata getVideoData(Context ctx, String province, String city, String title) {
		ContentResolver resolver = getResolver(ctx);
		if (resolver == null)
			return null;
		videodata data = null;
		Cursor cursor = resolver.query(wxcsProvider.CONTENT_URI, wxcsProvider.ALLCOLUMN, WHERE_ROW,
				new String[] { province, city, title }, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				data = getVideodata(cursor);
			cursor.close();
		}
		return data;
	}

	/**
	 * Every row of a city, group and hidden rows included, in the order they were added.
	 */
	public List<TitleInfo> getTitleInfoOfCity(Context ctx, String province, String city) {
		List<TitleInfo> infos = new ArrayList<TitleInfo>();
		ContentResolver resolver = getResolver(ctx);
		if (resolver == null)
			return infos;
		Cursor cursor = resolver.query(wxcsProvider.CONTENT_URI, wxcsProvider.ALLCOLUMN, "province = ? AND city = ?",
				new String[] { province, city }, "_id");
		while (cursor != null && cursor.moveToNext()) {
			videodata data = getVideodata(cursor);
			TitleInfo info = new TitleInfo();
			info.mStrProvince = data.mStrProvince;
			info.mStrCity = data.mStrCity;
			info.mStrTitle = data.mStrTitle;
			info.mStrUrl = data.mStrUrl;
			// Without a stored type, mStrType keeps whatever TitleInfo sets it to.
			if (data.mStrVideoType != null)
				info.mStrType = data.mStrVideoType;
			// type 1 rows are web pages, opened in WebPlayer; the others play in VideoPlayer
			info.mPlayMode = "1".equals(data.mStrVideoType) ? 1 : 0;
			infos.add(info);
		}
		if (cursor != null)
			cursor.close();
		return infos;
	}

	/**
	 * Each province and city once, as a row holding just those two, in the order they were added.
	 */
	public List<videodata> getCitys(Context ctx) {
		List<videodata> citys = new ArrayList<videodata>();
		List<String> names = new ArrayList<String>();
		ContentResolver resolver = getResolver(ctx);
		if (resolver == null)
			return citys;
		// Only province and city are projected, so every other field of the returned rows is null
		// and their times are 0.
		Cursor cursor = resolver.query(wxcsProvider.CONTENT_URI, new String[] { "province", "city" }, null, null, "_id");
		while (cursor != null && cursor.moveToNext()) {
			videodata data = getVideodata(cursor);
			// A newline joins the two parts into one key, so province A with city BC (A\nBC) stays
			// apart from AB with C (AB\nC); a repeat keeps the first row met.
			String name = data.mStrProvince + "\n" + data.mStrCity;
			if (!names.contains(name)) {
				names.add(name);
				citys.add(data);
			}
		}
		if (cursor != null)
			cursor.close();
		return citys;
	}

	ContentValues getValues(videodata data) {
		ContentValues values = new ContentValues();
		values.put("province", data.mStrProvince);
		values.put("city", data.mStrCity);
		values.put("title", data.mStrTitle);
		values.put("url", data.mStrUrl);
		values.put("hdurl", data.mStrHDUrl);
		values.put("ldurl", data.mStrLDUrl);
		values.put("citytype", data.mStrVideoType);
		values.put("updatetime", data.mLastUpdateTime);
		values.put("reflashtime", data.mLastReflashTime);
		return values;
	}

	videodata newVideodata(String province, String city, String title, String url, String hd, String ld, String type) {
		videodata data = new videodata();
		data.mStrProvince = province;
		data.mStrCity = city;
		data.mStrTitle = title;
		data.mStrUrl = url;
		data.mStrHDUrl = hd;
		data.mStrLDUrl = ld;
		data.mStrVideoType = type;
		// Update time is set to now in seconds. The refresh time stays 0, and UpdateOrInsert
		// writes that 0 over any stored refresh time.
		data.mLastUpdateTime = System.currentTimeMillis() / 1000;
		return data;
	}

	/**
	 * Updates the row with the same province, city and title, or adds it.
	 */
	public int UpdateOrInsert(Context ctx, videodata data) {
		ContentResolver resolver = getResolver(ctx);
		if (resolver == null || data == null)
			return -1;
		ContentValues values = getValues(data);
		String[] args = new String[] { data.mStrProvince, data.mStrCity, data.mStrTitle };
		// Returns 0 after an update, 1 after an insert, and -1 when there is no resolver or no
		// row.
		if (resolver.update(wxcsProvider.CONTENT_URI, values, WHERE_ROW, args) > 0)
			return 0;
		resolver.insert(wxcsProvider.CONTENT_URI, values);
		return 1;
	}

	public int InsertOrUpdate(Context ctx, String province, String city, String name, String groupTitle, String hd,
			String ld, String type) {
		// The fourth argument becomes the row's url, so a group title starting with '#' makes the
		// row a member of that group.
		return UpdateOrInsert(ctx, newVideodata(province, city, name, groupTitle, hd, ld, type));
	}

	public int Insert(Context ctx, String province, String city, String name, String url, String type) {
		return UpdateOrInsert(ctx, newVideodata(province, city, name, url, null, null, type));
	}

	/**
	 * Adds without looking for the same row: for the first load into an empty list.
	 */
	public int FirstInsert(Context ctx, String province, String city, String name, String groupTitle, String hd,
			String ld, String type) {
		ContentResolver resolver = getResolver(ctx);
		if (resolver == null)
			return -1;
		// Used on a list that already holds the key, this adds a second row; getVideoData then
		// returns whichever match the query gives first.
		resolver.insert(wxcsProvider.CONTENT_URI, getValues(newVideodata(province, city, name, groupTitle, hd, ld, type)));
		return 1;
	}

	public int FirstInsert(Context ctx, String province, String city, String name, String url, String type) {
		// Stream-only variant: no high or low quality address is stored.
		return FirstInsert(ctx, province, city, name, url, null, null, type);
	}
}
