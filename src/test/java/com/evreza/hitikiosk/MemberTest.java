/*
 * Runs the navigation drawer's member and site flows against a local StubServer started for each
 * test, whose URL goes into the system property member.site.url before any activity is built.
 * Tests pick drawer items by list position, click buttons in activities and dialogs, and follow
 * the intents the drawer starts, building each target activity from them. WebView pages are not
 * loaded: the tests check the last URL asked for and call the WebView client's onPageFinished with
 * the URL a page would end on. Posted work runs only when the helpers idle the main looper, and
 * waitUntil covers work that takes real time.
 */
package com.evreza.hitikiosk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evreza.AppTestRunner;
import com.evreza.sql.shoppingcart.ShoppingCartDbAdapter;
import com.evreza.sql.shoppingcart.ShoppingCartItem;
import com.evreza.stubserver.StubServer;
import com.evreza.ui.navigation.drawer.NavigationDrawerActivity;
import com.evreza.utility.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

@RunWith( AppTestRunner.class )
public class MemberTest
{
	/**
	 * Some tests stop it early to check behaviour with the site down; stopSite calls stop again
	 * after each test.
	 */
	private StubServer m_Server;
	private String m_Url;
	private Application m_App;

	@Before
	public void startSite() throws Exception
	{
		// The real address comes from getUrl, not from a value fixed here.
		m_Server = new StubServer( 0, "1.0.4" );
		m_Server.start();
		m_Url = m_Server.getUrl();
		// Set before any activity is built, so every member page URL below starts with m_Url.
		System.setProperty( "member.site.url", m_Url );
		m_App = RuntimeEnvironment.getApplication();
		// Granted up front so the flows below do not stop at a permission check.
		shadowOf( m_App ).grantPermissions( android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_NETWORK_STATE,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE );
	}

	@After
	public void stopSite()
	{
		m_Server.stop();
	}

	private static void waitUntil( BooleanSupplier done ) throws InterruptedException
	{
		// Up to 500 rounds of 10 ms and an idle, about five seconds; the final assert fails the
		// test if the condition never held.
		for( int i = 0; i < 500 && !done.getAsBoolean(); i++ )
		{
			Thread.sleep( 10 );
			ShadowLooper.idleMainLooper();
		}
		assertTrue( done.getAsBoolean() );
	}

	private static HttpURLConnection open( String url ) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection) new URL( url ).openConnection();
		// Redirects are not followed, so a 302 and its Location header can be read as sent.
		c.setInstanceFollowRedirects( false );
		return c;
	}

	private static String get( String url ) throws Exception
	{
		InputStream is = open( url ).getInputStream();
		// The \A delimiter makes the whole body one token; an empty body makes next throw.
		return new Scanner( is, "UTF-8" ).useDelimiter( "\\A" ).next();
	}

	private NavigationDrawerActivity drawer()
	{
		return Robolectric.buildActivity( NavigationDrawerActivity.class ).setup().get();
	}

	/**
	 * Clicks the drawer item at position with no row view, using the position as the id too, then
	 * runs the work the click posted.
	 */
	private static void pick( Activity drawer, int position )
	{
		( (ListView) drawer.findViewById( R.id.left_drawer ) ).performItemClick( null, position, position );
		ShadowLooper.idleMainLooper();
	}

	private static String lastUrl( Activity activity )
	{
		// The URL last passed to the WebView to load, whether or not a page would render.
		return shadowOf( (WebView) activity.findViewById( R.id.m_WebView ) ).getLastLoadedUrl();
	}

	private static void pageFinished( Activity activity, String url )
	{
		WebView web = (WebView) activity.findViewById( R.id.m_WebView );
		// Calls the client the activity set, as the WebView would when a page at url finished
		// loading.
		shadowOf( web ).getWebViewClient().onPageFinished( web, url );
	}

	private static <T extends Activity> T open( Class<T> type, IntentForResult started )
	{
		// Fails early if the intent targets a different class than the test expects.
		assertEquals( type.getName(), started.intent.getComponent().getClassName() );
		return Robolectric.buildActivity( type, started.intent ).setup().get();
	}

	/**
	 * holder must be a Dialog or an Activity; anything else fails the cast.
	 */
	private static void click( Object holder, int id )
	{
		( holder instanceof Dialog ? ( (Dialog) holder ).findViewById( id ) : ( (Activity) holder ).findViewById( id ) ).performClick();
		ShadowLooper.idleMainLooper();
	}

	private long addRow( String type, String displayMode )
	{
		ShoppingCartDbAdapter db = new ShoppingCartDbAdapter( m_App );
		// Size 4x6, mobile album source and glossy surface are fixed; only the type and display
		// mode vary per row.
		long id = db.insertMyDb( type, GlobalPrintOption.SIZE_4X6, GlobalPrintOption.SOURCE_MOBLIE_ALBUM, displayMode,
				GlobalPrintOption.SURFACE_TEXTURE_GLOSSY_STR, 0, 2, 16 );
		db.close();
		return id;
	}

	/**
	 * Writes bytes zero bytes, making parent folders first; 0 gives an empty file.
	 */
	private static File write( File file, int bytes ) throws Exception
	{
		file.getParentFile().mkdirs();
		FileOutputStream os = new FileOutputStream( file );
		os.write( new byte[bytes] );
		os.close();
		return file;
	}

	@Test
	public void orderTrackingNeedsLoginThenShowsOrders() throws Exception
	{
		NavigationDrawerActivity drawer = drawer();
		// Position 2 without a login shows a dialog offering cancel, login and register.
		pick( drawer, 2 );
		Dialog needLogin = ShadowDialog.getLatestDialog();
		assertTrue( needLogin.isShowing() );
		click( needLogin, R.id.m_Cancel_Button );
		assertFalse( needLogin.isShowing() );
		// Picks again and clicks through the same needLogin reference.
		pick( drawer, 2 );
		click( needLogin, R.id.m_Login_Button );
		IntentForResult login = shadowOf( drawer ).getNextStartedActivityForResult();
		// Login is started for a result with code 42 and register with 41, each loading its own
		// site page.
		assertEquals( 42, login.requestCode );
		assertEquals( m_Url + "/member/login", lastUrl( open( MemberActivity.class, login ) ) );
		pick( drawer, 2 );
		click( needLogin, R.id.m_Register_Button );
		IntentForResult register = shadowOf( drawer ).getNextStartedActivityForResult();
		assertEquals( 41, register.requestCode );
		MemberActivity member = open( MemberActivity.class, register );
		assertEquals( m_Url + "/member/register", lastUrl( member ) );

		// The register form's submit, as the WebView sends it; the site ends it on /member/done
		HttpURLConnection submit = open( m_Url + "/member/register?user=amy&nick=Amy" );
		// With redirects off the 302 is seen directly, and its Location is a path joined onto
		// m_Url.
		assertEquals( 302, submit.getResponseCode() );
		pageFinished( member, m_Url + submit.getHeaderField( "Location" ) );
		// Reaching the done page finishes MemberActivity with RESULT_OK and saves the user name
		// from the URL's query.
		assertTrue( member.isFinishing() );
		assertEquals( Activity.RESULT_OK, shadowOf( member ).getResultCode() );
		assertEquals( "amy", UserInfo.getUserName( m_App ) );

		// Handing the result back lets the drawer see the login, so position 2 now loads the
		// orders page.
		shadowOf( drawer ).receiveResult( register.intent, Activity.RESULT_OK, null );
		pick( drawer, 2 );
		assertEquals( m_Url + "/orders?user=amy", lastUrl( drawer ) );
		assertEquals( "Order Tracking", drawer.getActionBar().getTitle().toString() );
	}

	@Test
	public void checkoutUploadsTheCart() throws Exception
	{
		File files = m_App.getExternalFilesDir( null );
		// Three rows: an ID photo with a 3-byte thumbnail in temp plus its row id, a general photo
		// whose 5-byte source goes through GlobalImageEditInfo, and one with no file.
		long idRow = addRow( GlobalPrintOption.TYPE_ID_PHOTO, GlobalPrintOption.DISPLAY_MODE_FILL );
		write( new File( files, "temp" + idRow + "/LIKODA_ID_THUMBNAIL.jpeg" ), 3 );
		long photoRow = addRow( GlobalPrintOption.TYPE_GENERAL_PHOTO, GlobalPrintOption.DISPLAY_MODE_FILL );
		GlobalImageEditInfo editInfo = new GlobalImageEditInfo( m_App );
		editInfo.addImage( write( new File( files, "source.jpg" ), 5 ).getPath(), false );
		editInfo.saveForShoppingCart( photoRow );
		addRow( GlobalPrintOption.TYPE_GENERAL_PHOTO, GlobalPrintOption.DISPLAY_MODE_ORIGIN );	// no thumbnail file

		NavigationDrawerActivity drawer = drawer();
		ListView list = (ListView) drawer.findViewById( R.id.left_drawer );
		pick( drawer, 3 );
		// The drawer item at position 3 carries the row count, 3, under the key number.
		assertEquals( 3, ( (Map<?, ?>) list.getAdapter().getItem( 3 ) ).get( "number" ) );
		click( drawer, R.id.m_Checkout_Button );
		// Checkout logs the user in first, as the assert after the wait shows; that takes real
		// time, so a single idle is not enough.
		waitUntil( () -> ShadowDialog.getLatestDialog() != null );
		assertTrue( UserInfo.HaveLogin( m_App ) );
		Dialog reminder = ShadowDialog.getLatestDialog();
		( (CheckBox) reminder.findViewById( R.id.m_CheckBox ) ).setChecked( true );
		// Ticking the box before confirming stops the reminder on later checkouts, checked at the
		// end.
		click( reminder, R.id.m_DialogPositive_Button );

		IntentForResult upload = shadowOf( drawer ).getNextStartedActivityForResult();
		MemberActivity member = open( MemberActivity.class, upload );
		waitUntil( member::isFinishing );
		Intent answer = shadowOf( member ).getResultIntent();
		assertEquals( Activity.RESULT_OK, shadowOf( member ).getResultCode() );
		// MemberActivity finishes the upload with RESULT_OK and a NAVIGATION_DRAWER_SELECTITEM of
		// 132.
		assertEquals( 132, answer.getIntExtra( "NAVIGATION_DRAWER_SELECTITEM", -1 ) );
		assertEquals( 0, new ShoppingCartItem( m_App ).getItem().size() );
		// The uploaded cart is emptied and the ID photo's temp folder removed.
		assertFalse( new File( files, "temp" + idRow ).exists() );
		String user = UserInfo.getUserName( m_App );
		String album = get( m_Url + "/cloud_album?user=" + user );
		// One photo per row, sized 3, 5 and 0 bytes, the last for the row without a thumbnail
		// file.
		assertTrue( album, album.contains( "3 photos" ) && album.contains( ", 3 bytes" ) && album.contains( ", 5 bytes" )
				&& album.contains( ", 0 bytes" ) );

		// The drawer then loads orders of type 132 for the user, and the count leaves position 3.
		shadowOf( drawer ).receiveResult( upload.intent, Activity.RESULT_OK, answer );
		ShadowLooper.idleMainLooper();
		assertEquals( m_Url + "/orders?user=" + user + "&type=132", lastUrl( drawer ) );
		assertTrue( get( lastUrl( drawer ) ).contains( "3 orders" ) );
		assertNull( ( (Map<?, ?>) list.getAdapter().getItem( 3 ) ).get( "number" ) );

		// No reminder once ticked; with the site down nothing is removed
		addRow( GlobalPrintOption.TYPE_GENERAL_PHOTO, GlobalPrintOption.DISPLAY_MODE_ORIGIN );
		m_Server.stop();
		pick( drawer, 3 );
		click( drawer, R.id.m_Checkout_Button );
		assertFalse( reminder.isShowing() );
		member = open( MemberActivity.class, shadowOf( drawer ).getNextStartedActivityForResult() );
		waitUntil( member::isFinishing );
		// The upload fails, so MemberActivity returns RESULT_CANCELED and shows the upload_failed
		// toast.
		assertEquals( Activity.RESULT_CANCELED, shadowOf( member ).getResultCode() );
		assertEquals( m_App.getString( R.string.upload_failed ), ShadowToast.getTextOfLatestToast() );
		assertEquals( 1, new ShoppingCartItem( m_App ).getItem().size() );
	}

	@Test
	public void sitePagesBackAndLogout() throws Exception
	{
		// Logged in directly, so the site pages open with user=amy.
		UserInfo.saveLogin( m_App, "amy", "Amy" );
		NavigationDrawerActivity drawer = drawer();
		click( drawer, R.id.m_FindKiosk_Button );
		Intent whereToUse = shadowOf( drawer ).getNextStartedActivity();
		assertEquals( m_Url + "/where_to_use", lastUrl( Robolectric.buildActivity( MemberActivity.class, whereToUse ).setup().get() ) );

		// PRINT_WAY 56 leads to the cloud album page; 55 leads to select_album with the photo type
		// the started intent carries.
		for( int printWay : new int[] { 56, 55 } )
		{
			Intent intent = new Intent( m_App, PhotoSizeSourceActivity.class ).putExtra( "PRINT_WAY", printWay );
			PhotoSizeSourceActivity sizeSource = Robolectric.buildActivity( PhotoSizeSourceActivity.class, intent ).setup().get();
			click( sizeSource, R.id.m_CloudAlbum_Button );
			click( sizeSource, R.id.m_Confirm_Button );
			Intent album = shadowOf( sizeSource ).getNextStartedActivity();
			assertEquals( m_Url + ( printWay == 56 ? "/cloud_album?user=amy" : "/select_album?user=amy&photo_type=" + album
					.getIntExtra( "BUNDLE_SELECT_ALBUM_PHOTO_TYPE", 0 ) ), lastUrl( Robolectric.buildActivity( MemberActivity.class, album ).setup().get() ) );
		}

		pick( drawer, 4 );
		WebView web = (WebView) drawer.findViewById( R.id.m_WebView );
		shadowOf( web ).pushEntryToHistory( m_Url + "/price" );	// a link followed on the page
		shadowOf( web ).pushEntryToHistory( m_Url + "/faq" );
		// Each press is sent as a down and an up event; the asserts fix the title after each press
		// and the WebView URL after both.
		for( int i = 0; i < 2; i++ )
		{
			drawer.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) );
			drawer.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK ) );
			ShadowLooper.idleMainLooper();
			assertEquals( i == 0 ? "Print Price" : m_App.getString( R.string.app_name ), drawer.getActionBar().getTitle().toString() );
		}
		assertEquals( m_Url + "/price", web.getUrl() );

		pick( drawer, 5 );
		// Position 5 loads the member center, whose page holds a logout link for the user.
		assertEquals( m_Url + "/member_center?user=amy", lastUrl( drawer ) );
		assertTrue( get( lastUrl( drawer ) ).contains( "/member/logout?user=amy" ) );
		// Finishing on the logout URL logs out and finishes the drawer with RESULT_OK.
		pageFinished( drawer, m_Url + "/member/logout?user=amy" );
		assertFalse( UserInfo.HaveLogin( m_App ) );
		assertTrue( drawer.isFinishing() );
		assertEquals( Activity.RESULT_OK, shadowOf( drawer ).getResultCode() );
	}

	@Test
	public void aboutPages() throws Exception
	{
		NavigationDrawerActivity drawer = drawer();
		// Position 6 is the about page, with its version text.
		pick( drawer, 6 );
		String version = ( (TextView) drawer.findViewById( R.id.m_Version_TextView ) ).getText().toString();
		assertTrue( version, version.startsWith( "Version : " ) );

		click( drawer, R.id.m_AboutLikoda_Button );
		IntentForResult intro = shadowOf( drawer ).getNextStartedActivityForResult();
		// The intro starts for a result with WHERE_COME_LOGIN_PREVIEW_PAGE set to 48, and the
		// preview's close button returns LOGIN_PREVIEW_PAGE 46.
		assertEquals( 48, intro.intent.getIntExtra( "WHERE_COME_LOGIN_PREVIEW_PAGE", -1 ) );
		LoginPreviewActivity preview = open( LoginPreviewActivity.class, intro );
		click( preview, R.id.m_Close_Button );
		assertTrue( preview.isFinishing() );
		assertEquals( Activity.RESULT_OK, shadowOf( preview ).getResultCode() );
		assertEquals( 46, shadowOf( preview ).getResultIntent().getIntExtra( "LOGIN_PREVIEW_PAGE", -1 ) );

		click( drawer, R.id.m_Faq_Button );
		Intent faq = shadowOf( drawer ).getNextStartedActivity();
		assertEquals( m_Url + "/faq", lastUrl( Robolectric.buildActivity( AboutFaqActivity.class, faq ).setup().get() ) );

		click( drawer, R.id.m_ContactUs_Button );
		// The contact screen hands off to a SENDTO mail intent for the support address and
		// finishes at once.
		AboutEmailActivity email = open( AboutEmailActivity.class, shadowOf( drawer ).getNextStartedActivityForResult() );
		Intent mail = shadowOf( email ).getNextStartedActivity();
		assertEquals( Intent.ACTION_SENDTO, mail.getAction() );
		assertEquals( "mailto:" + m_App.getString( R.string.support_email ), mail.getDataString() );
		assertTrue( email.isFinishing() );
	}

	@Test
	public void loginRulesAndAutoLoginFailure() throws Exception
	{
		// Only the site's done page is a login; logout ends it
		MemberActivity member = Robolectric.buildActivity( MemberActivity.class, new Intent( m_App, MemberActivity.class )
				.putExtra( "BUNDLE_M_FROM_WHERE", "GO_TO_LOGIN_PAGE" ) ).setup().get();
		// A login page URL, even with a user in its query, neither logs in nor finishes.
		pageFinished( member, m_Url + "/member/login?user=bob" );
		assertFalse( member.isFinishing() || UserInfo.HaveLogin( m_App ) );
		// The done URL stores bob and finishes the activity.
		pageFinished( member, m_Url + "/member/done?user=bob&nick=Bob" );
		assertTrue( member.isFinishing() && UserInfo.HaveLogin( m_App ) );
		UserInfo.logout( m_App );
		assertFalse( UserInfo.HaveLogin( m_App ) );

		// The site down: auto-login fails, keeps nothing, and checkout still goes on, without the reminder
		m_Server.stop();
		addRow( GlobalPrintOption.TYPE_ID_PHOTO, GlobalPrintOption.DISPLAY_MODE_FILL );
		NavigationDrawerActivity drawer = drawer();
		pick( drawer, 3 );
		click( drawer, R.id.m_Checkout_Button );
		// peekNextStartedActivityForResult leaves the intent in place for the check below; the
		// wait covers the login attempt made before the upload starts.
		waitUntil( () -> shadowOf( drawer ).peekNextStartedActivityForResult() != null );
		assertNull( ShadowDialog.getLatestDialog() );
		assertFalse( UserInfo.HaveLogin( m_App ) );
		assertEquals( MemberActivity.MEMBER_ACTIVITY_LOAD_PATH.GO_TO_ONLINE_PRINT_TEMP_THUMBNAIL_UPLOAD.toString(),
				shadowOf( drawer ).getNextStartedActivityForResult().intent.getStringExtra( "BUNDLE_M_FROM_WHERE" ) );
	}
}
