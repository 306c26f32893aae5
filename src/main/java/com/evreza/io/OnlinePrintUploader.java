package com.evreza.io;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Online print flow state, kept in the same preferences as the chosen image source.
 */
public class OnlinePrintUploader
{
	private static final String PREF_NAME = "PREFERENCE_ONLINE_PRINT_OPTION";
	private static final String KEY_CURRENT_FLOW = "KEY_CURRENT_FLOW";

	private Context m_Context = null;

	public OnlinePrintUploader( Context context )
	{
		m_Context = context;
	}

	/** The stored online-print flow, 0 when none is stored. */
	public int getCurrentFlowFromPref()
	{
		SharedPreferences pref = m_Context.getSharedPreferences( PREF_NAME, Context.MODE_PRIVATE );
		return pref.getInt( KEY_CURRENT_FLOW, 0 );
	}
}
