/*
 * A popup holding a Gallery of video titles for one province and city, loaded from RtspData.
 * Reflah fills mListTitle, skipping titles that start with '!' or '#', and installs a fresh
 * adapter. Tapping a gallery item, or the play button in a row, passes the province, city and
 * title to the OnFileSelect listener. getNext and getPre let a caller step to the neighbouring
 * title in the same list.
 */
package com.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvovio.quanqiu.R;
import com.lorvaren.RtspData;
import com.lorvaren.TitleInfo;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class CityVideoWindow  extends PopupWindow{
	
	public View m_popuView ;
	Gallery mGallery = null;
	MyAdapter myAdapter = null;
	Activity  mActivity = null;
	List<TitleInfo> mListTitle = new ArrayList<TitleInfo>();
	String mProvince = "";
	String mCity = "";
	String mTitle = "";
	OnFileSelect mFileSelect = null;
	
	public interface OnFileSelect
	{
		public int OnFileSelect(String Provice,String City,String Title);
	}
	/**
	 * mProvince and mCity are assigned before Reflah, so its first load happens only because the
	 * list is still empty.
	 */
	public CityVideoWindow(Activity context,String Provice,String city) {
		super(context);
		mProvince = Provice;
		mCity = city;
		mActivity = context;		
		m_popuView = context.getLayoutInflater().inflate(R.layout.selectvideo, null);
		this.setBackgroundDrawable(null);
		setContentView(m_popuView);  
		
		mGallery = (Gallery)m_popuView.findViewById(R.id.Gallery01);
		mGallery.setUnselectedAlpha(0.7f);   // 没选中的图片的透明值
		mGallery.setSpacing(2);   		 						 // 图片之间的间距  
		mGallery.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Clicks are ignored until SetOnSelectListener has supplied a listener. An entry
				// with no title is reported with a null title.
				if(mListTitle != null && mListTitle.size() > pos)
				{
					if(null != mFileSelect)
					{
						TitleInfo info = mListTitle.get(pos);
						if(info != null && info.mStrTitle != null)
						{
							mFileSelect.OnFileSelect(mProvince,mCity,info.mStrTitle);
						}
						else
						{
							mFileSelect.OnFileSelect(mProvince,mCity,null);
						}
					}
				}
			}
		
		});	
		Reflah(Provice,city);
	}
	void OnPlay(int pos)
	{
		if(mListTitle != null && mListTitle.size() > pos)
		{
			if(null != mFileSelect)
			{
				TitleInfo info = mListTitle.get(pos);
				if(info != null && info.mStrTitle != null)
				{
					mFileSelect.OnFileSelect(mProvince,mCity,info.mStrTitle);
				}
				else
				{
					mFileSelect.OnFileSelect(mProvince,mCity,null);
				}
			}
		}
	}
	/**
	 * Finds the first title that ends with strCur and returns the entry after it. With titles a,
	 * b, c, getNext("b") gives c, while getNext("c") or an unmatched string gives null. Each title
	 * must be non-null.
	 */
	public TitleInfo getNext(String strCur)  
	{
		TitleInfo info = null;
		for(int i = 0;i < mListTitle.size();i ++)
		{
			TitleInfo infoCur = mListTitle.get(i);
			if(infoCur.mStrTitle.indexOf('!') != 0)
			{
				if(infoCur.mStrTitle.endsWith(strCur))
				{
					if(i+1 < mListTitle.size())
					{
						info = mListTitle.get(i + 1);
					}
					break;
				}
			}
		}

		return info;
	}
	/**
	 * Mirror of getNext: with titles a, b, c, getPre("b") gives a and getPre("a") gives null.
	 */
	public TitleInfo getPre(String strCur)  
	{
		TitleInfo info = null;
		for(int i = 0;i < mListTitle.size();i ++)
		{
			TitleInfo infoCur = mListTitle.get(i);
			if(infoCur.mStrTitle.indexOf('!') != 0)
			{
				if(infoCur.mStrTitle.endsWith(strCur))
				{
					if(i >= 1)
					{
						info = mListTitle.get(i - 1);
					}
					break;
				}
			}
		}

		return info;
	}
	public void Reflah(String Provice,String city)
	{
		// Reloads only for non-null arguments, and only when the place changed or the list is
		// empty. For example, a second call with the same province and city after a successful
		// load does nothing.
		if(Provice != null && city != null && (mProvince == null || mCity == null || !mProvince.equals(Provice) || !mCity.equals(city) || mListTitle == null || mListTitle.size() <= 0))
		{
			mProvince = Provice;
			mCity = city;
			List<TitleInfo>  infos = RtspData.Instance().getTitleInfoOfCity(mActivity, Provice, city);
			// The list is cleared in place, so OnPlay and the click handler see the new contents,
			// and a new adapter replaces the old one.
			mListTitle.clear();
			for(int i = 0;i < infos.size();i ++)
			{
				TitleInfo info = infos.get(i);
				// titles starting with '!' or '#' are not listed
				if(info.mStrTitle.indexOf('!') == 0 || info.mStrTitle.indexOf('#') == 0 )
					continue;
				
				mListTitle.add(info);
			}
			
			myAdapter = new MyAdapter();		
			mGallery.setAdapter(myAdapter);			
		}
		
	}
	public int SetOnSelectListener(OnFileSelect fileselect)
	{
		mFileSelect = fileselect;
		return 0;
	}
	 class MyAdapter extends BaseAdapter {
		           
	        public int getCount() {
	        	if(mListTitle == null)
	        	{
	        		return 0;
	        	}
	            return  mListTitle.size();
	        }   
	        
	        public Object getItem(int item) {
	            return null;  
	        }   

	        public long getItemId(int id) {
	            return 0;   
	        }   
	       
	        public View getView(final int pos, View convertView, ViewGroup parent) { 
	        	
	        	// A new row is inflated for each call and convertView is ignored.
	        	View view = mActivity.getLayoutInflater().inflate(R.layout.videoitem, null);
	        	TextView textView = (TextView)view.findViewById(R.id.TextView01);
	     	
	        	if(mListTitle.size() > pos )
	        	{ 
	        		TitleInfo info = mListTitle.get(pos);

		            textView.setText(info.mStrTitle);
	        	}
	        	// Odd rows get a translucent grey background, striping the list.
	        	if((pos&0x01) != 0)
	        	{
	        		view.setBackgroundColor(0x20808080);
	        	}
				View btDelete = view.findViewById(R.id.btdelete);
				btDelete.setVisibility(View.GONE);
				// The play button is hidden but tagged with its position as a string. Its handler
				// falls back to the parent's tag, and then to position 0, when no tag is set.
				SkipButton mBtPlay = (SkipButton)view.findViewById(R.id.btplay);
				mBtPlay.setVisibility(View.GONE);
				mBtPlay.setTag(""+pos);
				mBtPlay.setOnClickListener(new View.OnClickListener() 
				{
		     		@Override			    	
		     		public void onClick(View v) 
		     		{  
		     			String pos = (String)v.getTag();
		     			if(pos == null)
		     				pos = (String)((View)(v.getParent())).getTag();
		     			int nPos = 0;
		     			if(pos != null)
		     				nPos = Integer.parseInt(pos);
		     			OnPlay(nPos);
		     			Log.v("", "onClick "+pos);
		     		} 
		     		
				}); 	

	            return view;     
	        }
	    }   
    class VideoFilter implements FilenameFilter
    {
    	@Override
        public boolean accept(File dir, String filename)
        {
            // The extension match is case-sensitive, so a name ending in .MP4 is rejected.
            return filename.endsWith(".m4a") ||  filename.endsWith(".mp4")  || filename.endsWith(".m4v") || filename.endsWith(".mjpg");
        }
    }

}
