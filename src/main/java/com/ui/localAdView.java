/*
 * A LinearLayout that fills its inflated R.id.adview group with three ad containers (primary in
 * mQQLinearLayout, third in mVponLinearLayout, alternate in mLinearLayout) and rotates between
 * them once per tick. InitAdview2 reads stored preferences (startup time, showddrate, domoonly) to
 * choose keys and whether to use the YoumiAd layout as the alternate ad, then posts
 * MSG_CHANGEADVIEW. Each tick either rebuilds through InitAdview2 or calls ChangeAdView and posts
 * the next tick. ChangeAdView switches mAdShowState by per-state tick counters, and ReSize1 and
 * ReSize line up heights and margins. OnPause and OnResume gate the tick work, and onDestroy drops
 * pending messages.
 */
package com.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.base.MyCoder;
import com.base.umengutility;
import com.talvizo.YoumiAd;
import com.talvizo.mdpush;
import com.kyview.AdViewInterface;
import com.kyview.AdViewLayout;
import com.mobclick.android.MobclickAgent;
import com.valvovio.quanqiu.R;
import com.lorvaren.utility;
import com.lorvaren.wxcs;

public class localAdView extends LinearLayout {
	/**
	 * Handler message for the rotation tick, which reposts itself every CHANGADTIME ms.
	 */
	static final int MSG_CHANGEADVIEW = 20; 
	public static final int MSG_TIMER=16;
	
	/**
	 * Static, so it is shared by every instance and the push starts at most once per process.
	 */
	static boolean bisstartpush = false;
	
	Activity m_context=null;
	int mnLayout=0;
	/**
	 * Layout modes; ReSize keeps the full top margin only for LAYOUT_BOOTOM and halves it
	 * otherwise, which centres the ad.
	 */
	public static final int LAYOUT_MIN=0;
	public static final int LAYOUT_TOP=1;
	public static final int LAYOUT_BOOTOM=2;
	boolean mbIsMainActivity=false;
	float mfdensity=1;
	/**
	 * Pixel height picked from the density bands in the constructor; for example density 1.5 gives
	 * 75.
	 */
	int mnsuitableHeight=75;
	
	ViewGroup mLocalAdview=null;
	LinearLayout mQQLinearLayout=null;
	LinearLayout mLinearLayout=null; 
	View mQQadView=null;
	
	ViewGroup mAdViewLayout=null;
	View mOtherAdview=null;
	
	AdViewLayout mVponAdview=null;	
	LinearLayout mVponLinearLayout=null; 
	LinearLayout mBottomAdLayout=null;
	
	boolean mbIsShowQQFirst=false;	
	int CHANGADTIME = 1000;	
	boolean mbIsAtBt=false;	
	int  mQQAdShowTime=0;
	int   mOtherAdShowTime=0;
	int  mVponAdShowTime = 0;
	boolean m_bHasShowOther=false;
	boolean m_bHasShowVpon = false;
	boolean m_bHasShowAirAd=false;
	boolean m_bShowAirVponOnce=false;
	/**
	 * 1 shows the primary container, 2 the alternate container, 3 the third container; the
	 * matching counter below grows by one per tick.
	 */
	int  mAdShowState=1;	
	int nNoAdCount=0;	
	boolean mbIsActivity=false;	
	/**
	 * Tallest recent ad height; mMinCount counts ticks without growth, so the height can shrink
	 * again.
	 */
	int mnMaxAdvieHeight=0;
	int mMinCount=0;	
	boolean mbIsQQIn=false;
	/**
	 * Time in ms when mAdViewLayout's height was last capped or reset; ChangeAdView uses it for a
	 * 30 s relax.
	 */
	long mnLastSetTime=0;
	boolean mbIsShowqq=false;
	
	Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case MSG_CHANGEADVIEW:
				// A rate of -1 means the startup delay window is still open; once it has passed,
				// the views are rebuilt with the stored rate, and InitAdview2 posts the next tick.
				if(bNeedReset&&nshowddrate==-1){
					mnstarttime = utility.Instance().getIntPreferencesValue(m_context, "startup", 0);	
					if(Math.abs(System.currentTimeMillis()/1000-mnstarttime)>MaxDelayTime){
						bNeedReset =false;
						InitAdview2();
						return;
					}
				}else if(defaulrate==nshowddrate&&nshowddrate!=-1){					
					int newrate=utility.Instance().getIntPreferencesValue(m_context, "showddrate", defaulrate);
					if(newrate!=nshowddrate){
						
						utility.Log("","reinit InitAdview2");
						InitAdview2();
						return;
					}
				}
				// If no rebuild happened, rotate and post the next tick; this runs even while
				// paused, because ChangeAdView returns early but the repost still happens.
				ChangeAdView();
				if(mHandler!=null)
					mHandler.sendEmptyMessageDelayed(MSG_CHANGEADVIEW, CHANGADTIME);
				break;
			}
		}
	};
	/**
	 * Above 82 px the height is clamped to 82, or to the primary height plus 5 when the primary
	 * has one; for example alternate 100 and primary 60 give 65. Growth is taken at once, and a
	 * shrink waits 61 ticks without growth. The result is then capped by getMaxAdHeight.
	 */
	void ReSize1(){
		int nMax=mOtherAdview.getHeight();
		nMax=Math.max(nMax, mQQadView.getHeight());
		mVponAdview.getHeight();
		if(nMax>82){
			nMax=82;
			if(mQQadView.getHeight()>0){
				nMax=Math.min(mQQadView.getHeight()+5, nMax);
				mbIsQQIn=true;
			}
			
			nMax=Math.min(82, nMax);
			mnMaxAdvieHeight=nMax;
		}		
		if(nMax>mnMaxAdvieHeight){
			mnMaxAdvieHeight=nMax;
			mMinCount=0;
		}else{
			++mMinCount;
			if(mMinCount>60){
				mnMaxAdvieHeight=nMax;
				mMinCount=0;
			}
		}
		
		
		if(mnMaxAdvieHeight>0){
			int maxAdHeight=getMaxAdHeight();			
			mnMaxAdvieHeight=Math.min(mnMaxAdvieHeight, maxAdHeight);
			mAdViewLayout.setMinimumHeight(mnMaxAdvieHeight);			
		}else{
			mAdViewLayout.setMinimumHeight(0);
		}
	}
	/**
	 * Gives each container with a measured ad the shared minimum height, and 0 otherwise. When
	 * mbIsAtBt is set, the gap becomes a top margin; for example max 65 and ad 50 give 15, or 7
	 * when halved by integer division.
	 */
	void ReSize(){		 
		if(mOtherAdview.getHeight()>0){
			mLinearLayout.setMinimumHeight(mnMaxAdvieHeight);
			mLinearLayout.setBackgroundColor(mnBgColor);
			if(mbIsAtBt){
				LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) mOtherAdview.getLayoutParams();
				lp.topMargin=mnMaxAdvieHeight-mOtherAdview.getHeight();
				if(mnLayout != LAYOUT_BOOTOM)
					lp.topMargin/=2;
				mOtherAdview.setLayoutParams(lp);
			}
		}else{
			mLinearLayout.setMinimumHeight(0);
		}
		if(mVponAdview.getHeight()>0){
			mVponLinearLayout.setMinimumHeight(mnMaxAdvieHeight);
			mVponLinearLayout.setBackgroundColor(mnBgColor);
			if(mbIsAtBt){
				LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) mVponAdview.getLayoutParams();
				lp.topMargin=mnMaxAdvieHeight-mVponAdview.getHeight();
				if(mnLayout != LAYOUT_BOOTOM)
					lp.topMargin/=2;
				mVponAdview.setLayoutParams(lp);
			}
		}else{
			mVponLinearLayout.setMinimumHeight(0);
		}
		
		
		if(mQQadView.getHeight()>0){
			// The primary container takes the shared minimum only when no background image was
			// passed.
			if(mBgImg==0)
				mQQLinearLayout.setMinimumHeight(mnMaxAdvieHeight);
			if(mbIsAtBt){
				LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) mQQadView.getLayoutParams();
				lp.topMargin=mnMaxAdvieHeight-mQQadView.getHeight();
				mQQadView.setLayoutParams(lp);
			}
		}else{		
			mQQLinearLayout.setMinimumHeight(0);
		}
	}
	
	/**
	 * Never below 40 px, whatever wxcs reports.
	 */
	int getMaxAdHeight(){
		int nMax=wxcs.getMaxAdHeight();
		return Math.max(40, nMax);
	}
	void ChangeAdView() {
		// Does nothing while paused or when InitAdview2 returned before creating the ad views.
		if(!mbIsActivity||mOtherAdview==null||mLinearLayout==null||mQQLinearLayout==null||mVponAdview==null)
			return ;
			
		boolean bOtherVisible=(mOtherAdview.getHeight()>0);
		boolean bQQVisible=false;
		if(mQQadView!=null&&mQQadView.getHeight()>0)
			bQQVisible=true;

		boolean bVponVisable=false;
		// The third ad counts as visible if it has height, or during its first 10 ticks as the
		// shown state, so it is not dropped while it loads.
		if(!IsHightLevel()&&((mVponAdview.getHeight()>0)||mAdShowState==3&&mVponAdShowTime<10))
			bVponVisable=true;

		if(mVponAdview.getHeight()<90){			
			if(mVponAdview.getHeight()>0||mAdShowState==3&&mVponAdShowTime<10)
				bVponVisable=true;
			else
				bVponVisable=false;
			ViewGroup.LayoutParams lp=mVponLinearLayout.getLayoutParams();
			lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
			mVponLinearLayout.setLayoutParams(lp);
		}else{
			ViewGroup.LayoutParams lp=mVponLinearLayout.getLayoutParams();
			int nMinHeight=50;
			if(mQQadView.getHeight()>0)
				nMinHeight=mQQadView.getHeight();
			lp.height=nMinHeight;
			mVponLinearLayout.setLayoutParams(lp);
		}
		
		ReSize1();
		ReSize();
	
		// Priority order is third, then alternate, then primary. The third is shown once per
		// re-arm after the primary or alternate has run more than 15 ticks, or more than 10 ticks
		// the first time. Each switch zeroes all three counters.
		if(mAdShowState!=3&&bVponVisable&&!m_bHasShowVpon&&
				(mQQAdShowTime>15||this.mOtherAdShowTime>15||!m_bShowAirVponOnce&&(mQQAdShowTime>10||this.mOtherAdShowTime>10))){ //显示vpon	    		
    		utility.Log("", "mAdShowState=3 ");
    		mOtherAdShowTime = mVponAdShowTime=mQQAdShowTime=0;
    		mAdShowState=3;
    		m_bHasShowVpon=true;
    		m_bShowAirVponOnce = true;
    		mVponLinearLayout.setVisibility(View.VISIBLE);
    		mLinearLayout.setVisibility(View.INVISIBLE);
		}
    	else if(mAdShowState!=2&&bOtherVisible&&!m_bHasShowOther&&(mQQAdShowTime>15||this.mVponAdShowTime>15||!m_bHasShowAirAd&&(mQQAdShowTime>10||this.mVponAdShowTime>10))){ //显示feiwang
    		utility.Log("", "mAdShowState=2 ");
    		m_bHasShowAirAd=true;
    		mVponAdShowTime = mOtherAdShowTime=mQQAdShowTime=0;
    		mAdShowState=2;
    		m_bHasShowOther=true;
    		// Re-adds the alternate container only if it was detached; InitAdview2 normally
    		// attaches it.
    		if(mLinearLayout.getParent()==null)
    			mAdViewLayout.addView(mLinearLayout);
    		mLinearLayout.setVisibility(View.VISIBLE);
    	}else if(mAdShowState!=1&&(mOtherAdShowTime>15||mVponAdShowTime>15)&&(bQQVisible)){ //显示qq广告
    		utility.Log("", "mAdShowState=1 ");
    		mVponAdShowTime = mOtherAdShowTime=mQQAdShowTime=0;
    		mAdShowState=1;
    		mVponLinearLayout.setVisibility(View.INVISIBLE);
    		mLinearLayout.setVisibility(View.INVISIBLE);
    	}else if(mAdShowState!=1&&(!bOtherVisible&&!bVponVisable)&&(bQQVisible)){   		
    		utility.Log("", "mAdShowState=1 ");
			mVponAdShowTime = mOtherAdShowTime=mQQAdShowTime=0;
			mVponLinearLayout.setVisibility(View.INVISIBLE);
			mLinearLayout.setVisibility(View.INVISIBLE);
			mAdShowState=1;
		}
    	if(mQQAdShowTime>16&&!bOtherVisible)
    		mLinearLayout.setVisibility(View.INVISIBLE);
    	
    	
    	
    	// One tick is added to whichever state is showing.
    	if(mAdShowState==1)
    		++mQQAdShowTime;
    	else if(mAdShowState==2)
    		++mOtherAdShowTime;
    	else if(mAdShowState==3)
    		++mVponAdShowTime;
    	// After more than 10 primary ticks, both other states are re-armed so they can be shown
    	// again.
    	if(mQQAdShowTime>10){
    		this.m_bHasShowOther=false;
    		this.m_bHasShowVpon=false;
    	}
    		
    	ReSize();
    	int nMax=0;
    	if(mQQadView!=null)
    		nMax=mQQadView.getHeight();
    	if(mOtherAdview!=null)
    		nMax=Math.max(mOtherAdview.getHeight(), nMax);
    	if(mVponAdview!=null)
    		nMax=Math.max(nMax, mVponAdview.getHeight());
    	int maxAdHeight=getMaxAdHeight();
    	// Any ad at least maxAdHeight+10 caps the group; for example a cap of 50 and an ad of 70
    	// give a height of 60. Otherwise, 30 s after the last change, it returns to wrap_content.
    	if(nMax>=maxAdHeight+10){
    		ViewGroup.LayoutParams lp=mAdViewLayout.getLayoutParams();
        	lp.height=maxAdHeight+10;   		 
        	mAdViewLayout.setLayoutParams(lp);
        	mnLastSetTime=System.currentTimeMillis();
    	}else if(Math.abs(System.currentTimeMillis()-mnLastSetTime)>30000){
    		mnLastSetTime=System.currentTimeMillis();
        	ViewGroup.LayoutParams lp=mAdViewLayout.getLayoutParams();
        	lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        	mAdViewLayout.setLayoutParams(lp);
    	}
	}
	
	
    /**
     * The context must be an Activity, because it is cast. setView, and so InitAdview2, runs
     * before the density is read.
     */
    public localAdView(Context context,int bgImg,int nLayout,boolean bIsMain) {
        super(context);
            
        mbIsMainActivity=bIsMain;
		m_context=(Activity)context;
		mBgImg=bgImg;
		mnLayout=nLayout;
        setView();
        
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        mfdensity=dm.density;
        if(mfdensity<=0.75)
        	mnsuitableHeight=38;
        else if(mfdensity<=1)
        		mnsuitableHeight=50;
        else  if(mfdensity<=1.5)
        		mnsuitableHeight=75;
        else
        		mnsuitableHeight=100;
        
    }
    
    /**
     * The XML constructor keeps the defaults: not the main activity, no background image,
     * LAYOUT_MIN.
     */
    public localAdView(Context context, AttributeSet attrs){
        super(context, attrs);

		m_context= (Activity)context;
		 setView();
        
	}
	
    void setView(){
    	LayoutInflater factory = LayoutInflater.from(m_context);
		factory.inflate(R.layout.localadview, this);
		
   	 	mLocalAdview=(ViewGroup) findViewById(R.id.adview);	
   	 	InitAdview2();
    }
    
	int mBgImg=0;
	/**
	 * True on API level 14 and above, parsed from the SDK string.
	 */
	public static boolean IsHightLevel(){
		if(Integer.parseInt(android.os.Build.VERSION.SDK)>=14){
			return true;
		}
		return false;
	}
	
	String mStrVponKey="ADVIEW_KEY_PLACEHOLDER_1";
	String mStrAirAdKey="ADVIEW_KEY_PLACEHOLDER_2";
	String mStrQQKey="ADVIEW_KEY_PLACEHOLDER_3";
	/**
	 * Removes the self-reposting ticks; until this is called, the loop keeps the handler and the
	 * view busy.
	 */
	public void onDestroy(){
		mHandler.removeMessages(MSG_TIMER);
		mHandler.removeMessages(MSG_CHANGEADVIEW);	
	}
	int mbgColor=Color.WHITE;
	 AdViewInterface adListen = new AdViewInterface() {

         @Override
         public void onDisplayAd() {
         }

         @Override
         public void onClickAd() {
        	 	MobclickAgent.onEvent(m_context, "qqclick");
        	 	umengutility.instance().OnAdClick();
        	 	YoumiAd.instance().OnAdClick();
           
         }

     };
	public void OnPause(){
		mbIsActivity=false;
	}
	public void OnResume(){
		mbIsActivity=true;
	}
	/**
	 * Only the colour is kept; it takes effect at the next InitAdview2.
	 */
	public void SetKey(String StrVponKey,String StrAirAdKey,int bgcolor){
		
		mbgColor=bgcolor;
	}
    
	/**
	 * Percent chance of using the YoumiAd layout, compared with currentTimeMillis()%100; -1 during
	 * the startup delay window.
	 */
	int nshowddrate=100;
	int defaulrate=101;
	boolean bisShowDDAd=false;
	boolean bisDomoOnly=false;
	int mnstarttime=0;
	boolean bNeedReset=true;
	int MaxDelayTime=1000;
	/**
	 * Returns 0 for null or unparsable input.
	 */
	int str2int(String str){
		int n=0;
		if(str==null)
			return n;
		try{
			n=Integer.parseInt(str);
		}catch (Exception e) {

		}
		return n;
	}
	int mnBgColor=0xff336666;
    public void InitAdview2(){  
    	if(wxcs.sbIsAndroid&&umengutility.sIsfor91)
    		umengutility.sIsfor91=true;
   		if(!wxcs.sbIsAndroid||!umengutility.sIsfor91)
    		umengutility.sIsfor91=false;
   		// Delay window in seconds: 1000 by default, 200 unless wxcs.sbIsGfan, 0 when isNotDelay is
   		// true.
   		if(!wxcs.sbIsGfan)
   			MaxDelayTime=200;
   		if(umengutility.instance().isNotDelay(m_context))
   			MaxDelayTime=0;
   	 
   		bisShowDDAd=false;
    	// With the default of 101, the YoumiAd layout is always chosen, because millis%100 never
    	// exceeds 99.
    	if(!wxcs.sbIsHimarket)
    		defaulrate=0;
    	nshowddrate = utility.Instance().getIntPreferencesValue(m_context, "showddrate", defaulrate);

    	mnstarttime = utility.Instance().getIntPreferencesValue(m_context, "startup", 0);	
    	// On first run, the current epoch seconds are stored as the startup time.
    	if(mnstarttime==0){
    		mnstarttime = (int) (System.currentTimeMillis() / 1000);
    		utility.Instance().SaveIntPreference(m_context, "startup",mnstarttime);
    	}
    	// Inside the window a rate of -1 never picks the YoumiAd layout, since millis%100 is at
    	// least 0.
    	if(Math.abs(System.currentTimeMillis()/1000-mnstarttime)<=MaxDelayTime){
    		if(!umengutility.sIsfor91)
    			nshowddrate=-1;
    		else nshowddrate=102;
    	}    
    	mStrAirAdKey="ADVIEW_KEY_PLACEHOLDER_4";
    	mStrQQKey="ADVIEW_KEY_PLACEHOLDER_5";
    	mStrQQKey="ADVIEW_KEY_PLACEHOLDER_6";
    	if(!mbIsMainActivity){
    		mStrQQKey="ADVIEW_KEY_PLACEHOLDER_7";
    	}
    		// When the current version code reaches the stored domoonly value, all keys are
    		// cleared and the YoumiAd layout is skipped.
    		if(wxcs.sbIsAndroid){
    			int domoonly=utility.Instance().getIntPreferencesValue(m_context, "domoonly", 0);
    			if(wxcs.sVersionCode>=domoonly){
    				 
    				mStrVponKey="";
    				mStrAirAdKey="";
    				mStrQQKey="";
    				bisDomoOnly=true;
    			}
    		}
    	mbIsShowqq=umengutility.instance().IsShowqq();
    		mbIsShowqq=true;
    		
	    	// Each call discards the old containers and builds fresh ones inside a cleared
	    	// mAdViewLayout.
	    	if(mQQLinearLayout!=null)
	    		mQQLinearLayout.removeAllViews();						
			mbIsActivity=true;
			mLinearLayout=new LinearLayout(m_context);	
			mQQLinearLayout=new LinearLayout(m_context);
			
			mVponLinearLayout=new LinearLayout(m_context);
			mBottomAdLayout=new LinearLayout(m_context);
			mAdViewLayout=(ViewGroup)findViewById(R.id.adview);	 
			if(mAdViewLayout!=null){
				mAdViewLayout.removeAllViews();	
				// ads are only set up while the key is not valid
				if(MyCoder.instance().isKeyValid(m_context)) return;
				mHandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);			
				// A rebuild from the handler returns without reposting, so this post keeps exactly
				// one tick loop running.
				mHandler.sendEmptyMessageDelayed(MSG_CHANGEADVIEW,CHANGADTIME);
				mQQadView=null;
				mOtherAdview=null;
				mVponAdview=null;
				 
				    if(!bisDomoOnly){
				    	
						View adLayout = YoumiAd.instance().CreateLayout(m_context);
			
			    	 	// For example, a rate of 30 picks the YoumiAd layout when millis%100 is 0
			    	 	// to 29. A rate of 99 or more also clears the primary key, and a rate
			    	 	// above 100 clears the third key.
			    	 	if((System.currentTimeMillis() % 100 ) < nshowddrate && adLayout != null){    	 		
			    	 		 
			    	 		mOtherAdview=  adLayout;   	 		
			    	 		if(nshowddrate>=99){
			        	 		mStrQQKey="";
			        	 	}
			        	 	if(nshowddrate>100)
			        	 		mStrVponKey="";
			    	 }
				    }
				int flag=0;
				// An autoboot flag of 1 returns before the ad views exist, so every tick's
				// ChangeAdView returns early.
				if(utility.DEBUG_MODE<2){
					flag=utility.Instance().getIntPreferencesValue(m_context, "autoboot", 0);
					if(flag==1)
						return;
				}
				if(mQQadView==null)
					mQQadView = new AdViewLayout(m_context,mStrQQKey);	  
		    	mQQLinearLayout.addView(mQQadView);
		    	mVponAdview = new AdViewLayout(m_context,mStrVponKey);
		    	if(mOtherAdview==null){
		    		bisShowDDAd=false;
		    		mOtherAdview =new AdViewLayout(m_context,mStrAirAdKey); 
		    	}else{
		    		bisShowDDAd=true;
		    	}
				mVponAdview.setAdViewInterface(adListen);
				if(mQQadView!=null&&mQQadView instanceof AdViewLayout){
					((AdViewLayout)mQQadView).setAdViewInterface(adListen);
				}

				// The background-image colour reaches only the primary ad view; mnBgColor is then
				// reset to the colour from SetKey for the rest.
				if(mBgImg!=0)
		    		mnBgColor=0xffefbf60;
				if(mQQadView!=null)
					mQQadView.setBackgroundColor(mnBgColor);
				mnBgColor=mbgColor;
				// The add order sets the vertical stacking: bottom layout, primary, third,
				// alternate.
				mAdViewLayout.addView(mBottomAdLayout);
				
				mAdViewLayout.addView(mQQLinearLayout);
				mQQLinearLayout.setBackgroundColor(mnBgColor);
				mVponLinearLayout.setBackgroundColor(mnBgColor);
				mOtherAdview.setBackgroundColor(mnBgColor);
				mVponAdview.setMinimumHeight(0);
				mVponAdview.setBackgroundColor(mnBgColor);
				mLinearLayout.setBackgroundColor(mnBgColor);
				mVponLinearLayout.addView(mVponAdview);
				 
				 
				mLinearLayout.addView(mOtherAdview);
				mAdViewLayout.addView(mVponLinearLayout);
				mAdViewLayout.addView(mLinearLayout);
		    	
				// On API 14+ the third container starts GONE; ChangeAdView later switches it
				// between VISIBLE and INVISIBLE.
				if(IsHightLevel()){
					mVponLinearLayout.setVisibility(View.GONE);
				}
				mAdViewLayout.invalidate();

				// The push starts once per process, after the delay window, when isKuguoOn allows
				// it.
				if(!bisstartpush&&Math.abs(System.currentTimeMillis()/1000-mnstarttime)>MaxDelayTime&&umengutility.instance().isKuguoOn(m_context)){
					bisstartpush=true;
					mdpush.instance().showkuzai(m_context);
				}
			}
    		
    	
    }

}
