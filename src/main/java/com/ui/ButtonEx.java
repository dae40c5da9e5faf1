/*
 * A RelativeLayout button that inflates an image-and-text layout into itself and mirrors a boolean
 * setting held in the default SharedPreferences. The XML constructor reads custom attributes: the
 * key, the layout, image and text resources for the normal and selected states, and focusability.
 * setView then inflates the layout, reads the stored value for the key and applies it through
 * setSelected, whose override calls updateSelect to swap the image and text. getPreBoolean and
 * setPreBoolean read and write the setting, and sysncState re-reads it after it changes elsewhere.
 */
package com.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvovio.quanqiu.R;

public class ButtonEx extends RelativeLayout{

	private String m_strBtnText;
	int m_nTextID = 0;
	int m_nLayoutID = 0;
	int			m_nBackgroudImageID = 0;
	int 		m_nOnPressImage = 0;
	private int m_nBtnImageSrcID = 0;
	private int m_btnImageSelect = 0;
	boolean 	m_bhasFocus = false;
	private boolean m_bIsBtnSelected = false;
	private TextView  m_btnTextView = null;
	private ImageView m_btnImageView = null;
	private final Context m_context;
	private final String BYDOSMA_NAMESPACE = "http://www.wifiplayer.com.cn/custom";
	
	private String m_strKey = "";
	private int  m_nSelTextID = 0;
	boolean m_bIsFoucuseable = true;
	TextView m_textOverImage = null;
	View  	 m_mainView = null;
	/**
	 * Built with no attributes, so the key is empty (selected stays false) and the default bt
	 * layout is used. The context must be an Activity because of the cast below.
	 */
	public ButtonEx(Context context) {
		super(context);
		m_context = context;
		setView();
		((Activity) m_context).getPreferences(Context.MODE_PRIVATE);
	}

	public ButtonEx(Context context, AttributeSet attrs) {
		super(context,attrs);
		
		m_context = context;
		setClickable(true);
		// Each attribute falls back to its default when absent, and all must be read before
		// setView, which uses the key, layout and resource ids. For focuse, any nonzero value or
		// no attribute at all makes the inner view focusable.
		m_nBtnImageSrcID = attrs.getAttributeResourceValue("http://www.wifiplayer.com.cn/custom", "src_image", 0);
		m_bIsFoucuseable = (0 != attrs.getAttributeIntValue("http://www.wifiplayer.com.cn/custom", "focuse", 1));
		
		m_strKey =  attrs.getAttributeValue("http://www.wifiplayer.com.cn/custom", "key");
        m_nLayoutID = attrs.getAttributeResourceValue("http://www.wifiplayer.com.cn/custom", "layout",0);
        m_btnImageSelect = attrs.getAttributeResourceValue("http://www.wifiplayer.com.cn/custom", "src_select", 0);
		m_nBackgroudImageID = attrs.getAttributeResourceValue("http://www.wifiplayer.com.cn/custom", "backgroud", R.drawable.itembk);
		m_nOnPressImage = attrs.getAttributeResourceValue("http://www.wifiplayer.com.cn/custom", "onpresspic", R.drawable.menu_itembg_pressed);

		m_nTextID = attrs.getAttributeResourceValue("http://www.wifiplayer.com.cn/custom", "btText",0);		
		m_nSelTextID = attrs.getAttributeResourceValue("http://www.wifiplayer.com.cn/custom", "btSelText",0);		

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyAttr);
        a.recycle();        
        setView();
	}
	
	void setTextOverImage(String strText)
	{
		if(null == m_textOverImage)
		{
			// The lookup is cached in the field; if the layout has no btText view, nothing is set.
			m_textOverImage= (TextView) findViewById(R.id.btText);
		}
		if(null != m_textOverImage)
		{
			m_textOverImage.setText(strText);
		}
	}
	
	public void setText(String strText)
	{
		 // This looks the view up on every call and has no null check, so the layout must contain
		 // btText.
		 TextView btText = (TextView) findViewById(R.id.btText);
		 btText.setText(strText);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	private void setView()
	{
		// Loaded from preferences and shown through setSelected at the end, since updateSelect
		// decides by the View's own isSelected().
		m_bIsBtnSelected = getPreBoolean(m_strKey, false);
		this.setTag(ButtonEx.class);
        LayoutInflater inflater = LayoutInflater.from(m_context);  
        // The layout is inflated into this view and must hold a bottom view containing btText and
        // btImage, or the lookups below throw.
        inflater.inflate(m_nLayoutID != 0 ? m_nLayoutID : R.layout.bt, this);  
        m_mainView = findViewById(R.id.bottom);
        
        m_btnTextView = (TextView) m_mainView.findViewById(R.id.btText);
        m_btnImageView = (ImageView) m_mainView.findViewById(R.id.btImage);

        if(m_nTextID != 0)
        {
        	m_btnTextView.setText(m_nTextID);
        }
        else
        {
        	// With no text resource, the image is centred in the parent, and ABOVE with anchor 0
        	// removes any rule that placed it above the text.
        	ViewGroup.LayoutParams lp1 = m_btnImageView.getLayoutParams();
        	if(lp1 instanceof LayoutParams)
        	{
        		((LayoutParams) lp1).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);  
        		((LayoutParams) lp1).addRule(RelativeLayout.ABOVE, 0);  
        		m_btnImageView.setLayoutParams(lp1);
 
        	}
        	
        }
        if(m_nBtnImageSrcID != 0)
        {
        	m_btnImageView.setImageResource(m_nBtnImageSrcID);
        }
        this.setSelected(m_bIsBtnSelected);
        SetViewEnable();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		 return super.onTouchEvent(event); 
	}

	/**
	 * The listener is attached to the inflated main view, not to this layout.
	 */
	public void setOnLongClickListener(OnLongClickListener l) {
		m_mainView.setLongClickable(true);
		m_mainView.setOnLongClickListener(l);
	}

	public void setSelected(boolean selected) {
		super.setSelected(selected);
		updateSelect();
	}
	
	void updateSelect()
	{
		// This reads the View's own selected flag, not m_bIsBtnSelected. A zero resource id leaves
		// the current image or text unchanged.
		if(isSelected())
		{
			if(m_btnImageSelect != 0)
			{
				m_btnImageView.setImageResource(m_btnImageSelect);
			}
			if(m_nSelTextID != 0)
			{
				m_btnTextView.setText(m_nSelTextID);
			}
		}
		else
		{
			if(m_nBtnImageSrcID != 0)
			{
				m_btnImageView.setImageResource(m_nBtnImageSrcID);
			}
			if(m_nTextID != 0)
			{
				m_btnTextView.setText(m_nTextID);
			}
		}
	}
	public void sysncState()
	{
		m_bIsBtnSelected = getPreBoolean(m_strKey, false);
		setSelected(m_bIsBtnSelected); 
	}

	/**
	 * Alpha 100 of 255 dims the image, and clickability and focus are removed from the inner view.
	 * SetViewEnable restores focus and colours but not clickability.
	 */
	void SetViewgray()
	{
		m_btnImageView.setAlpha(100);
		m_btnTextView.setTextColor(Color.GRAY);
		m_mainView.setClickable(false);
		m_mainView.setFocusable(false);
	}
	void SetViewEnable()	
	{
		m_mainView.setFocusable(m_bIsFoucuseable);
		m_btnImageView.setAlpha(255);
		m_btnTextView.setTextColor(Color.BLACK);
	}

public void Hidetext()
	{
		m_btnTextView.setVisibility(View.GONE);
	}

	public void SetTextColor(int Color)
	{
		m_btnTextView.setTextColor(Color);
	}

	/**
	 * Null or empty keys return bDefault. load_images and enable_javascript default to true
	 * whatever bDefault is. pluginstate compares the plugin_state string to ON. landscape_only is
	 * inverted, so a stored true gives false. Any other key is read as a boolean under its own
	 * name, and bDefault comes back unchanged when m_context is null.
	 */
	public boolean getPreBoolean(String strKey,boolean bDefault)
	{
		if(strKey == null)
			return bDefault;
		if(strKey.length() <= 0)
			return bDefault;
		
		if (strKey.equals("load_images"))
		{
		    return PreferenceManager.getDefaultSharedPreferences(
		            getContext()).getBoolean(
		                "load_images",
		                true);
		}
		else if (strKey.equals("enable_javascript"))
		{
	        
	        return PreferenceManager.getDefaultSharedPreferences(
	                getContext()).getBoolean(
	                        "enable_javascript",
	                    true);
		}
		else if (strKey.equals("pluginstate"))
		{
			 SharedPreferences p = PreferenceManager.
			 getDefaultSharedPreferences(getContext());
		     return p.getString("plugin_state",
		            bDefault ? "ON"
		                     : "OFF").equals("ON");				
		}
		else if(strKey.equals("landscape_only"))
		{
			// the button state is the inverse of the stored setting
			bDefault = !PreferenceManager.getDefaultSharedPreferences(
                    getContext()).getBoolean(
                            "landscape_only",
                            false);
		}
		else if(m_context != null)
			bDefault = PreferenceManager.getDefaultSharedPreferences(m_context).getBoolean(strKey, bDefault);
		return bDefault;
		
	}

	/**
	 * Writes a plain boolean under the key as given, without the special-key mapping that
	 * getPreBoolean applies; commit writes synchronously. Null or empty keys and a null context
	 * are ignored.
	 */
	public void setPreBoolean(String strKey,boolean bValue)
	{
		if(strKey != null )
		{
			if(strKey.length() <= 0)
				return;
			if(m_context != null)
			{
				SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(m_context).edit();
				edit.putBoolean(strKey, bValue);
				edit.commit();
			}
		}
	}
}
