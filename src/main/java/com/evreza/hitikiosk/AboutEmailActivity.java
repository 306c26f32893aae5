/*
 * Opens the user's e-mail app with a message to the support address, its subject carrying the
 * app's version name, and closes at once without showing a screen of its own.
 */
package com.evreza.hitikiosk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.evreza.debug.LogManager;
import com.evreza.utility.UtilityAppInfo;

/**
 * Writes to support: hands a mailto: message to the user's e-mail app, then closes.
 */
public class AboutEmailActivity extends Activity
{
	private LogManager LOG = null;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		int CURRENT_DEBUG_MODE = Integer.parseInt( getString( R.string.AboutEmailActivity_DEBUG_LOG ) );
		LOG = new LogManager( CURRENT_DEBUG_MODE, "MyLog: " + getClass().getSimpleName() );
		LOG.d( "onCreate()" );

		// ACTION_SENDTO with a mailto: URI is answered only by e-mail apps.
		Intent intent = new Intent( Intent.ACTION_SENDTO, Uri.parse( "mailto:" + getString( R.string.support_email ) ) );
		intent.putExtra( Intent.EXTRA_SUBJECT, getString( R.string.support_email_subject, new UtilityAppInfo( this ).getVersionName() ) );
		try
		{
			startActivity( intent );
		}
		catch( ActivityNotFoundException e )
		{
			// With no e-mail app installed, a toast says so instead of the call failing.
			Toast.makeText( this, R.string.no_email_app, Toast.LENGTH_LONG ).show();
		}

		// Reached on both paths, so the activity closes whether or not an app was found.
		finish();
	}
}
