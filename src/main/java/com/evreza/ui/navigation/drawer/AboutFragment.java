/*
 * Shows an about screen with three buttons and a version label. The fragment builds its log helper
 * and app-info helper when attached, wires the buttons when its view is created, and fills in the
 * version text each time it starts. Each button opens another activity; two of them are started
 * for a result that is only logged when it returns. onAttach must run before any other callback,
 * because every callback writes through LOG.
 */
package com.evreza.ui.navigation.drawer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evreza.debug.LogManager;
import com.evreza.hitikiosk.AboutEmailActivity;
import com.evreza.hitikiosk.AboutFaqActivity;
import com.evreza.hitikiosk.LoginPreviewActivity;
import com.evreza.hitikiosk.R;
import com.evreza.utility.UtilityAppInfo;

public class AboutFragment extends Fragment
{
	/**
	 * Static, so one logger is shared by all instances of this fragment; each onAttach replaces it
	 * with one built from this fragment's debug-mode string.
	 */
	private static LogManager LOG = null;
	private UtilityAppInfo m_UtilityAppInfo = null;
	private Button m_AboutLikoda_Button = null;
	private Button m_Faq_Button = null;
	private Button m_ContactUs_Button = null;
	private TextView m_Version_TextView = null;
	
	/**
	 * The debug level is parsed from a string resource, so that resource must hold a decimal
	 * integer or parseInt throws NumberFormatException; the tag joins a fixed prefix with the
	 * runtime class name.
	 */
	private void initLogManager()
	{
		int CURRENT_DEBUG_MODE = Integer.parseInt( getString( R.string.AboutFragment_DEBUG_LOG ) );
		String CLASS_TAG = "MyLog: " + this.getClass().getSimpleName();
		
		LOG = new LogManager( CURRENT_DEBUG_MODE, CLASS_TAG );
	}
	
	@Override
	public void onAttach( Activity activity )
	{
		super.onAttach( activity );
		
		// Must be called on the front
		initLogManager();
		
		LOG.d( "onAttach()" );
		
		// Kept for setVersion, which runs later from onStart and reads the version name through
		// it.
		m_UtilityAppInfo = new UtilityAppInfo( activity );
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		LOG.d( "onCreate()" );
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		LOG.d( "onCreateView()" );
		
		View rootView = inflater.inflate( R.layout.fragment_about, null );
		
		m_AboutLikoda_Button = (Button) rootView.findViewById( R.id.m_AboutLikoda_Button );
		m_AboutLikoda_Button.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				onAboutLikodaClick();
			}
		} );
		
		m_Faq_Button = (Button) rootView.findViewById( R.id.m_Faq_Button );
		m_Faq_Button.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				onFaqClick();
			}
		} );
		
		m_ContactUs_Button = (Button) rootView.findViewById( R.id.m_ContactUs_Button );
		m_ContactUs_Button.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				onContactUsClick();
			}
		} );
		
		m_Version_TextView = (TextView) rootView.findViewById( R.id.m_Version_TextView );
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );
		
		LOG.d( "onActivityCreated()" );
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		LOG.d( "onStart()" );
		
		// Runs on every start, after onCreateView has set m_Version_TextView and onAttach has
		// built m_UtilityAppInfo, so the label is refreshed each time the fragment restarts.
		setVersion();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		LOG.d( "onResume()" );
	}
	
	@Override
	public void onPause()
	{
		LOG.d( "onPause()" );
		
		super.onPause();
	}
	
	@Override
	public void onStop()
	{
		LOG.d( "onStop()" );
		
		super.onStop();
	}
	
	@Override
	public void onDestroy()
	{
		LOG.d( "onDestroy()" );
		
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		LOG.d( "onActivityResult()" );
		
		super.onActivityResult( requestCode, resultCode, data );
	}
	
	private void onAboutLikodaClick()
	{
		LOG.d( "onAboutLikodaClick()" );
		
		Intent ActivityIntent = new Intent( getActivity(), LoginPreviewActivity.class );
		ActivityIntent.putExtra( "WHERE_COME_LOGIN_PREVIEW_PAGE", 48 );
		// The result comes back through onActivityResult, which only logs it and passes it to
		// super.
		startActivityForResult( ActivityIntent, 40 );
	}
	
	private void onFaqClick()
	{
		LOG.d( "onFaqClick()" );
		
		Intent ActivityIntent = new Intent( getActivity(), AboutFaqActivity.class );
		ActivityIntent.putExtra( "WEBVIEW_CONTENT", 65 );
		startActivity( ActivityIntent );
	}
	
	private void onContactUsClick()
	{
		LOG.d( "onContactUsClick()" );
		
		Intent ActivityIntent = new Intent( getActivity(), AboutEmailActivity.class );
		// Like the about button, this activity's result is only logged on return.
		startActivityForResult( ActivityIntent, 141 );
	}
	
	private void setVersion()
	{
		LOG.d( "setVersion()" );
		
		/*
		 * only for testing
		 */
		String VersionPrefix = "";
		String PRODUCTION_DOMAIN = "http://www.photo-service.example";
		
		// The prefix becomes "t" only when the domain string contains "testweb"; with the constant
		// above it does not, so the label shows the version name alone.
		if( PRODUCTION_DOMAIN.indexOf( "testweb" ) > -1 )
		{
			VersionPrefix = "t";
		}
		
		String VersionName = m_UtilityAppInfo.getVersionName();
		// For example, with an empty prefix and version name 1.2, the label reads the version
		// string resource, then " : ", then "1.2".
		m_Version_TextView.setText( getString( R.string.version ) + " : " + VersionPrefix + VersionName );
	}
}
