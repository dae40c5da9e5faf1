/*
 * A popup that lists recorded video files from config.getRecordPath() in a Gallery, newest first,
 * with per-row play and delete buttons. Each MyAdapter takes a snapshot of the directory when it
 * is built, and Reflah replaces it to pick up changes. The window keeps the highlighted position
 * in mLastSelectPos. It turns that position into a path in mLastSelect before a file goes to the
 * OnFileSelect listener or is deleted. After a refresh, ResumetoPos uses that path to find the
 * same file at its new index.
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
import android.widget.Toast;

import com.valvovio.quanqiu.R;
import com.lorvaren.config;
import com.lorvaren.photoutil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SelectVideoWindow  extends PopupWindow{
	
	public View m_popuView ;
	Gallery mGallery = null;
	MyAdapter myAdapter = null;
	Activity  mActivity = null;
	
	String mLastSelect = "";
	int    mLastSelectPos = 0;
	OnFileSelect mFileSelect = null;
	
	public interface OnFileSelect
	{
		public int OnFileSelect(String Path);
	}
	/**
	 * A null view means the default selectvideo layout is inflated; a supplied view must contain
	 * Gallery01.
	 */
	public SelectVideoWindow(Activity context,View view) {
		super(context);
		mActivity = context;		
		if(view == null)
			m_popuView = context.getLayoutInflater().inflate(R.layout.selectvideo, null);
		else
			m_popuView = view;
		this.setBackgroundDrawable(null);
		setContentView(m_popuView);  
		
		mGallery = (Gallery)m_popuView.findViewById(R.id.Gallery01);
		mGallery.setUnselectedAlpha(0.6f);   // 没选中的图片的透明值
		mGallery.setSpacing(2);   		 						 // 图片之间的间距  
		myAdapter = new SelectVideoWindow.MyAdapter(config.getRecordPath());		
		mGallery.setAdapter(myAdapter);			
		mGallery.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// SaveLastSelect records the highlighted position, which is not necessarily pos,
				// before the chosen path is passed on.
				if(myAdapter.mVideoNameList.size() > pos)
				{
					if(null != mFileSelect)
					{
						SaveLastSelect();
						mFileSelect.OnFileSelect(myAdapter.mVideoNameList.get(pos));
					}
				}
			}
		
		});	
		mGallery.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Only the index is kept here. It goes stale when the list is rebuilt, until
				// ResumetoPos recomputes it.
				mLastSelectPos = pos;
				
			}
		
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});	
	
	}
	public void SaveLastSelect()
	{
		if(myAdapter.mVideoNameList.size() > mLastSelectPos)
		{
			mLastSelect = myAdapter.mVideoNameList.get(mLastSelectPos);
		}
	}
	/**
	 * Resets to 0, then looks up the saved path in the current list. For example, with mLastSelect
	 * /r/b.mp4 and a rebuilt list [/r/c.mp4, /r/b.mp4], the position becomes 1. If the file is
	 * gone, it stays 0.
	 */
	void ResumetoPos()
	{
		mLastSelectPos = 0;
		if(mLastSelect == null || mLastSelect.length() <= 0)
		{
			return;
		}
		for(int i = 0;i < myAdapter.mVideoNameList.size();i ++)
		{
			if(myAdapter.mVideoNameList.get(i).equals(mLastSelect))
			{
				mLastSelectPos = i;
				return;
			}
		}
	}
	/**
	 * Rebuilds the adapter from the record directory, then moves the gallery back to the saved
	 * file.
	 */
	public void Reflah()
	{
		myAdapter = new SelectVideoWindow.MyAdapter(config.getRecordPath());		
		mGallery.setAdapter(myAdapter);			
		ResumetoPos();
		if(mLastSelectPos >= 0)
		{
			mGallery.setSelection(mLastSelectPos);
		}
	}
	void OnPlay(int nPos)
	{
		if(myAdapter.mVideoNameList.size() > nPos)
		{
			if(null != mFileSelect)
			{
				SaveLastSelect();
				mFileSelect.OnFileSelect(myAdapter.mVideoNameList.get(nPos));
			}
		}
	}
	/**
	 * Does nothing without a listener, though the listener is not called. Before Reflah, the
	 * position steps back one and the path is saved from the old list. With [a, b, c] and b
	 * highlighted at 1, deleting b saves a, which Reflah then selects. The list is rebuilt from
	 * disk whether or not delete succeeded.
	 */
	void OnDelete(int nPos)
	{
		if(myAdapter.mVideoNameList.size() > nPos)
		{
			if(null != mFileSelect)
			{
				String strFileName = myAdapter.mVideoNameList.get(nPos);
				File file = new File(strFileName);
				if(file != null && file.exists())
				{
					// The toast shows only the file name, not the full path.
					Toast.makeText(mActivity, "\u5220\u9664\u6587\u4ef6" + file.getName(), Toast.LENGTH_SHORT).show();
					file.delete();
					if(mLastSelectPos >= 1)
					{
						mLastSelectPos --;
					}
					SaveLastSelect();
					Reflah();
				}
			}
		}
	}
	public int SetOnSelectListener(OnFileSelect fileselect)
	{
		mFileSelect = fileselect;
		return 0;
	}
	static class VideoFilter implements FilenameFilter
    {
    	@Override
        public boolean accept(File dir, String filename)
        {
            return filename.endsWith(".m4a") ||  filename.endsWith(".mp4")  || filename.endsWith(".m4v") || filename.endsWith(".mjpg");
        }
    }

	/**
	 * Static form of the listing in MyAdapter's constructor. listFiles returns null when the path
	 * is not a readable directory, which gives an empty list.
	 */
	public static List<String> getVideoFileNames(String Path)
	{
		List<String>  videoNameList = new ArrayList<String>();
		File   pathDir = new File(Path);
		if (pathDir != null)   
        {   
			File[] videoFiles = pathDir.listFiles(new VideoFilter());

			if(videoFiles != null)
			{
				Arrays.sort(videoFiles, new CompratorByLastModified());

				if(videoFiles != null)
				{
					for(int i = 0;i < videoFiles.length;i ++) 
					{  
						File photo = videoFiles[i];
						String fileName = photo.getAbsolutePath();
						videoNameList.add(fileName); 
					}			  	
				}
			}
        }
		return videoNameList;
	}
	/**
	 * Orders newest first by testing the sign of the long difference rather than casting it to
	 * int, which could overflow for timestamps far apart. For example, f1 modified at 2000 ms and
	 * f2 at 1000 ms gives diff 1000 and a result of -1, so f1 sorts first.
	 */
	static class CompratorByLastModified implements Comparator    
    {         
        public int compare(Object o1, Object o2)    
        {         
        	File f1 = (File) o1;         
            File f2 = (File) o2;
        	long diff = f1.lastModified() - f2.lastModified();    
            if(diff > 0)        
                return -1;         
            else if(diff == 0)         
                return 0;         
            else        
                return 1;            // 按修改时间降序，最新的在前
	    }         
        public boolean equals(Object obj)    
	    {         
            return true;        
        }     
  
    }

	/**
	 * Orders by file length, smallest first, using the same sign test as the last-modified
	 * comparator.
	 */
	static class CompratorBySize implements Comparator    
    {         
        public int compare(Object o1, Object o2)    
        {         
        	File f1 = (File) o1;         
            File f2 = (File) o2;
            	long diff = f1.length() - f2.length();    
            if(diff > 0)        
                return 1;         
            else if(diff == 0)         
                return 0;         
            else        
                return -1;                
	    }         
        public boolean equals(Object obj)    
	    {         
            return true;        
        }     
  
    }
	 /**
	  * The adapter owns mVideoNameList, the absolute paths read once in the constructor. The outer
	  * methods index into it, so positions are valid only for the adapter currently installed.
	  */
	 class MyAdapter extends BaseAdapter {
					
			
		File   mPathDir = null;
		File[] mVideoFiles = null;
		List<String> mVideoNameList = new ArrayList<String>();
		String strPath;
		
		MyAdapter(String Path)
		{
			strPath = Path;
			mPathDir =   new File(strPath);
			if (mPathDir != null)   
	        {   
				mVideoFiles = mPathDir.listFiles(new VideoFilter());
				if(mVideoFiles != null)
				{
					Arrays.sort(mVideoFiles, new CompratorByLastModified());

					if(mVideoFiles != null)
					{
						for(int i = 0;i < mVideoFiles.length;i ++) 
						{  
							File photo = mVideoFiles[i];
							String fileName = photo.getAbsolutePath();
							mVideoNameList.add(fileName); 
						}			  	
					}
				}
	        }
		}            
	        public int getCount() {
	        	if(mVideoNameList == null)
	        	{
	        		return 0;
	        	}
	            return  mVideoNameList.size();
	        }   
	        
	        public Object getItem(int item) {
	            return null;  
	        }   

	        public long getItemId(int id) {
	            return 0;   
	        }   
	       
	        public View getView(final int pos, View convertView, ViewGroup parent) { 
	        	
	        	View view = mActivity.getLayoutInflater().inflate(R.layout.videoitem, null);
	        	TextView textView = (TextView)view.findViewById(R.id.TextView01);
	     	
	        	if(mVideoNameList.size() > pos )
	        	{
		        	File file = new File(mVideoNameList.get(pos));
		        	// Passes the path to photoutil.createVideoThumbnail on every bind; its return
		        	// value is not used here.
		        	photoutil.createVideoThumbnail(mVideoNameList.get(pos));
		        	String strDes = "";
	        		if(file != null && file.exists())
		        	{	        			
		        		// Size is shown in whole kilobytes by integer division, so 1536 bytes
		        		// shows as 1K.
		        		strDes ="\u6587\u4ef6\u5927\u5c0f:"+ file.length()/1024+"K";
		        	}
		        	String strName = mVideoNameList.get(pos);
		        	int begin = strName.lastIndexOf('/');		        	
		        	// Keeps only the part after the last slash; a slash at index 0 is left in
		        	// place.
		        	if(begin > 0)
		        		strName = strName.substring(begin + 1);

		            textView.setText(strName + "\r\n" + strDes);
	        	}
	        	if((pos&0x01) != 0)
	        	{
	        		view.setBackgroundColor(0x20808080);
	        	}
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
				// Unlike CityVideoWindow, this shows the delete button while play stays hidden.
				// Both take their position from the string tag, then the parent's tag, else 0.
				SkipButton mBtDelete = (SkipButton)view.findViewById(R.id.btdelete);
				mBtDelete.setVisibility(View.VISIBLE);
				mBtDelete.setTag(""+pos);
				mBtDelete.setOnClickListener(new View.OnClickListener() 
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
		     			OnDelete(nPos);
		     			Log.v("", "onClick "+pos);
		     		} 
		     		
				}); 

	            return view;     
	        }
	    }   

}
