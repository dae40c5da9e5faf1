/*
 * Builds a compound button that inflates a layout holding an image and a text view, and can keep a
 * toggled selected state in the default shared preferences under a key read from XML. The
 * constructors collect resource IDs and the key, then setView inflates the layout, attaches touch,
 * click and long-click listeners to the inner view and applies the stored state. Each click runs
 * the outside listener, flips and saves the state through getPreBoolean and setPreBoolean, redraws
 * through updateSelect and then clicks the parent. sysncState reloads the saved value so buttons
 * sharing a key can be brought back in line.
 */
package com.ui;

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

public class SkipButton extends RelativeLayout {

	/**
	 * Resource IDs read from XML; 0 means not set, and updateSelect then leaves the image or text
	 * unchanged.
	 */
	int m_nTextID = 0;
	int m_nLayoutID = 0;
	int m_nBackgroudImageID = 0;
	int m_nOnPressImage = 0;
	private int m_nBtnImageSrcID = 0;
	private int m_btnImageSelect = 0;
	boolean m_bhasFocus = false;
	private boolean m_bIsBtnSelected = false;
	protected OnClickListener mOnClickListener;
	private TextView m_btnTextView = null;
	private ImageView m_btnImageView = null;
	private final Context m_context;

	private final String BYDOSMA_NAMESPACE = "http://www.wifiplayer.com.cn/custom";
	/**
	 * Preferences key for the selected state; empty or null turns persistence off, so the state
	 * lives only in m_bIsBtnSelected.
	 */
	private String m_strKey = "";
	private int m_nSelTextID = 0;
	boolean m_bIsFoucuseable = true;

	TextView m_textOverImage = null;
	/**
	 * Looks the text view up once and caches it, skipping the update if the layout has no such
	 * view.
	 */
	void setTextOverImage(String strText) {
		if(m_textOverImage == null) {
			m_textOverImage =  (TextView) findViewById(R.id.btText);
		}
		if(m_textOverImage != null) {
			m_textOverImage.setText(strText);
		}
	}
	public void setText(String strText) {
		 TextView text = (TextView) findViewById(R.id.btText);
		 text.setText(strText);
	}
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	return;
    }

    /**
     * The listener is only stored, not registered on this layout; the inner view's click handler
     * calls it, passing the inner view rather than this button.
     */
    public void setOnClickListener(OnClickListener l) {
    	mOnClickListener = l;
    }
    View m_mainView = null;
	/**
	 * attrs must be non-null, since every attribute is read from it before any other setup.
	 */
	public SkipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_context = context;
		this.setClickable(true);
		m_nBtnImageSrcID  = attrs.getAttributeResourceValue(BYDOSMA_NAMESPACE, "src_image",  0x00);
		// Any value other than 0 counts as focusable, and a missing attribute gives 1, so the
		// default is focusable.
		m_bIsFoucuseable   = (attrs.getAttributeIntValue(BYDOSMA_NAMESPACE, "focuse",1) == 0) ? false:true;
		m_strKey = attrs.getAttributeValue(BYDOSMA_NAMESPACE, "key");
		m_nLayoutID = attrs.getAttributeResourceValue(BYDOSMA_NAMESPACE, "layout",  0x00);
		m_btnImageSelect = attrs.getAttributeResourceValue(BYDOSMA_NAMESPACE, "src_select", 0x00);
		// Background and pressed images fall back to app drawables when not given; the other IDs
		// fall back to 0.
		m_nBackgroudImageID = attrs.getAttributeResourceValue(BYDOSMA_NAMESPACE, "backgroud", R.drawable.itembk);
		m_nOnPressImage = attrs.getAttributeResourceValue(BYDOSMA_NAMESPACE, "onpresspic", R.drawable.menu_itembg_pressed);
		m_nTextID = attrs.getAttributeResourceValue(BYDOSMA_NAMESPACE, "btText", 0x00);
		m_nSelTextID = attrs.getAttributeResourceValue(BYDOSMA_NAMESPACE, "btSelText", 0x00);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyAttr);
		a.recycle();
		setView();
	}
	/**
	 * Built from code, only the pressed image gets a default, so with no key the state is never
	 * stored.
	 */
	public SkipButton(Context context) {
        super(context);
        m_context = context;
        m_nOnPressImage = R.drawable.menu_itembg_pressed;
        setView();
    }

    private void setView() {
       // Read before inflating so updateSelect at the end shows the stored state at once.
       m_bIsBtnSelected = getPreBoolean(m_strKey, false);
       this.setTag(SkipButton.class);
       LayoutInflater inflater = LayoutInflater.from(m_context);
       // Inflates into this layout; a custom layout must contain the views with IDs bottom,
       // btImage and btText, or the lookups below fail.
       inflater.inflate((m_nLayoutID!=0) ? m_nLayoutID:R.layout.bt,this);
       m_mainView = this.findViewById(R.id.bottom);
       m_mainView.setClickable(true);
       m_btnTextView = (TextView) m_mainView.findViewById(R.id.btText);
       m_btnImageView = (ImageView) m_mainView.findViewById(R.id.btImage);
       m_btnImageView.setImageResource(m_nBtnImageSrcID);
       m_bIsFoucuseable = false;
        if(m_bIsFoucuseable) {
        	m_mainView.setFocusable(false);
        	m_mainView.setFocusableInTouchMode(false);
        	this.setFocusable(true);
        	this.setOnFocusChangeListener(new OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus){
							m_bhasFocus = true;
						}  else {
							m_bhasFocus = false;
						}
					}
        		
        	});
        } else {
        	this.setFocusable(false);
        }
        // Swaps to the pressed image on down; on up or cancel it restores the normal image, and
        // for a selected button the click handler then sets the select image again.
        m_mainView.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    	m_btnImageView.setImageResource(m_nOnPressImage);
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    	if(!m_bhasFocus) {
                    	    m_btnImageView.setImageResource(m_nBtnImageSrcID);
                    	}  else {
                    		v.setBackgroundResource(R.drawable.menu_itembg_focused);
                    	}
                    } 
                    // Returning false lets the view's own touch handling continue, so the click
                    // listener still fires.
                    return false;
                }
		});
		m_mainView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
				if(mOnClickListener!=null) {
					mOnClickListener.onClick(v);
				}
				// Uses the current field as the fallback, so without a key the toggle alternates
				// in memory.
				m_bIsBtnSelected = getPreBoolean(m_strKey, m_bIsBtnSelected);
				// The selected state is read back from preferences and flipped, so the stored
				// value, not the field, decides the new state; without a key the field does. Other
				// buttons sharing the key stay consistent after sysncState().
				m_bIsBtnSelected = (m_bIsBtnSelected)? false:true;
                // Writes before updateSelect so the stored value and the display agree.
                setPreBoolean(m_strKey, m_bIsBtnSelected);
                updateSelect();
                // pass the click on to the parent
                View parent = (View)v.getParent();
				if(parent != null) {
					parent.performClick();
				}
			}
		});
		// Text set here overrides nothing else; updateSelect at the end may replace it with the
		// selected text.
		if(m_nTextID != 0x00) {
			m_btnTextView.setText(m_nTextID);
		} else {
			// no text: center the image
			ViewGroup.LayoutParams lp = m_btnImageView.getLayoutParams();
            // The rules are only added when the image sits in a RelativeLayout, since other layout
            // params have no CENTER_IN_PARENT.
            if ( lp instanceof RelativeLayout.LayoutParams ) {
            	((RelativeLayout.LayoutParams)lp).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            	((RelativeLayout.LayoutParams)lp).addRule(RelativeLayout.ABOVE, 0);
            	m_btnImageView.setLayoutParams(lp);
            }
		}
		if(m_nBtnImageSrcID != 0x00)m_btnImageView.setImageResource(m_nBtnImageSrcID);
		m_mainView.setLongClickable(true);
		// A no-op long-click listener that returns false, so a long press is not consumed.
		m_mainView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				return false;
			}
		});
        updateSelect();
    }

	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		m_mainView.setLongClickable(true);
		m_mainView.setOnLongClickListener(l);
	}
	/**
	 * Picks the select or normal image and text from m_bIsBtnSelected; for example selected with
	 * btSelText set shows that text.
	 */
	void updateSelect() {
		if(m_bIsBtnSelected) {
			if(m_btnImageSelect != 0x00) {
				m_btnImageView.setImageResource(m_btnImageSelect);
			}
			if(m_nSelTextID != 0x00) {
	    	    m_btnTextView.setText(m_nSelTextID);
			}
		} else {
			if(m_nBtnImageSrcID != 0x00) {
				m_btnImageView.setImageResource(m_nBtnImageSrcID);
			}
			if(m_nTextID != 0x00) {
	    	    m_btnTextView.setText(m_nTextID);
			}
		}
	}
	/**
	 * Defaults to false, so a button with no key or no saved value shows as unselected.
	 */
	public void sysncState() {
		m_bIsBtnSelected = getPreBoolean(m_strKey, false);
        updateSelect();
	}
    /**
     * Alpha 100 of 255 dims the image; clicks stop because the inner view, which holds the click
     * listener, is made unclickable.
     */
    void SetViewgray() {
    	m_btnImageView.setAlpha(100);
    	m_btnTextView.setTextColor(Color.GRAY);
    	m_mainView.setClickable(false);
    	m_mainView.setFocusable(false);
    }
    void SetViewEnable() {
    	m_mainView.setClickable(true);
    	m_mainView.setFocusable(m_bIsFoucuseable);
    	m_btnImageView.setAlpha(255);
    	m_btnTextView.setTextColor(Color.WHITE);
    }
	/**
	 * Four keys are special: load_images and enable_javascript default to true whatever bDefault
	 * says, pluginstate is stored as an "ON"/"OFF" string under plugin_state, and landscape_only
	 * is stored inverted.
	 */
	public boolean getPreBoolean(String strKey, boolean bDefault) {
		if (strKey == null || strKey.length()<=0)	return bDefault;
		if (strKey.equals("load_images")) {
			return PreferenceManager.getDefaultSharedPreferences(
					this.getContext()).getBoolean(
					"load_images", true);
		} else if(strKey.equals("enable_javascript")){
            return PreferenceManager.getDefaultSharedPreferences(
					this.getContext()).getBoolean(
					"enable_javascript", true);
		} else if(strKey.equals("pluginstate")) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this.getContext());
			return prefs.getString("plugin_state", bDefault ? "ON":"OFF").equals("ON");
		}else if(strKey.equals("landscape_only")){
			// The inversion matches setPreBoolean: selected true is written as false and read back
			// as true, so the round trip holds.
			return PreferenceManager.getDefaultSharedPreferences(
					this.getContext()).getBoolean(
					"landscape_only", false)? false:true;
		} else if (m_context != null) {
		return PreferenceManager.getDefaultSharedPreferences(m_context).getBoolean(strKey, bDefault);
		} else {
			return bDefault;
		}
	}

	/**
	 * Mirrors getPreBoolean's special keys so a written value reads back unchanged; an empty key
	 * or null context writes nothing.
	 */
	public void setPreBoolean(String strKey, boolean bValue) {
		if (strKey == null || strKey.length()<=0)	return;
		if (m_context != null) {
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(m_context);
			final SharedPreferences.Editor edit = prefs.edit();
			if(strKey.equals("pluginstate")) {
				edit.putString("plugin_state", bValue ? "ON":"OFF");
			} else if(strKey.equals("landscape_only")) {
				edit.putBoolean("landscape_only", bValue? false:true);
			} else {
				edit.putBoolean(strKey, bValue);
			}
			// commit writes synchronously, so a following getPreBoolean or sysncState on another
			// button sees the new value.
			edit.commit();
		} else {
			return ;
		}
	}
}
