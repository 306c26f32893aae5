/*
 * Checks GlobalPrintOption persistence, ActivityActionBroadcastReceiver finishing activities on an
 * ACTIVITY_STATE broadcast, and EncryptAndDecryptAES.DecryptStr. The options test saves from one
 * object and restores into new ones, so values travel only through what save writes, and it checks
 * that a save from an object holding a single option leaves the rest in place. The receiver test
 * registers two activities of different classes and sends broadcasts with different flags. The
 * decrypt test builds its own AES ciphertext and expects null, not an exception, for each bad
 * input.
 */
package com.evreza.hitikiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import com.evreza.AppTestRunner;
import com.evreza.utility.EncryptAndDecryptAES;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith( AppTestRunner.class )
public class GlobalPrintOptionTest
{
	/**
	 * GlobalPrintOption objects built on this context reach the same saved data across instances.
	 */
	private final Context m_App = RuntimeEnvironment.getApplication();

	@Test
	public void optionsSurviveSaveAndRestoreUntilCleared()
	{
		GlobalPrintOption option = new GlobalPrintOption( m_App );
		option.setSelectPhotoType( GlobalPrintOption.TYPE_ID_PHOTO );
		option.setSelectPhotoSize( GlobalPrintOption.SIZE_USAVisa );
		option.setSelectPhotoSource( GlobalPrintOption.SOURCE_CLOUD_ALBUM );
		option.setIsAddWhiteBorder( true );
		option.setSurfaceTexture( 2 );
		option.setDisplayMode( GlobalPrintOption.DISPLAY_MODE_ORIGIN );
		option.save();

		// A screen that sets only one option without restoring (KioskPrintFragment) keeps the rest.
		GlobalPrintOption kiosk = new GlobalPrintOption( m_App );
		// This object never called restore, so the test checks that its save does not write
		// defaults over the options saved before.
		kiosk.setPrintServiceStatus( "printService_KioskPrint" );
		kiosk.save();

		GlobalPrintOption restored = new GlobalPrintOption( m_App );
		// A new object holds nothing until restore reads what was saved.
		restored.restore();
		assertEquals( "printService_KioskPrint", restored.getPrintServiceStatus() );
		assertEquals( GlobalPrintOption.TYPE_ID_PHOTO, restored.getSelectPhotoType() );
		assertEquals( GlobalPrintOption.SIZE_USAVisa, restored.getSelectPhotoSize() );
		assertEquals( GlobalPrintOption.SOURCE_CLOUD_ALBUM, restored.getSelectPhotoSource() );
		assertTrue( restored.getIsAddWhiteBorder() );
		assertEquals( 2, restored.getSurfaceTexture() );
		assertEquals( GlobalPrintOption.DISPLAY_MODE_ORIGIN, restored.getDisplayMode() );

		// clear removes the saved options, so a later restore finds none available.
		restored.clear();
		GlobalPrintOption fresh = new GlobalPrintOption( m_App );
		fresh.restore();
		assertFalse( fresh.available_SelectPhotoSize() || fresh.available_IsAddWhiteBorder() || fresh.available_SurfaceTexture() );

		// Each init sets that option's default; the seven calls cover every option checked below.
		fresh.initPrintServiceStatus();
		fresh.initSelectPhotoType();
		fresh.initSelectPhotoSize();
		fresh.initSelectPhotoSource();
		fresh.initIsAddWhiteBorder();
		fresh.initSurfaceTexture();
		fresh.initDisplayMode();
		assertEquals( "printService_onlinePrint", fresh.getPrintServiceStatus() );
		// Joined in the order type, size, source, border, texture, display mode, these are the
		// defaults as strings.
		assertEquals( "TYPE_GENERAL_PHOTO|4x6|MobileAlbum|false|1|FILL", fresh.getSelectPhotoType() + "|" + fresh.getSelectPhotoSize()
				+ "|" + fresh.getSelectPhotoSource() + "|" + fresh.getIsAddWhiteBorder() + "|" + fresh.getSurfaceTexture() + "|" + fresh.getDisplayMode() );
	}

	@Test
	public void receiverFinishesOnlyItsOwnClassOrAll()
	{
		// Two activities of different classes, so a flag can target one class and spare the other.
		Activity plain = Robolectric.buildActivity( Activity.class ).create().get();
		Activity list = Robolectric.buildActivity( ListActivity.class ).create().get();
		new ActivityActionBroadcastReceiver( plain ).register();
		new ActivityActionBroadcastReceiver( list ).register();
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance( m_App );

		// A broadcast with no flags; the ListActivity is still running after it, as the asserts
		// below show.
		manager.sendBroadcast( new Intent( "ACTIVITY_STATE" ) );
		// isFinishActivity reaches the plain Activity, while isFinishListActivity set to false
		// spares the ListActivity.
		manager.sendBroadcast( new Intent( "ACTIVITY_STATE" ).putExtra( "isFinishActivity", true ).putExtra( "isFinishListActivity", false ) );
		// LocalBroadcastManager delivers on the main looper, so no receiver runs until it is
		// idled.
		ShadowLooper.idleMainLooper();
		assertTrue( plain.isFinishing() );
		assertFalse( list.isFinishing() );

		// isFinishAll finishes the ListActivity as well.
		manager.sendBroadcast( new Intent( "ACTIVITY_STATE" ).putExtra( "isFinishAll", true ) );
		ShadowLooper.idleMainLooper();
		assertTrue( list.isFinishing() );
	}

	@Test
	public void decryptGivesTheTextOrNullOnBadInput() throws Exception
	{
		// Sixteen bytes, the length of an AES-128 key.
		String key = "0123456789abcdef";
		Cipher cipher = Cipher.getInstance( "AES/ECB/PKCS5Padding" );
		cipher.init( Cipher.ENCRYPT_MODE, new SecretKeySpec( key.getBytes( "UTF-8" ), "AES" ) );
		// Base64.DEFAULT appends a line break, which DecryptStr accepts here.
		String data = Base64.encodeToString( cipher.doFinal( "Channel=1".getBytes( "UTF-8" ) ), Base64.DEFAULT );

		assertEquals( "Channel=1", EncryptAndDecryptAES.DecryptStr( data, key ) );
		// A null key, a wrong 16-byte key, a 5-byte key and text that is not Base64 each give
		// null.
		assertNull( EncryptAndDecryptAES.DecryptStr( data, null ) );
		assertNull( EncryptAndDecryptAES.DecryptStr( data, "fedcba9876543210" ) );
		assertNull( EncryptAndDecryptAES.DecryptStr( data, "short" ) );
		assertNull( EncryptAndDecryptAES.DecryptStr( "not base64 !", key ) );
	}
}
