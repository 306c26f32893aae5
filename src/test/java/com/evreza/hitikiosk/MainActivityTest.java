/*
 * Launches MainActivity from different start states. A plain launch must open
 * NavigationDrawerActivity for a result and wipe the saved print option, the picked images and any
 * temp folder without a cart row. With GO_TO_ACTIVITY_STATE set to GO_HOME it finishes other open
 * screens and then itself on back. Channel data in the intent that cannot be decrypted clears both
 * channel flags in PREF_CHANNEL.
 */
package com.evreza.hitikiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evreza.AppTestRunner;
import com.evreza.ui.navigation.drawer.NavigationDrawerActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith( AppTestRunner.class )
public class MainActivityTest
{
	private final Context m_App = RuntimeEnvironment.getApplication();

	@Test
	public void launchOpensTheDrawerAndClearsTheState()
	{
		GlobalPrintOption option = new GlobalPrintOption( m_App );
		// Saves a size so that its absence after launch shows the launch cleared it.
		option.initSelectPhotoSize();
		option.save();
		GlobalVariable picked = new GlobalVariable( m_App );
		// One picked image kept in saved state, which the launch should empty.
		picked.add( 7L, "/sdcard/DCIM/a.jpg", 2 );
		picked.SaveGlobalVariable();
		// temp9 sits under the app's external files dir with no matching cart row.
		File orphan = new File( m_App.getExternalFilesDir( null ), "temp9" );
		orphan.mkdirs();

		ActivityController<MainActivity> controller = Robolectric.buildActivity( MainActivity.class ).setup();
		// The drawer is started for a result with request code 43.
		ShadowActivity.IntentForResult next = shadowOf( controller.get() ).getNextStartedActivityForResult();
		assertEquals( 43, next.requestCode );
		assertEquals( NavigationDrawerActivity.class.getName(), next.intent.getComponent().getClassName() );

		// Building the drawer from the intent MainActivity sent shows which page it opens on.
		NavigationDrawerActivity drawer = Robolectric.buildActivity( NavigationDrawerActivity.class, next.intent ).setup().get();
		assertEquals( "Kiosk Print", drawer.getActionBar().getTitle().toString() );

		// The same objects re-read saved state, which the launch has cleared.
		option.restore();
		assertFalse( option.available_SelectPhotoSize() );
		picked.RestoreGlobalVariable();
		assertTrue( picked.m_imageIds.isEmpty() );
		// HitiPatch: a temp folder whose cart row is gone is removed.
		assertFalse( orphan.exists() );
	}

	@Test
	public void goHomeFinishesTheListedScreensAndBackFinishesAll()
	{
		Activity sizeSource = Robolectric.buildActivity( PhotoSizeSourceActivity.class ).create().get();
		// GO_HOME is handled in create, before any resume; the check below relies on that order.
		Intent home = new Intent( m_App, MainActivity.class ).putExtra( "GO_TO_ACTIVITY_STATE", "GO_HOME" );
		MainActivity main = Robolectric.buildActivity( MainActivity.class, home ).create().get();
		// PhotoSizeSourceActivity saved its default options; GO_HOME cleared them before any resume.
		GlobalPrintOption option = new GlobalPrintOption( m_App );
		option.restore();
		assertFalse( option.available_SelectPhotoType() );

		// Other screens are finished by broadcast, delivered only when the main looper runs.
		ShadowLooper.idleMainLooper();
		assertTrue( sizeSource.isFinishing() );
		assertFalse( main.isFinishing() );

		// Back from home finishes MainActivity too.
		main.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertTrue( main.isFinishing() );
	}

	@Test
	public void undecryptableChannelDataCountsAsNoData()
	{
		SharedPreferences channel = m_App.getSharedPreferences( "PREF_CHANNEL", Context.MODE_PRIVATE );
		// No extra and no stored channel-1 flag: nothing is written.
		channel.edit().putBoolean( "KEY_IS_JUMP_GENERAL_PHOTO", true ).commit();
		// Without a data extra, create leaves the jump flag as it was.
		Robolectric.buildActivity( MainActivity.class ).create();
		assertTrue( channel.getBoolean( "KEY_IS_JUMP_GENERAL_PHOTO", false ) );

		channel.edit().putBoolean( "KEY_IS_BY_CHANNEL_1", true ).commit();
		// A data extra that does not decrypt, so DecryptStr gives null.
		Intent withData = new Intent( m_App, MainActivity.class ).putExtra( "data", "q83vEjRWeJCrze8SNFZ4kA==" );
		MainActivity main = Robolectric.buildActivity( MainActivity.class, withData ).create().get();
		// Both flags end false, and the extra is removed from the activity's intent.
		assertFalse( channel.getBoolean( "KEY_IS_BY_CHANNEL_1", true ) );
		assertFalse( channel.getBoolean( "KEY_IS_JUMP_GENERAL_PHOTO", true ) );
		assertFalse( main.getIntent().hasExtra( "data" ) );
	}
}
