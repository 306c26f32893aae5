/*
 * Stores the logged-in member's user name and nick name in a private preferences file and answers
 * whether someone is logged in. kioskAutoLogin sends the device's ANDROID_ID to the member site on
 * a new thread and saves the returned names when the site accepts. It posts the outcome to the
 * listener on the main thread, so the listener may touch views.
 */
package com.evreza.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.evreza.AppInfo.AppInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The member login, kept in preferences. kioskAutoLogin asks the member site to sign this device
 * in and reports back on the main thread.
 */
public class UserInfo
{
	private static final String PREF_NAME = "PREF_USER_INFO";
	private static final String KEY_USER_NAME = "KEY_USER_NAME";
	private static final String KEY_NICK_NAME = "KEY_NICK_NAME";

	public interface ILogin
	{
		void loginDone( boolean loginOK, String userName, String nickName );
	}

	private static SharedPreferences getPref( Context context )
	{
		return context.getSharedPreferences( PREF_NAME, Context.MODE_PRIVATE );
	}

	public static boolean HaveLogin( Context context )
	{
		// Tests for a missing key, the state that logout's clear leaves, rather than the empty
		// string that getUserName reports.
		return getPref( context ).getString( KEY_USER_NAME, null ) != null;
	}

	/** The kept user name, "" when nobody is logged in. */
	public static String getUserName( Context context )
	{
		return getPref( context ).getString( KEY_USER_NAME, "" );
	}

	public static void saveLogin( Context context, String userName, String nickName )
	{
		getPref( context ).edit().putString( KEY_USER_NAME, userName ).putString( KEY_NICK_NAME, nickName ).commit();
	}

	public static void logout( Context context )
	{
		// Clears every key in this file, both names at once.
		getPref( context ).edit().clear().commit();
	}

	public static void kioskAutoLogin( final Context context, final ILogin listener )
	{
		// The worker thread keeps and saves with the application context.
		final Context appContext = context.getApplicationContext();
		final String device = Settings.Secure.getString( appContext.getContentResolver(), Settings.Secure.ANDROID_ID );
		final Handler handler = new Handler( Looper.getMainLooper() );

		new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				String userName = null;
				String nickName = null;
				try
				{
					URL url = new URL( AppInfo.getMemberSiteUrl() + "/api/kiosk_login?device="
							+ URLEncoder.encode( String.valueOf( device ), "UTF-8" ) );
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// Connecting and reading each wait at most five seconds; a timeout throws and
					// ends as a failed login.
					conn.setConnectTimeout( 5000 );
					conn.setReadTimeout( 5000 );
					if( conn.getResponseCode() == HttpURLConnection.HTTP_OK )
					{
						InputStream is = conn.getInputStream();
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						int n;
						while( ( n = is.read( buffer ) ) > 0 )
							body.write( buffer, 0, n );
						is.close();

						JSONObject answer = new JSONObject( body.toString( "UTF-8" ) );
						// A missing or false result leaves userName null, so loginOK comes out
						// false.
						if( answer.optBoolean( "result", false ) )
						{
							userName = answer.getString( "userName" );
							// Without a nickName, the user name stands in.
							nickName = answer.optString( "nickName", userName );
							saveLogin( appContext, userName, nickName );
						}
					}
				}
				catch( Exception e )
				{
					// Resets the name in case the failure came after it was read, as in saveLogin,
					// so loginOK stays false.
					userName = null;
				}

				final boolean loginOK = userName != null;
				final String finalUserName = userName;
				final String finalNickName = nickName;
				handler.post( new Runnable()
				{
					@Override
					public void run()
					{
						listener.loginDone( loginOK, finalUserName, finalNickName );
					}
				} );
			}
		} ).start();
	}
}
