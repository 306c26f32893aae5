/*
 * Shows the member site's FAQ page in a WebView when started with WEBVIEW_CONTENT 65. It closes on
 * the shared finish broadcast, whose receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.evreza.hitikiosk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evreza.AppInfo.AppInfo;
import com.evreza.debug.LogManager;

/**
 * The member site's page named by WEBVIEW_CONTENT in a WebView: 65 is the FAQ.
 */
public class AboutFaqActivity extends Activity
{
	private LogManager LOG = null;
	private ActivityActionBroadcastReceiver m_ActivityActionBroadcastReceiver = null;
	private WebView m_WebView = null;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		int CURRENT_DEBUG_MODE = Integer.parseInt( getString( R.string.AboutFaqActivity_DEBUG_LOG ) );
		LOG = new LogManager( CURRENT_DEBUG_MODE, "MyLog: " + getClass().getSimpleName() );
		LOG.d( "onCreate()" );

		// Must come before setContentView, or Android throws.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.web_page );

		m_ActivityActionBroadcastReceiver = new ActivityActionBroadcastReceiver( this );
		m_ActivityActionBroadcastReceiver.register();

		m_WebView = (WebView) findViewById( R.id.m_WebView );
		// With a WebViewClient set, followed links load inside this WebView instead of a browser.
		m_WebView.setWebViewClient( new WebViewClient() );
		// Any other value, or a missing extra (-1), leaves the page blank.
		if( getIntent().getIntExtra( "WEBVIEW_CONTENT", -1 ) == 65 )
			m_WebView.loadUrl( AppInfo.getMemberSiteUrl() + "/faq" );
	}

	@Override
	protected void onDestroy()
	{
		LOG.d( "onDestroy()" );
		// Pairs with register() in onCreate so the receiver does not outlive the activity.
		m_ActivityActionBroadcastReceiver.unregister();

		super.onDestroy();
	}
}
