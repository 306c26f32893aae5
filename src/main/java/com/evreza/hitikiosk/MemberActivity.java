/*
 * Either shows a member-site page in a WebView or uploads the shopping cart, depending on the enum
 * name in the "BUNDLE_M_FROM_WHERE" extra. For page paths, getPageUrl builds the URL, and
 * MemberWebViewClient watches each finished page for the /member/done address, then stores the
 * login and closes. For the upload path, cart rows are read and their thumbnail paths resolved on
 * the UI thread. They are then posted one by one on a worker thread, and uploadDone back on the UI
 * thread deletes the sent rows along with their saved state.
 */
package com.evreza.hitikiosk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evreza.AppInfo.AppInfo;
import com.evreza.debug.LogManager;
import com.evreza.sql.shoppingcart.ShoppingCartDbAdapter;
import com.evreza.sql.shoppingcart.ShoppingCartItem;
import com.evreza.utility.UserInfo;
import com.evreza.utility.UtilityFolderFunction;
import com.evreza.utility.UtilityValueConvert;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The member site's page for the path named by "BUNDLE_M_FROM_WHERE", in a WebView. A register or
 * login page that the site completes ends on /member/done, whose user is kept by UserInfo. The
 * upload path sends the shopping cart to the site instead and removes the rows it sent.
 */
public class MemberActivity extends Activity
{
	/**
	 * The constant names are passed as strings in the intent extra and turned back into constants
	 * with valueOf, so renaming a constant breaks any caller still sending the old name.
	 */
	public enum MEMBER_ACTIVITY_LOAD_PATH
	{
		GO_TO_REGISTER_PAGE,
		GO_TO_LOGIN_PAGE,
		GO_TO_WHERE_TO_USE,
		GO_TO_CLOUD_ALBUM,
		GO_TO_SELECT_ALBUM,
		GO_TO_ONLINE_PRINT_TEMP_THUMBNAIL_UPLOAD,
	}

	/** The cart columns sent with each row's thumbnail. */
	private static final String[] UPLOAD_FIELDS = { "type", "size", "source", "displayMode", "texture",
			"isWhiteBorder", "number", "total", "createdDate" };

	private LogManager LOG = null;
	private ActivityActionBroadcastReceiver m_ActivityActionBroadcastReceiver = null;
	private WebView m_WebView = null;
	private ProgressBar m_ProgressBar = null;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		initLogManager();
		LOG.d( "onCreate()" );

		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.activity_member );

		m_ActivityActionBroadcastReceiver = new ActivityActionBroadcastReceiver( this );
		m_ActivityActionBroadcastReceiver.register();

		m_ProgressBar = (ProgressBar) findViewById( R.id.m_ProgressBar );
		m_WebView = (WebView) findViewById( R.id.m_WebView );
		// The client is set before any loadUrl, so that the first page's onPageFinished is also
		// seen.
		m_WebView.setWebViewClient( new MemberWebViewClient() );

		// valueOf throws if the extra is missing (NullPointerException) or names no constant
		// (IllegalArgumentException).
		MEMBER_ACTIVITY_LOAD_PATH fromWhere = MEMBER_ACTIVITY_LOAD_PATH.valueOf( getIntent().getStringExtra( "BUNDLE_M_FROM_WHERE" ) );
		LOG.i( "fromWhere:" + fromWhere );
		// The upload path never loads a page. The WebView stays empty while the progress bar
		// shows.
		if( fromWhere == MEMBER_ACTIVITY_LOAD_PATH.GO_TO_ONLINE_PRINT_TEMP_THUMBNAIL_UPLOAD )
			uploadShoppingCart();
		else
			m_WebView.loadUrl( getPageUrl( fromWhere ) );
	}

	@Override
	protected void onDestroy()
	{
		LOG.d( "onDestroy()" );
		m_ActivityActionBroadcastReceiver.unregister();

		super.onDestroy();
	}

	private void initLogManager()
	{
		int CURRENT_DEBUG_MODE = Integer.parseInt( getString( R.string.MemberActivity_DEBUG_LOG ) );
		LOG = new LogManager( CURRENT_DEBUG_MODE, "MyLog: " + getClass().getSimpleName() );
	}

	private String getPageUrl( MEMBER_ACTIVITY_LOAD_PATH fromWhere )
	{
		String site = AppInfo.getMemberSiteUrl();
		// The user name is percent-encoded for the query, so "a b" becomes "a%20b".
		String user = Uri.encode( UserInfo.getUserName( this ) );
		switch( fromWhere )
		{
			case GO_TO_REGISTER_PAGE:
				return site + "/member/register";
			case GO_TO_LOGIN_PAGE:
				return site + "/member/login";
			case GO_TO_CLOUD_ALBUM:
				return site + "/cloud_album?user=" + user;
			case GO_TO_SELECT_ALBUM:
				// The photo type is -1 when the caller sent no BUNDLE_SELECT_ALBUM_PHOTO_TYPE.
				return site + "/select_album?user=" + user + "&photo_type=" + getIntent().getIntExtra( "BUNDLE_SELECT_ALBUM_PHOTO_TYPE", -1 );
			default:
				// This default serves GO_TO_WHERE_TO_USE, and it would also serve the upload
				// constant, although onCreate never sends that one here.
				return site + "/where_to_use";
		}
	}

	private class MemberWebViewClient extends WebViewClient
	{
		@Override
		public void onPageFinished( WebView view, String url )
		{
			super.onPageFinished( view, url );
			LOG.i( "onPageFinished:" + url );

			// The site ends a register or login on /member/done?user=..&nick=..
			if( url.startsWith( AppInfo.getMemberSiteUrl() + "/member/done" ) )
			{
				Uri uri = Uri.parse( url );
				// getQueryParameter returns null for a parameter missing from the URL, and that
				// null is passed on to saveLogin.
				UserInfo.saveLogin( MemberActivity.this, uri.getQueryParameter( "user" ), uri.getQueryParameter( "nick" ) );
				setResult( RESULT_OK );
				finish();
			}
		}
	}

	/**
	 * Sends each cart row's thumbnail and fields off the main thread, then removes the rows that
	 * went through. Only when all did is the answer RESULT_OK with NAVIGATION_DRAWER_SELECTITEM 132.
	 */
	private void uploadShoppingCart()
	{
		LOG.d( "uploadShoppingCart()" );
		m_ProgressBar.setVisibility( View.VISIBLE );

		// The cart rows and their thumbnail paths are gathered here on the UI thread, so the
		// worker thread only does network I/O.
		final ArrayList<HashMap<String, Object>> items = new ShoppingCartItem( this ).getItem();
		final ArrayList<String> thumbnails = new ArrayList<String>();
		for( HashMap<String, Object> item : items )
			thumbnails.add( getThumbnailPath( item ) );
		final String user = UserInfo.getUserName( this );

		new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				final ArrayList<Long> sentIds = new ArrayList<Long>();
				// The loop stops at the first failed row, so sentIds is always a leading run of
				// the cart. For example, with three rows where the second fails, only the first
				// row's id is kept and the third is never tried.
				for( int i = 0; i < items.size() && uploadItem( user, items.get( i ), thumbnails.get( i ) ); i++ )
					sentIds.add( (Long) items.get( i ).get( "_id" ) );

				// allSent can only be true when every row was posted. An empty cart also counts as
				// all sent.
				final boolean allSent = sentIds.size() == items.size();
				// uploadDone touches views, the database and a Toast, so it is posted back to the
				// UI thread.
				runOnUiThread( new Runnable()
				{
					@Override
					public void run()
					{
						uploadDone( sentIds, allSent );
					}
				} );
			}
		} ).start();
	}

	/** The same thumbnail the shopping cart list shows for the row; null when there is none. */
	private String getThumbnailPath( HashMap<String, Object> item )
	{
		long rowId = (Long) item.get( "_id" );
		// For example, rowId 5 gives the folder "temp5" under the app's external files directory.
		// That is where PhotoPrintCheckActivity writes the row's thumbnail.
		String folderPath = getExternalFilesDir( null ).getAbsolutePath() + "/temp" + rowId;
		if( GlobalPrintOption.TYPE_ID_PHOTO.equals( item.get( "type" ) ) )
			return folderPath + "/LIKODA_ID_THUMBNAIL.jpeg";

		GlobalImageEditInfo editInfo = new GlobalImageEditInfo( this );
		editInfo.restoreForShoppingCart( rowId );
		boolean isWhiteBorder = new UtilityValueConvert( this ).ConvertIsWhiteBorderIntToGlobalValue( (Integer) item.get( "isWhiteBorder" ) );
		// An edited first photo, a white border or origin display mode each mean a general
		// thumbnail was drawn for the row. Otherwise the first picked source photo is used as it
		// is.
		if( editInfo.getIsEdited( 0 ) || isWhiteBorder || GlobalPrintOption.DISPLAY_MODE_ORIGIN.equals( item.get( "displayMode" ) ) )
			return folderPath + "/LIKODA_GENERAL_THUMBNAIL.jpeg";

		return editInfo.getImagePath().isEmpty() ? null : editInfo.getImagePath().get( 0 );
	}

	/** Posts one row: its fields in the query, its thumbnail (when the file exists) as the body. */
	private boolean uploadItem( String user, HashMap<String, Object> item, String thumbnailPath )
	{
		try
		{
			StringBuilder url = new StringBuilder( AppInfo.getMemberSiteUrl() + "/api/upload?orderType=132&user=" + Uri.encode( user ) );
			for( String field : UPLOAD_FIELDS )
				url.append( '&' ).append( field ).append( '=' ).append( Uri.encode( String.valueOf( item.get( field ) ) ) );

			HttpURLConnection conn = (HttpURLConnection) new URL( url.toString() ).openConnection();
			// Both the connect and read waits are capped at 5 seconds, and a timeout throws, so
			// the row is treated as failed.
			conn.setConnectTimeout( 5000 );
			conn.setReadTimeout( 5000 );
			conn.setRequestMethod( "POST" );
			conn.setDoOutput( true );
			conn.setRequestProperty( "Content-Type", "image/jpeg" );

			OutputStream os = conn.getOutputStream();
			// When there is no thumbnail, the POST still goes out with an empty body. Only the
			// response code decides whether the row counts as sent.
			File file = thumbnailPath == null ? null : new File( thumbnailPath );
			if( file != null && file.isFile() )
			{
				InputStream is = new FileInputStream( file );
				byte[] buffer = new byte[4096];
				int n;
				while( ( n = is.read( buffer ) ) > 0 )
					os.write( buffer, 0, n );
				is.close();
			}
			else
				LOG.w( "no thumbnail: " + thumbnailPath );
			os.close();

			// Only 200 counts as success. Any other status, 201 included, stops the loop in
			// uploadShoppingCart.
			boolean ok = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
			conn.disconnect();
			return ok;
		}
		catch( Exception e )
		{
			LOG.e( "uploadItem", String.valueOf( e ) );
			return false;
		}
	}

	private void uploadDone( ArrayList<Long> sentIds, boolean allSent )
	{
		LOG.i( "sent:" + sentIds + " allSent:" + allSent );

		ShoppingCartDbAdapter dbAdapter = new ShoppingCartDbAdapter( this );
		GlobalImageEditInfo editInfo = new GlobalImageEditInfo( this );
		UtilityFolderFunction folderFunction = new UtilityFolderFunction( this );
		// For each sent row, the cart record, its edit info, its saved pick and its temp thumbnail
		// folder are all removed, so nothing of that row is left behind.
		for( long rowId : sentIds )
		{
			dbAdapter.deleteMyDb( rowId );
			editInfo.clearEditInfoForShoppingCart( rowId );
			editInfo.ClearGlobalVariableForShoppingCart( rowId );
			folderFunction.deleteIdTempFolder( rowId );
		}
		dbAdapter.close();
		m_ProgressBar.setVisibility( View.GONE );

		// On a partial upload no result is set, so the caller gets RESULT_CANCELED. The rows that
		// did go through are still removed.
		if( allSent )
		{
			Intent data = new Intent();
			data.putExtra( "NAVIGATION_DRAWER_SELECTITEM", 132 );
			setResult( RESULT_OK, data );
		}
		else
			Toast.makeText( this, R.string.upload_failed, Toast.LENGTH_LONG ).show();

		// The activity finishes in both cases. It does not stay open to retry.
		finish();
	}
}
