package com.evreza.debug;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. The level comes from the *_DEBUG_LOG string resources:
 * 0 logs nothing, any other value logs everything under this manager's tag.
 */
public class LogManager
{
	private int m_iLevel = 0;
	private String m_strTag = "MyLog";

	public LogManager( int iLevel, String strTag )
	{
		m_iLevel = iLevel;
		m_strTag = strTag;
	}

	public LogManager( int iLevel )
	{
		m_iLevel = iLevel;
	}

	private boolean isOn()
	{
		return m_iLevel != 0;
	}

	public void d( String strMessage )
	{
		if( isOn() ) Log.d( m_strTag, strMessage );
	}

	public void i( String strMessage )
	{
		if( isOn() ) Log.i( m_strTag, strMessage );
	}

	public void w( String strMessage )
	{
		if( isOn() ) Log.w( m_strTag, strMessage );
	}

	public void i( String strTag, String strMessage )
	{
		if( isOn() ) Log.i( strTag, strMessage );
	}

	public void e( String strTag, String strMessage )
	{
		if( isOn() ) Log.e( strTag, strMessage );
	}
}
