package com.evreza.utility;

import android.content.Context;
import android.content.pm.PackageManager;

public class UtilityAppInfo
{
	private Context m_Context = null;

	public UtilityAppInfo( Context context )
	{
		m_Context = context;
	}

	/** The installed versionName, or an empty string when the package cannot be read. */
	public String getVersionName()
	{
		try
		{
			String versionName = m_Context.getPackageManager().getPackageInfo( m_Context.getPackageName(), 0 ).versionName;
			return versionName == null ? "" : versionName;
		}
		catch( PackageManager.NameNotFoundException e )
		{
			return "";
		}
	}
}
