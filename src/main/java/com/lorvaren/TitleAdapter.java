/*
 * Feeds a list view with one text row per title. At construction it keeps only titles that do not
 * start with '#' or '!'. getView inflates a row, sets the title text and tints odd rows. getItem
 * and getItemId return fixed placeholders, so callers must read titles from their own list.
 */
package com.lorvaren;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvovio.quanqiu.R;

import java.util.ArrayList;
import java.util.List;

class TitleAdapter extends BaseAdapter {

	List<TitleInfo> mListTitle=new ArrayList<TitleInfo>();
	Activity mContext=null;
	
	public TitleAdapter(List<TitleInfo> lst, Activity ctx)
	{
		for(int i=0;i<lst.size();i++)
		{
			TitleInfo si=lst.get(i);
			// titles starting with '#' or '!' are not shown
			if(si.mStrTitle.indexOf('#')!=0&&si.mStrTitle.indexOf('!')!=0)
				mListTitle.add(si);
		}
		mContext = ctx;
	}
	
	
	public int getCount() {
		return mListTitle==null ? 0 : mListTitle.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Gives the absolute number of seconds between now and the time stored under "lastReadTime:"
	 * plus the URL. A missing value counts as 0, which yields the full current epoch time.
	 */
	int getCityRelashInterval(String strUrl)
	{
		int nLastRead = utility.Instance().getIntPreferencesValue(mContext, "lastReadTime:"+strUrl,0);
		int nNow = (int)(System.currentTimeMillis()/1000);
		int nInterval = nNow - nLastRead;
		if(nInterval < 0)
			nInterval *= -1;
		return nInterval;
	}
	

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = mContext.getLayoutInflater().inflate(R.layout.titleitem, null);     
		TextView text = (TextView)view.findViewById(R.id.TextView01);
		if(mListTitle.size() > position)
		{
			TitleInfo item = mListTitle.get(position);

			text.setText(item.mStrTitle);
		}
		// Odd positions get a translucent grey, e.g. position 3 gives 3&1 = 1.
		if((position&1) != 0)
			view.setBackgroundColor(0x20808080);
		return view;
	} 
}
