package com.evreza.hitikiosk;

import android.os.Handler;
import android.os.Looper;

import com.evreza.AppInfo.AppInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the published app version from the version service on a background thread and tells
 * the listener on the main thread: GetCountryCodeFinish("x.y.z"), or Timeout() when the fetch
 * fails. The listener may be set right after Start().
 */
public class GetCountryCode
{
	private static final int TIMEOUT_MS = 5000;

	public interface IGetCountryCodeListener
	{
		void GetCountryCodeFinish( String version );

		void Timeout();
	}

	private IGetCountryCodeListener m_Listener = null;
	private final Handler m_Handler = new Handler( Looper.getMainLooper() );

	public void SetListener( IGetCountryCodeListener listener )
	{
		m_Listener = listener;
	}

	public void Start()
	{
		new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				final String version = fetchVersion( AppInfo.getVersionServiceUrl() );
				m_Handler.post( new Runnable()
				{
					@Override
					public void run()
					{
						if( m_Listener == null )
							return;
						if( version != null )
							m_Listener.GetCountryCodeFinish( version );
						else
							m_Listener.Timeout();
					}
				} );
			}
		} ).start();
	}

	/** The "version" of the service's JSON answer, or null on any failure. */
	private static String fetchVersion( String strUrl )
	{
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL( strUrl ).openConnection();
			conn.setConnectTimeout( TIMEOUT_MS );
			conn.setReadTimeout( TIMEOUT_MS );
			if( conn.getResponseCode() != HttpURLConnection.HTTP_OK )
				return null;

			InputStream is = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while( ( n = is.read( buffer ) ) > 0 )
				body.write( buffer, 0, n );
			is.close();

			String version = new JSONObject( body.toString( "UTF-8" ) ).optString( "version", null );
			return version != null && version.matches( "\\d+\\.\\d+\\.\\d+" ) ? version : null;
		}
		catch( Exception e )
		{
			return null;
		}
	}
}
