/*
 * Checks the Kiosk Print start button in the navigation drawer. The button needs the
 * write-settings permission first and location second, then opens the size-and-source screen, and
 * an answer from that flow switches the drawer to the cart. The second test reaches the same page
 * from the home fragment and also hands a photo-flow result to that fragment directly.
 */
package com.evreza.ui.navigation.drawer;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import com.evreza.AppTestRunner;
import com.evreza.hitikiosk.PhotoSizeSourceActivity;
import com.evreza.hitikiosk.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith( AppTestRunner.class )
public class KioskPrintFragmentTest
{
	/**
	 * Sets the app-op mode for writing system settings, which the start button checks before
	 * anything else.
	 */
	private static void setCanWrite( Activity a, boolean can )
	{
		shadowOf( (AppOpsManager) a.getSystemService( Context.APP_OPS_SERVICE ) ).setMode( AppOpsManager.OPSTR_WRITE_SETTINGS,
				Process.myUid(), a.getPackageName(), can ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED );
	}

	@Test
	public void startAsksWriteSettingsThenLocationThenOpensPhotoSize()
	{
		NavigationDrawerActivity activity = Robolectric.buildActivity( NavigationDrawerActivity.class ).setup().get();
		ShadowActivity shadow = shadowOf( activity );
		// The first launch asks for location and storage in one request.
		assertTrue( Arrays.asList( shadow.getLastRequestedPermission().requestedPermissions ).containsAll(
				Arrays.asList( ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE ) ) );
		View start = activity.findViewById( R.id.m_StartKioskPrint_Button );

		// Without the write-settings grant, Start opens the system page for it; request 150 is
		// compared in its low 16 bits because a fragment starts it.
		setCanWrite( activity, false );
		start.performClick();
		IntentForResult next = shadow.getNextStartedActivityForResult();
		assertEquals( Settings.ACTION_MANAGE_WRITE_SETTINGS, next.intent.getAction() );
		assertEquals( 150, next.requestCode & 0xffff );
		// Coming back cancelled shows the allow_setting toast.
		shadow.receiveResult( next.intent, Activity.RESULT_CANCELED, null );
		assertEquals( activity.getString( R.string.allow_setting ), ShadowToast.getTextOfLatestToast() );

		setCanWrite( activity, true );
		start.performClick();
		// With writing allowed, Start requests the location permission with code 11.
		assertEquals( 11, shadow.getLastRequestedPermission().requestCode );
		// The permission is granted on the shadow as well as reported, so the later check finds it
		// held.
		shadowOf( activity.getApplication() ).grantPermissions( ACCESS_FINE_LOCATION );
		activity.onRequestPermissionsResult( 11, new String[] { ACCESS_FINE_LOCATION }, new int[] { PackageManager.PERMISSION_GRANTED } );
		next = shadow.getNextStartedActivityForResult();
		assertEquals( PhotoSizeSourceActivity.class.getName(), next.intent.getComponent().getClassName() );
		// The start from the kiosk page carries PRINT_WAY 56.
		assertEquals( 56, next.intent.getIntExtra( "PRINT_WAY", 0 ) );
		// The flow's answer comes back here: 60 shows the cart.
		shadow.receiveResult( next.intent, Activity.RESULT_OK, new android.content.Intent().putExtra( "SELECT_PRINT_CHECK", 60 ) );
		// An answer of 60 from the flow switches the drawer title to the cart.
		assertEquals( "Shopping Cart", activity.getActionBar().getTitle().toString() );

		// Location off: the granted permission goes straight to the check, which opens the settings.
		shadowOf( (LocationManager) activity.getSystemService( Context.LOCATION_SERVICE ) ).setLocationEnabled( false );
		// With the permission already held and location turned off, Start opens the location
		// settings for code 11 instead of asking again.
		start.performClick();
		next = shadow.getNextStartedActivityForResult();
		assertEquals( Settings.ACTION_LOCATION_SOURCE_SETTINGS, next.intent.getAction() );
		assertEquals( 11, next.requestCode );
		shadow.clearNextStartedActivities();
		// Coming back cancelled from the location settings starts nothing further.
		shadow.receiveResult( next.intent, Activity.RESULT_CANCELED, null );
		assertNull( shadow.getNextStartedActivity() );
	}

	@Test
	public void homePageHandsThePhotoFlowAnswerToTheDrawer()
	{
		// Order tracking without a login shows HomeFragment, whose photo flow (103) answers 60 or 61.
		NavigationDrawerActivity activity = Robolectric.buildActivity( NavigationDrawerActivity.class ).setup().get();
		// Item 2 without a login shows HomeFragment; executePendingTransactions commits it so the
		// lookup finds it.
		activity.setSelectItem( 2 );
		activity.getSupportFragmentManager().executePendingTransactions();
		android.support.v4.app.Fragment home = activity.getSupportFragmentManager().findFragmentById( R.id.content_frame );
		assertEquals( HomeFragment.class, home.getClass() );
		// Request 103 with 60 goes to the drawer, which shows the cart.
		home.onActivityResult( 103, Activity.RESULT_OK, new android.content.Intent().putExtra( "SELECT_PRINT_CHECK", 60 ) );
		assertEquals( "Shopping Cart", activity.getActionBar().getTitle().toString() );

		// The home page's own Kiosk Print page also asks for the write-settings permission.
		activity.setSelectItem( 2 );
		activity.getSupportFragmentManager().executePendingTransactions();
		( (HomeFragment) activity.getSupportFragmentManager().findFragmentById( R.id.content_frame ) ).JumpToKioskPrintFragment();
		// The jump replaces the content with the kiosk page, which is committed here before its
		// button is looked up.
		activity.getSupportFragmentManager().executePendingTransactions();
		setCanWrite( activity, false );
		activity.findViewById( R.id.m_StartKioskPrint_Button ).performClick();
		assertEquals( Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf( activity ).getNextStartedActivityForResult().intent.getAction() );
	}
}
