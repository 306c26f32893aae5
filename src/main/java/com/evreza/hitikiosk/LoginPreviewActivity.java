/*
 * Shows the introduction layout without a title bar and keeps the shared broadcast receiver
 * registered from onCreate until onDestroy. The close button calls onBackPressed, so both ways out
 * set the same result before the activity finishes.
 */
package com.evreza.hitikiosk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.evreza.debug.LogManager;

/**
 * The app's introduction. Closing it, by its button or Back, answers RESULT_OK with
 * LOGIN_PREVIEW_PAGE 46.
 */
public class LoginPreviewActivity extends Activity
{
	private LogManager LOG = null;
	private ActivityActionBroadcastReceiver m_ActivityActionBroadcastReceiver = null;
	private Button m_Close_Button = null;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// The debug level comes from a string resource, and Integer.parseInt throws if that string
		// is not a number.
		int CURRENT_DEBUG_MODE = Integer.parseInt( getString( R.string.LoginPreviewActivity_DEBUG_LOG ) );
		LOG = new LogManager( CURRENT_DEBUG_MODE, "MyLog: " + getClass().getSimpleName() );
		LOG.d( "onCreate()" );
		// This extra is only logged. The value is -1 when the caller did not pass it.
		LOG.i( "WHERE_COME_LOGIN_PREVIEW_PAGE:" + getIntent().getIntExtra( "WHERE_COME_LOGIN_PREVIEW_PAGE", -1 ) );

		// This must come before setContentView, because Android rejects window features requested
		// after content is set.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.activity_login_preview );

		m_ActivityActionBroadcastReceiver = new ActivityActionBroadcastReceiver( this );
		m_ActivityActionBroadcastReceiver.register();

		m_Close_Button = (Button) findViewById( R.id.m_Close_Button );
		m_Close_Button.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				onBackPressed();
			}
		} );
	}

	@Override
	protected void onDestroy()
	{
		LOG.d( "onDestroy()" );
		m_ActivityActionBroadcastReceiver.unregister();

		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		LOG.d( "onBackPressed()" );

		Intent data = new Intent();
		data.putExtra( "LOGIN_PREVIEW_PAGE", 46 );
		// The result is set before super.onBackPressed, which finishes the activity and delivers
		// whatever result has been set by then.
		setResult( RESULT_OK, data );

		super.onBackPressed();
	}
}
