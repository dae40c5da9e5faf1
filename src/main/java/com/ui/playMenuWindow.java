/*
 * Wraps a view in a PopupWindow with no background drawable, inflating R.layout.playmenu when no
 * view is given and exposing the content as m_popuView.
 */
package com.ui;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.valvovio.quanqiu.R;

public class playMenuWindow extends PopupWindow {

	public View m_popuView=null;
	public playMenuWindow(Activity context,View popupView) {
        super(context);
        
     	if(popupView==null)
     		popupView = context.getLayoutInflater().inflate(R.layout.playmenu, null);
     	m_popuView=popupView;

        setBackgroundDrawable(null);
        setContentView(popupView);
        
    }

}
