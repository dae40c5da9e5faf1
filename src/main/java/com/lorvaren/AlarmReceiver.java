/*
 * Handles an incoming broadcast by opening a screen, or, when utility.DEBUG_MODE is above 2, by
 * starting the playerServer service and returning.
 */
package com.lorvaren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent)
	{	
		if(utility.DEBUG_MODE>2)
		{
			Intent it = new Intent(context, playerServer.class);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(it);
			return;
		}
		System.out.println("\u93c0\u8dfa\u57cc\u9a9e\u630e\u6331");
        Intent it = new Intent(context, wxcs.class);
        // A receiver's context has no task of its own, so this flag is required.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
	}

}
