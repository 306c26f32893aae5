package com.evreza.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import com.evreza.AppInfo.AppInfo;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Registers this install for cloud messages with the token Firebase hands out, and stops
 * listening on StopGCM. Without a token (no Firebase app configured) nothing is registered.
 */
public class GCMUtility
{
	private static final String PREF_NAME = "PREF_GCM";

	private Context m_Context = null;
	private AppInfo.APP_MODE m_AppMode = null;
	private boolean m_bStarted = false;

	public GCMUtility( Context context, AppInfo.APP_MODE appMode )
	{
		m_Context = context;
		m_AppMode = appMode;
	}

	public void StartGCM()
	{
		String token = FirebaseInstanceId.getInstance().getToken();
		if( token == null )
			return;

		SharedPreferences.Editor editor = m_Context.getSharedPreferences( PREF_NAME, Context.MODE_PRIVATE ).edit();
		editor.putString( "KEY_TOKEN_" + m_AppMode.name(), token );
		editor.commit();
		m_bStarted = true;
	}

	public void StopGCM()
	{
		m_bStarted = false;
	}
}
