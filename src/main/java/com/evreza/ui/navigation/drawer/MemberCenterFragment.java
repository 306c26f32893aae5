package com.evreza.ui.navigation.drawer;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evreza.AppInfo.AppInfo;
import com.evreza.debug.LogManager;
import com.evreza.hitikiosk.R;
import com.evreza.utility.UserInfo;

/**
 * Drawer page: the member center on the member site. Its log-out link ends on /member/logout,
 * which clears the login and tells the drawer.
 */
public class MemberCenterFragment extends Fragment
{
	/** Static, so that the drawer's static onKeyDown reaches the page shown now. */
	private static WebView m_WebView = null;
	private LogManager LOG = null;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		int CURRENT_DEBUG_MODE = Integer.parseInt( getString( R.string.MemberCenterFragment_DEBUG_LOG ) );
		LOG = new LogManager( CURRENT_DEBUG_MODE, "MyLog: " + getClass().getSimpleName() );
		LOG.d( "onCreate()" );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		LOG.d( "onCreateView()" );

		View rootView = inflater.inflate( R.layout.web_page, null );
		m_WebView = (WebView) rootView.findViewById( R.id.m_WebView );
		m_WebView.setWebViewClient( new WebViewClient()
		{
			@Override
			public void onPageFinished( WebView view, String url )
			{
				super.onPageFinished( view, url );

				if( url.startsWith( AppInfo.getMemberSiteUrl() + "/member/logout" ) && getActivity() != null )
				{
					LOG.d( "logout" );
					UserInfo.logout( getActivity() );
					( (NavigationDrawerActivity) getActivity() ).setMemberLogout( MemberCenterFragment.this );
				}
			}
		} );
		m_WebView.loadUrl( AppInfo.getMemberSiteUrl() + "/member_center?user=" + Uri.encode( UserInfo.getUserName( getActivity() ) ) );

		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		LOG.d( "onDestroyView()" );
		m_WebView = null;

		super.onDestroyView();
	}

	/** Back goes back in the page's history first; true when it went back. */
	public static boolean onKeyDown( int keyCode, KeyEvent event )
	{
		if( keyCode == KeyEvent.KEYCODE_BACK && m_WebView != null && m_WebView.canGoBack() )
		{
			m_WebView.goBack();
			return true;
		}
		return false;
	}
}
