/*
 * Checks the size-and-source screen: the four option labels it shows and keeps between launches,
 * and where Confirm leads for each source, print way and order type. It also covers the cart row's
 * album round trip, the permission result that lets the screen continue, and the version dialog
 * shown on channel 1. Screens are built with PHOTO_TYPE 50 or 51 and PRINT_WAY 55 or 56, and their
 * state is read back through the label helper. The version tests point the screen at a local stub
 * server through a system property and poll for a new dialog.
 */
package com.evreza.hitikiosk;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evreza.AppTestRunner;
import com.evreza.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith( AppTestRunner.class )
public class PhotoSizeSourceActivityTest
{
	/**
	 * The order in which the click helper joins the labels, each one followed by a bar.
	 */
	private static final int[] LABELS = { R.id.m_SelectPhotoSize_Button, R.id.m_SelectPhotoSource_Button,
			R.id.m_SelectWhiteBorder_Button, R.id.m_SelectDisplayMode_Button };

	private static ActivityController<PhotoSizeSourceActivity> start( int type, int way )
	{
		// Granting storage first lets Confirm proceed without a permission request; the permission
		// test builds its screen without this grant.
		shadowOf( RuntimeEnvironment.getApplication() ).grantPermissions( READ_EXTERNAL_STORAGE );
		Intent intent = new Intent().putExtra( "PHOTO_TYPE", type ).putExtra( "PRINT_WAY", way );
		return Robolectric.buildActivity( PhotoSizeSourceActivity.class, intent ).setup();
	}

	/** Clicks the views in turn, then answers the four labels. */
	private static String click( Activity a, int... ids )
	{
		// All clicks happen before any label is read, so the answer shows the state after the last
		// click; called with no ids, the helper only reads the labels.
		for( int id : ids )
			a.findViewById( id ).performClick();
		String s = "";
		for( int id : LABELS )
			s += ( (TextView) a.findViewById( id ) ).getText() + "|";
		return s;
	}

	private static Intent nextStarted()
	{
		// Reads starts made with a plain startActivity through the application shadow, oldest
		// first.
		return shadowOf( RuntimeEnvironment.getApplication() ).getNextStartedActivity();
	}

	@Test
	public void choicesAreShownKeptAndNextOpensTheAlbum()
	{
		ActivityController<PhotoSizeSourceActivity> c = start( 50, 55 );
		Activity a = c.get();
		// Picking 6x8 in the size selector updates the first label at once.
		assertTrue( click( a, R.id.m_SelectPhotoSize_Button, R.id.m_6x8_Button ).startsWith( "Photo size: 6x8|" ) );
		click( a, R.id.m_SelectPhotoSize_Button, R.id.m_4x6_Button, R.id.m_SelectPhotoSource_Button, R.id.m_CloudAlbum_Button,
				R.id.m_SelectWhiteBorder_Button, R.id.m_WhiteBorder_Button, R.id.m_SelectDisplayMode_Button );
		// The display-mode button brings up a dialog, which is confirmed before the Original
		// choice is clicked.
		ShadowDialog.getLatestDialog().findViewById( R.id.m_DialogPositive_Button ).performClick();
		String want = "Photo size: 4x6|Photo source: Cloud album|Border: White border|Display mode: Original|";
		assertEquals( want, click( a, R.id.m_Origin_Button ) );
		// The screen is destroyed and rebuilt, and the same four labels show that the choices were
		// saved.
		c.pause().stop().destroy();
		a = start( 50, 55 ).get();
		assertEquals( want, click( a ) );

		// With the cloud source, Confirm opens the member screen with a plain start marked
		// GO_TO_SELECT_ALBUM.
		click( a, R.id.m_Confirm_Button );
		Intent member = nextStarted();
		assertEquals( MemberActivity.class.getName(), member.getComponent().getClassName() );
		assertEquals( "GO_TO_SELECT_ALBUM", member.getStringExtra( "BUNDLE_M_FROM_WHERE" ) );
		// The phone album source opens the album screen for request 104.
		click( a, R.id.m_SelectPhotoSource_Button, R.id.m_MobileAlbum_Button, R.id.m_Confirm_Button );
		IntentForResult album = shadowOf( a ).getNextStartedActivityForResult();
		assertEquals( AlbumActivity.class.getName(), album.intent.getComponent().getClassName() );
		assertEquals( 104, album.requestCode );

		c = start( 51, 55 );
		a = c.get();
		// Type 51 offers the ID sizes: 1 inch, 2 inches and US visa.
		assertTrue( click( a, R.id.m_SelectPhotoSize_Button, R.id.m_OneInch_Button ).startsWith( "Photo size: 1 inch|" ) );
		assertTrue( click( a, R.id.m_SelectPhotoSize_Button, R.id.m_TwoInches_Button ).startsWith( "Photo size: 2 inches|" ) );
		assertTrue( click( a, R.id.m_SelectPhotoSize_Button, R.id.m_UsaVisa_Button, R.id.m_SelectPhotoSource_Button,
				R.id.m_CloudAlbum_Button ).startsWith( "Photo size: US visa|Photo source: Cloud album|" ) );
		c.pause();
		a = start( 50, 56 ).get();
		// With the cloud source chosen last, print way 56 makes Confirm start its screen for a
		// result, marked GO_TO_CLOUD_ALBUM.
		click( a, R.id.m_Confirm_Button );
		IntentForResult cloud = shadowOf( a ).getNextStartedActivityForResult();
		assertEquals( "GO_TO_CLOUD_ALBUM", cloud.intent.getStringExtra( "BUNDLE_M_FROM_WHERE" ) );
	}

	@Test
	public void cartRowReopensTheAlbumOnceAndBackAnswers62()
	{
		// The extras carry a cart row's fields: type, size, source, display mode and border.
		Intent intent = new Intent().putExtra( "PHOTO_TYPE", 50 ).putExtra( "SHOPPINGCART_IS_GET_BUNDLE", true ).putExtra( "_id", 7L )
				.putExtra( "type", GlobalPrintOption.TYPE_GENERAL_PHOTO ).putExtra( "size", "6x8" ).putExtra( "source", "MobileAlbum" )
				.putExtra( "displayMode", "FILL" ).putExtra( "isWhiteBorder", true );
		shadowOf( RuntimeEnvironment.getApplication() ).grantPermissions( READ_EXTERNAL_STORAGE );
		ActivityController<PhotoSizeSourceActivity> c = Robolectric.buildActivity( PhotoSizeSourceActivity.class, intent ).setup();
		ShadowActivity shadow = shadowOf( c.get() );
		// Creating the screen with the cart flag starts the album at once, for request 122,
		// passing the row's _id.
		IntentForResult album = shadow.getNextStartedActivityForResult();
		assertEquals( 122, album.requestCode );
		assertEquals( 7L, album.intent.getLongExtra( "_id", -1 ) );
		// The labels come from the extras, and MobileAlbum shows as Phone album.
		assertTrue( click( c.get() ).startsWith( "Photo size: 6x8|Photo source: Phone album|Border: White border" ) );

		// Back on the row's album answers 62: the size screen stays and reopens nothing.
		Activity albumScreen = Robolectric.buildActivity( AlbumActivity.class, album.intent ).setup().get();
		albumScreen.onBackPressed();
		// The album's own result code and intent are handed back, so the 62 comes from its back
		// handling.
		shadow.receiveResult( album.intent, shadowOf( albumScreen ).getResultCode(), shadowOf( albumScreen ).getResultIntent() );
		c.pause().resume();
		assertFalse( c.get().isFinishing() );
		// A 62 without the cart flag reopens nothing on resume, but Confirm still starts the album
		// with request 122.
		assertNull( shadow.getNextStartedActivityForResult() );
		click( c.get(), R.id.m_Confirm_Button );
		assertEquals( 122, shadow.getNextStartedActivityForResult().requestCode );
		// A 62 answer that asks for the cart bundle reopens the row's album.
		shadow.receiveResult( album.intent, Activity.RESULT_OK, new Intent().putExtra( "SELECT_PRINT_CHECK", 62 ).putExtra( "SHOPPINGCART_IS_GET_BUNDLE", true ) );
		c.pause().resume();
		assertEquals( 122, shadow.getNextStartedActivityForResult().requestCode );
		// Back on the size screen itself answers 62 upward.
		click( c.get(), R.id.m_Back_Button );
		assertEquals( 62, shadow.getResultIntent().getIntExtra( "SELECT_PRINT_CHECK", 0 ) );
	}

	@Test
	public void nextWaitsForTheStorageGrantNotTheLocationOne()
	{
		// Built without the storage grant, so Confirm on the phone album asks for permissions
		// first.
		Activity a = Robolectric.buildActivity( PhotoSizeSourceActivity.class, new Intent().putExtra( "PHOTO_TYPE", 50 ).putExtra( "PRINT_WAY", 55 ) ).setup().get();
		click( a, R.id.m_SelectPhotoSource_Button, R.id.m_MobileAlbum_Button, R.id.m_Confirm_Button );
		ShadowActivity.PermissionsRequest asked = shadowOf( a ).getLastRequestedPermission();
		// Clearing earlier starts makes the null check below depend on this result alone.
		shadowOf( a ).clearNextStartedActivities();
		// Results match the requested permissions by position. Granting only the first entry
		// starts nothing, while granting only the second starts the album for request 104, so the
		// second entry is the one Next waits for.
		a.onRequestPermissionsResult( asked.requestCode, asked.requestedPermissions, new int[] { PERMISSION_GRANTED, PERMISSION_DENIED } );
		assertNull( shadowOf( a ).getNextStartedActivityForResult() );
		a.onRequestPermissionsResult( asked.requestCode, asked.requestedPermissions, new int[] { PERMISSION_DENIED, PERMISSION_GRANTED } );
		assertEquals( 104, shadowOf( a ).getNextStartedActivityForResult().requestCode );
	}

	@Test
	public void selectAlbumPhotoTypeIsTwoOnlyFor6x8AndOnlyOnFlowZero()
	{
		Activity a = null;
		// Each case holds the type, the size button and the expected
		// BUNDLE_SELECT_ALBUM_PHOTO_TYPE; only general 6x8 gives 2.
		for( int[] k : new int[][] { { 50, R.id.m_4x6_Button, 1 }, { 50, R.id.m_6x8_Button, 2 }, { 51, R.id.m_OneInch_Button, 1 } } )
		{
			a = start( k[0], 55 ).get();
			// The cloud source is picked so that Confirm makes a plain start whose extras
			// nextStarted can read.
			click( a, R.id.m_SelectPhotoSource_Button, R.id.m_CloudAlbum_Button, R.id.m_SelectPhotoSize_Button, k[1], R.id.m_Confirm_Button );
			assertEquals( k[2], nextStarted().getIntExtra( "BUNDLE_SELECT_ALBUM_PHOTO_TYPE", 0 ) );
		}
		// Setting KEY_CURRENT_FLOW to 1 in the saved options makes Confirm start nothing.
		a.getSharedPreferences( "PREFERENCE_ONLINE_PRINT_OPTION", 0 ).edit().putInt( "KEY_CURRENT_FLOW", 1 ).commit();
		click( a, R.id.m_Confirm_Button );
		assertNull( nextStarted() );
	}

	@Test
	public void outsideType50Way55BorderAndModeFallBackAndSizeToTheTypeDefault()
	{
		ActivityController<PhotoSizeSourceActivity> first = start( 50, 55 );
		// The 6x8, white border and Original buttons are clicked directly on the 50/55 screen, and
		// the pause then saves them.
		click( first.get(), R.id.m_6x8_Button, R.id.m_WhiteBorder_Button, R.id.m_Origin_Button );
		first.pause();
		GlobalPrintOption option = new GlobalPrintOption( RuntimeEnvironment.getApplication() );
		for( int[] k : new int[][] { { 50, 56 }, { 51, 55 } } )
		{
			ActivityController<PhotoSizeSourceActivity> c = start( k[0], k[1] );
			// On 50/56 and 51/55, border and display mode fall back to none and Fill. The size
			// stays 6x8 for type 50 and takes the 2-inch default for type 51.
			String want = ( k[0] == 50 ? "Photo size: 6x8" : "Photo size: 2 inches" ) + "|Photo source: Phone album|Border: No border|Display mode: Fill|";
			assertEquals( want, click( c.get() ) );
			c.pause();
			option.restore();
			// The fallbacks are saved too, as the option restored after each pause shows.
			assertFalse( option.getIsAddWhiteBorder() );
			assertEquals( GlobalPrintOption.DISPLAY_MODE_FILL, option.getDisplayMode() );
		}
		// The last screen was type 51, so the stored size is the 2-inch one.
		assertEquals( GlobalPrintOption.SIZE_TwoInches, option.getSelectPhotoSize() );
	}

	/** Starts the screen on channel 1 against a version service publishing version, and answers the new dialog's title. */
	private static String dialogFor( String version, boolean serverDown ) throws Exception
	{
		StubServer server = new StubServer( 0, version );
		server.start();
		// The screen reads the version service address from this system property.
		System.setProperty( "version.service.url", server.getUrl() + "/app/version" );
		// With serverDown, the server is stopped after its URL is published, so the request fails.
		if( serverDown )
			server.stop();
		// Channel 1 is the case in which the screen checks the version.
		RuntimeEnvironment.getApplication().getSharedPreferences( "PREF_CHANNEL", Context.MODE_PRIVATE ).edit()
				.putBoolean( "KEY_IS_BY_CHANNEL_1", true ).commit();
		// The newest dialog from before the screen starts, kept so a new dialog can be told apart.
		Dialog before = ShadowDialog.getLatestDialog();
		start( 50, 55 );
		final boolean[] timedOut = { false };
		// The Timeout callback sets the flag that both the loop and the check below read.
		GetCountryCode fetch = new GetCountryCode();
		fetch.Start();
		fetch.SetListener( new GetCountryCode.IGetCountryCodeListener()
		{
			public void GetCountryCodeFinish( String v ) { }

			public void Timeout() { timedOut[0] = true; }
		} );
		// Polls for up to 5 seconds, idling the main looper, until a new dialog appears or the
		// timeout fires.
		for( long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && ShadowDialog.getLatestDialog() == before && !timedOut[0]; )
		{
			Thread.sleep( 10 );
			ShadowLooper.idleMainLooper();
		}
		server.stop();
		// A reachable server must not time out, and a stopped one must.
		assertEquals( serverDown, timedOut[0] );
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns null when no new dialog appeared.
		return d == before ? null : ( (TextView) d.findViewById( R.id.m_DialogTitle_TextView ) ).getText().toString();
	}

	@Test
	public void channelOneShowsUpdateOrFamilyDialogAndNothingOnFailure() throws Exception
	{
		// 1.0.5 asks for an update, and the dialog's positive button opens the store page. 1.0.4
		// shows the family-app dialog, and a dead server shows neither.
		assertEquals( "Update required", dialogFor( "1.0.5", false ) );
		ShadowDialog.getLatestDialog().findViewById( R.id.m_DialogPositive_Button ).performClick();
		Intent store = nextStarted();
		assertEquals( Intent.ACTION_VIEW, store.getAction() );
		assertEquals( "play.google.com", store.getData().getHost() );
		assertEquals( "Printing from the family app", dialogFor( "1.0.4", false ) );
		assertNull( dialogFor( "1.0.5", true ) );
	}

	@Test
	public void versionIsComparedPartByPart() throws Exception
	{
		// Parts are compared as numbers from the left. 1.0.10 counts as newer even though it sorts
		// before 1.0.5 as text, and 0.5.0 is older because its first part is smaller.
		for( String newer : new String[] { "2.0.0", "1.1.0", "1.0.10" } )
			assertEquals( newer, "Update required", dialogFor( newer, false ) );
		for( String older : new String[] { "0.9.9", "1.0.3", "0.5.0" } )
			assertEquals( older, "Printing from the family app", dialogFor( older, false ) );
		// Against the installed build's own version, once it has been updated.
		shadowOf( RuntimeEnvironment.getApplication().getPackageManager() ).getInternalMutablePackageInfo( "com.evreza.hitikiosk" ).versionName = "1.0.10";
		// Once the installed versionName is 1.0.10, the same remote version is not newer and gives
		// the family-app dialog.
		assertEquals( "Printing from the family app", dialogFor( "1.0.10", false ) );
	}
}
