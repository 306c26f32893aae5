/*
 * Lets other code close screens through a local broadcast. Each activity creates one of these,
 * registers it while alive and unregisters it when destroyed.
 */
package com.evreza.hitikiosk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Finishes its activity on the local "ACTIVITY_STATE" broadcast when the extras hold
 * "isFinishAll" or "isFinish" + the activity's simple class name set to true.
 */
public class ActivityActionBroadcastReceiver extends BroadcastReceiver
{
	public static final String ACTION = "ACTIVITY_STATE";

	private Activity m_Activity = null;

	public ActivityActionBroadcastReceiver( Activity activity )
	{
		m_Activity = activity;
	}

	public void register()
	{
		// LocalBroadcastManager delivers only broadcasts sent within this app's process.
		LocalBroadcastManager.getInstance( m_Activity ).registerReceiver( this, new IntentFilter( ACTION ) );
	}

	public void unregister()
	{
		LocalBroadcastManager.getInstance( m_Activity ).unregisterReceiver( this );
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		Bundle extras = intent.getExtras();
		// Without extras neither flag can be set, so nothing is done.
		if( extras == null )
			return;

		// Either flag is enough. For AboutFaqActivity the per-screen key is
		// "isFinishAboutFaqActivity".
		if( extras.getBoolean( "isFinishAll", false )
				|| extras.getBoolean( "isFinish" + m_Activity.getClass().getSimpleName(), false ) )
		{
			m_Activity.finish();
		}
	}
}
