/*
 * Drives the photo-picking screens end to end under Robolectric: the album list, the gallery, the
 * preview, ID framing and the print check, down to the shopping-cart database. Each test seeds
 * MediaStore through the helper content provider and stores picks and print options in the app's
 * saved state. It then builds the activities one at a time and hands each started intent, and each
 * result, to the next screen by hand. Screens pass answers upward in the SELECT_PRINT_CHECK extra,
 * and request codes are compared in their low 16 bits.
 */
package com.evreza.hitikiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evreza.AppTestRunner;
import com.evreza.sql.shoppingcart.ShoppingCartDbAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;

import javax.imageio.ImageIO;

@RunWith( AppTestRunner.class )
public class PhotoFlowTest
{
	/**
	 * Shared context for the content resolver, the files dirs and the saved-state helpers that
	 * every test uses.
	 */
	private final Application m_App = RuntimeEnvironment.getApplication();

	@Before
	public void setUp()
	{
		// Registers the test MediaStore provider under the media authority so addPhoto's inserts
		// and the album queries reach it. The saved option then fixes a general 4x6 phone-album
		// order with Original display and surface texture 2, which later shows as Matte and is
		// stored as FOGGY.
		Robolectric.setupContentProvider( MediaTestProvider.class, "media" );
		GlobalPrintOption option = new GlobalPrintOption( m_App );
		option.setSelectPhotoType( GlobalPrintOption.TYPE_GENERAL_PHOTO );
		option.setSelectPhotoSize( GlobalPrintOption.SIZE_4X6 );
		option.setSelectPhotoSource( GlobalPrintOption.SOURCE_MOBLIE_ALBUM );
		option.setDisplayMode( GlobalPrintOption.DISPLAY_MODE_ORIGIN );
		option.setSurfaceTexture( 2 );
		option.save();
	}

	/** A photo in MediaStore; its file is written unless isFile is false. */
	private long addPhoto( String album, long date, boolean isFile ) throws Exception
	{
		// The file name is the album plus the date, for example Trip100.png, which the cart test
		// rebuilds by hand. With isFile false the row points to a path where nothing is written.
		File file = new File( m_App.getFilesDir(), album + date + ".png" );
		if( isFile )
			ImageIO.write( new BufferedImage( 50, 30, BufferedImage.TYPE_INT_RGB ), "png", file );
		// Only the bucket name, the path and the date are set, and the album list groups rows by
		// the bucket name.
		ContentValues values = new ContentValues();
		values.put( "bucket_display_name", album );
		values.put( "_data", file.getPath() );
		values.put( "date_added", date );
		// Returns the new row's ID, parsed from the URI that the insert answers with; the saved
		// picks hold these IDs.
		return ContentUris.parseId( m_App.getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values ) );
	}

	/** AlbumActivity on its camera roll tab, albums loaded. */
	private ActivityController<AlbumActivity> cameraRoll( Intent intent ) throws Exception
	{
		// setup runs the lifecycle from create to resume; the tab switch and the looper idle then
		// start the camera-roll load.
		ActivityController<AlbumActivity> album = Robolectric.buildActivity( AlbumActivity.class, intent ).setup();
		( (TabHost) album.get().findViewById( android.R.id.tabhost ) ).setCurrentTabByTag( "camera roll" );
		ShadowLooper.idleMainLooper();
		// Polls at most 500 times, 10 ms apart, for about 5 seconds, while the thumbnail progress
		// bar is visible. Each round idles the main looper so results posted by the loading work
		// are applied. After the limit the controller is returned as it is.
		for( int i = 0; i < 500 && album.get().findViewById( R.id.loadThumbnailProgressBar ).getVisibility() == View.VISIBLE; i++ )
		{
			Thread.sleep( 10 );
			ShadowLooper.idleMainLooper();
		}
		return album;
	}

	private static void click( Activity activity, int id )
	{
		activity.findViewById( id ).performClick();
	}

	private static void tap( Activity activity, int id, int position )
	{
		AdapterView<?> view = (AdapterView<?>) activity.findViewById( id );
		// getView builds a fresh item view so the click carries a real view, and the position also
		// serves as the row ID.
		view.performItemClick( view.getAdapter().getView( position, null, view ), position, position );
	}

	private static IntentForResult next( Activity activity, Class<?> screen, int requestCode )
	{
		// Takes the oldest pending start-for-result from the shadow, so each call consumes one
		// start.
		IntentForResult started = shadowOf( activity ).getNextStartedActivityForResult();
		assertEquals( screen.getName(), started.intent.getComponent().getClassName() );
		// Only the low 16 bits are compared because a request started from a support fragment
		// carries the fragment's index in the upper bits.
		assertEquals( requestCode, started.requestCode & 0xffff );
		return started;
	}

	private static Intent answer( int selectPrintCheck )
	{
		return new Intent().putExtra( "SELECT_PRINT_CHECK", selectPrintCheck );
	}

	private static void assertAnswer( Activity activity, int selectPrintCheck )
	{
		// A missing extra reads as 0, so an answer without SELECT_PRINT_CHECK fails the last
		// check.
		assertTrue( activity.isFinishing() );
		assertEquals( Activity.RESULT_OK, shadowOf( activity ).getResultCode() );
		assertEquals( selectPrintCheck, shadowOf( activity ).getResultIntent().getIntExtra( "SELECT_PRINT_CHECK", 0 ) );
	}

	@Test
	public void cameraRollListsAlbumsAndOpensGallery() throws Exception
	{
		Activity empty = cameraRoll( new Intent() ).get();
		// With no rows in the provider, the camera roll shows the no-album layout instead of a
		// list.
		assertEquals( View.VISIBLE, empty.findViewById( R.id.m_NoAlbum_LinearLayout ).getVisibility() );

		// Trip's older photo has no file: only the newest one gives a 96 px thumbnail.
		addPhoto( "Trip", 100, false );
		addPhoto( "Trip", 101, true );
		addPhoto( "Cats", 102, true );
		Activity album = cameraRoll( new Intent() ).get();
		AdapterView<?> list = (AdapterView<?>) album.findViewById( R.id.listAlbum );
		// Three rows in two buckets give two albums, and Trip is expected at position 1.
		assertEquals( 2, list.getCount() );
		HashMap<?, ?> trip = (HashMap<?, ?>) list.getItemAtPosition( 1 );
		assertEquals( "Trip", trip.get( "ItemName" ) );
		// The photo count includes the row whose file was never written.
		assertEquals( "2 photos", trip.get( "ItemPhotoNumber" ) );
		assertEquals( 96, ( (Bitmap) trip.get( "ItemImage" ) ).getWidth() );

		// Opening an album starts the gallery for request 12 and passes the album name.
		tap( album, R.id.listAlbum, 1 );
		IntentForResult gallery = next( album, GalleryActivity.class, 12 );
		assertEquals( "Trip", gallery.intent.getStringExtra( "AlbumName" ) );
		// The album screen passes the gallery's 61 answer straight on and finishes with 61.
		shadowOf( album ).receiveResult( gallery.intent, Activity.RESULT_OK, answer( 61 ) );
		assertAnswer( album, 61 );
	}

	@Test
	public void galleryPicksAndOpensThePreviewOfTheType() throws Exception
	{
		// The two rows differ only in date_added; the picks below expect newer in grid position 0.
		long older = addPhoto( "Trip", 100, true );
		long newer = addPhoto( "Trip", 101, true );
		Intent intent = new Intent( m_App, GalleryActivity.class ).putExtra( "AlbumName", "Trip" ).putExtra( "PHOTO_TYPE", 50 );
		ActivityController<GalleryActivity> gallery = Robolectric.buildActivity( GalleryActivity.class, intent ).setup();
		// With nothing picked, Next starts no screen.
		click( gallery.get(), R.id.m_Next_Button );
		assertNull( shadowOf( gallery.get() ).getNextStartedActivityForResult() );

		// A tap picks or adds a copy, a long press unpicks.
		for( int position : new int[] { 0, 0, 0, 1 } )
			tap( gallery.get(), R.id.m_Photo_GridView, position );
		GridView grid = (GridView) gallery.get().findViewById( R.id.m_Photo_GridView );
		// The long press on position 1 leaves older in the picks with 0 copies rather than
		// removing it.
		grid.getOnItemLongClickListener().onItemLongClick( grid, null, 1, 1 );
		// Pausing saves the picks, so a fresh GlobalVariable restores exactly what the gallery
		// holds.
		gallery.pause();
		GlobalVariable picks = new GlobalVariable( m_App );
		picks.RestoreGlobalVariable();
		// The three taps on position 0 gave newer 3 copies; the single tap on position 1 gave
		// older 1 copy, which the long press took back to 0.
		assertEquals( "[" + newer + ", " + older + "] [3, 0]", picks.m_imageIds + " " + picks.m_copies );
		gallery.resume();
		click( gallery.get(), R.id.m_Next_Button );
		// Next on a general order with picks opens the general preview for request 13.
		next( gallery.get(), PhotoGeneralPreviewEditActivity.class, 13 );

		// An ID photo order keeps one photo, in copies; Next frames it, then previews it.
		intent.putExtra( "PHOTO_TYPE", 51 );
		// Running the size screen with PHOTO_TYPE 51 and pausing it stores the ID photo type,
		// which the next gallery reads.
		Robolectric.buildActivity( PhotoSizeSourceActivity.class, intent ).setup().pause();
		gallery = Robolectric.buildActivity( GalleryActivity.class, intent ).setup();
		// Taps 0, 1, 1: the first tap on position 1 replaces newer, and its two taps count as 2
		// copies of older.
		for( int position : new int[] { 0, 1, 1 } )
			tap( gallery.get(), R.id.m_Photo_GridView, position );
		click( gallery.get(), R.id.m_Next_Button );
		// The gallery is paused before its started intent is read so that its picks are saved;
		// that intent, for request 14, builds the ID edit screen.
		Activity edit = Robolectric.buildActivity( PhotoIdEditActivity.class, next( gallery.pause().get(), PhotoIdEditActivity.class, 14 ).intent ).setup().get();
		picks.RestoreGlobalVariable();
		assertEquals( "[" + older + "] [2]", picks.m_imageIds + " " + picks.m_copies );
		// The edit screen's Next opens the ID preview for request 15, and the preview's Next opens
		// the print check for request 16.
		click( edit, R.id.m_Next_Button );
		Activity preview = Robolectric.buildActivity( PhotoIdPreviewActivity.class, next( edit, PhotoIdPreviewActivity.class, 15 ).intent ).setup().get();

		// Its cart row shows the framed photo.
		click( preview, R.id.m_Next_Button );
		Intent check = next( preview, PhotoPrintCheckActivity.class, 16 ).intent;
		// Go-to-cart on the print check inserts the cart row and writes the ID order's framed
		// thumbnail.
		click( Robolectric.buildActivity( PhotoPrintCheckActivity.class, check ).setup().get(), R.id.m_GoCart_Button );
		Cursor row = new ShoppingCartDbAdapter( m_App ).queryMyDb();
		row.moveToFirst();
		// Column 0 of the query is the row ID, and a non-empty file shows the thumbnail was
		// written into that row's temp folder.
		assertTrue( new File( m_App.getExternalFilesDir( null ), "temp" + row.getLong( 0 ) + "/LIKODA_ID_THUMBNAIL.jpeg" ).length() > 0 );
	}

	@Test
	public void printCheckAddsTheOrderToTheCart() throws Exception
	{
		// Two picks with 2 and 1 copies, saved as the current order before any screen opens.
		GlobalVariable picks = new GlobalVariable( m_App );
		picks.add( addPhoto( "Trip", 100, true ), m_App.getFilesDir() + "/Trip100.png", 2 );
		picks.add( addPhoto( "Trip", 101, true ), m_App.getFilesDir() + "/Trip101.png", 1 );
		picks.SaveGlobalVariable();
		// A general order after an ID type was stored: the size screen's PHOTO_TYPE sets the type.
		GlobalPrintOption option = new GlobalPrintOption( m_App );
		option.restore();
		option.setSelectPhotoType( GlobalPrintOption.TYPE_ID_PHOTO );
		option.save();
		// Passing type 50 in and pausing replaces the stored ID type with the general type before
		// the preview reads it.
		Robolectric.buildActivity( PhotoSizeSourceActivity.class, new Intent().putExtra( "PHOTO_TYPE", 50 ) ).setup().pause();

		Activity preview = Robolectric.buildActivity( PhotoGeneralPreviewEditActivity.class ).setup().get();
		// 2 photos, and 2 + 1 = 3 prints summed from the saved copies.
		assertEquals( "2 photos, 3 prints", ( (TextView) preview.findViewById( R.id.m_Copies_TextView ) ).getText().toString() );
		// Surface texture 2 from setUp shows as Matte.
		assertEquals( "Paper: Matte", ( (TextView) preview.findViewById( R.id.m_Texture_TextView ) ).getText().toString() );
		click( preview, R.id.m_Next_Button );
		IntentForResult check = next( preview, PhotoPrintCheckActivity.class, 16 );
		Activity checkActivity = Robolectric.buildActivity( PhotoPrintCheckActivity.class, check.intent ).setup().get();
		click( checkActivity, R.id.m_GoCart_Button );
		// Adding the order to the cart answers 60.
		assertAnswer( checkActivity, 60 );

		Cursor row = new ShoppingCartDbAdapter( m_App ).queryMyDb();
		assertEquals( 1, row.getCount() );
		row.moveToFirst();
		long rowId = row.getLong( row.getColumnIndex( "_id" ) );
		// Columns 1 to 8 are type, size, source, display mode, texture, border flag, photo count
		// and print count. Here that means no border, 2 photos and 3 prints, with FOGGY as the
		// stored form of texture 2.
		assertEquals( "TYPE_GENERAL_PHOTO 4x6 MobileAlbum ORIGIN FOGGY 0 2 3",
				String.format( "%s %s %s %s %s %d %d %d", row.getString( 1 ), row.getString( 2 ), row.getString( 3 ),
						row.getString( 4 ), row.getString( 5 ), row.getInt( 6 ), row.getInt( 7 ), row.getInt( 8 ) ) );
		GlobalImageEditInfo editInfo = new GlobalImageEditInfo( m_App );
		// The row's image paths and per-photo copies are saved under its ID, so restoring by rowId
		// gives back the order's paths and the copies 2 and 1.
		editInfo.restoreForShoppingCart( rowId );
		assertEquals( picks.m_imagePaths, editInfo.getImagePath() );
		picks.RestoreGlobalVariableForShoppingCart( rowId );
		assertEquals( "[2, 1]", picks.m_copies.toString() );
		// A general order's thumbnail goes into the row's temp folder.
		assertTrue( new File( m_App.getExternalFilesDir( null ), "temp" + rowId + "/LIKODA_GENERAL_THUMBNAIL.jpeg" ).length() > 0 );

		// Feeding the check screen's own result to the preview makes the preview pass 60 on as
		// well.
		shadowOf( preview ).receiveResult( check.intent, Activity.RESULT_OK, shadowOf( checkActivity ).getResultIntent() );
		assertAnswer( preview, 60 );
	}

	@Test
	public void cartEditReopensThePreviewAndUpdatesTheRow() throws Exception
	{
		long photo = addPhoto( "Trip", 100, true );
		// A cart row for a one-photo general order, with FILL and GLOSSY, followed by its picks
		// saved under that row with 4 copies.
		long rowId = new ShoppingCartDbAdapter( m_App ).insertMyDb( GlobalPrintOption.TYPE_GENERAL_PHOTO, "4x6", "MobileAlbum", "FILL", "GLOSSY", 0, 1, 1 );
		GlobalVariable picks = new GlobalVariable( m_App );
		picks.add( photo, m_App.getFilesDir() + "/Trip100.png", 4 );
		picks.SaveGlobalVariableForShoppingCart( rowId );

		Intent intent = new Intent().putExtra( "PHOTO_TYPE", 50 ).putExtra( "_id", rowId ).putExtra( "SHOPPINGCART_IS_GET_BUNDLE", true );
		// With the cart flag and _id, the album screen starts the general preview by itself, for
		// request 124, without an album tap.
		ActivityController<AlbumActivity> album = cameraRoll( intent );
		IntentForResult previewIntent = next( album.get(), PhotoGeneralPreviewEditActivity.class, 124 );
		Activity preview = Robolectric.buildActivity( PhotoGeneralPreviewEditActivity.class, previewIntent.intent ).setup().get();
		// The preview reads the row's saved picks: 1 photo with 4 copies.
		assertEquals( "1 photos, 4 prints", ( (TextView) preview.findViewById( R.id.m_Copies_TextView ) ).getText().toString() );
		click( preview, R.id.m_Back_Button );
		// Back from a cart row's preview answers 62 instead of cancelling.
		assertAnswer( preview, 62 );
		shadowOf( album.get() ).receiveResult( previewIntent.intent, Activity.RESULT_OK, shadowOf( preview ).getResultIntent() );
		// A 62 without the cart flag leaves the album open after pause and resume and starts
		// nothing, so the preview is reopened only once.
		album.pause().resume();
		assertFalse( album.get().isFinishing() );
		assertNull( shadowOf( album.get() ).getNextStartedActivityForResult() );

		// A gallery opened from a cart-row album also gets request 124 and carries the row's _id.
		tap( album.get(), R.id.listAlbum, 0 );
		IntentForResult galleryIntent = next( album.get(), GalleryActivity.class, 124 );
		assertEquals( rowId, galleryIntent.intent.getLongExtra( "_id", -1 ) );
		// A 62 answer that asks for the cart bundle reopens the row's preview.
		shadowOf( album.get() ).receiveResult( galleryIntent.intent, Activity.RESULT_OK, answer( 62 ).putExtra( "SHOPPINGCART_IS_GET_BUNDLE", true ) );
		// The reopening happens on resume, so pause and resume come before the check.
		album.pause().resume();
		next( album.get(), PhotoGeneralPreviewEditActivity.class, 124 );

		Intent checkIntent = new Intent( m_App, PhotoPrintCheckActivity.class ).putExtra( "_id", rowId );
		// Go home on a print check opened with _id updates that row instead of inserting a new
		// one, so the count stays at 1 and the ID is kept.
		click( Robolectric.buildActivity( PhotoPrintCheckActivity.class, checkIntent ).setup().get(), R.id.m_GoHome_Button );
		Cursor row = new ShoppingCartDbAdapter( m_App ).queryMyDb();
		assertEquals( 1, row.getCount() );
		row.moveToFirst();
		// Display mode and texture take the stored option's ORIGIN and FOGGY, and the print count
		// takes the 4 saved copies.
		assertEquals( rowId + " ORIGIN FOGGY 4", row.getLong( 0 ) + " " + row.getString( 4 ) + " " + row.getString( 5 ) + " " + row.getInt( 8 ) );
	}

	@Test
	public void unpickedPhotosAndAnswersGoingBackUp() throws Exception
	{
		// CameraRollFragment drops the photos left with 0 copies.
		GlobalVariable picks = new GlobalVariable( m_App );
		// With copies 1, 0 and 2, photo 2 is the one expected to be dropped.
		picks.add( 1, "/a", 1 );
		picks.add( 2, "/b", 0 );
		picks.add( 3, "/c", 2 );
		// The album is paused before the picks are saved, so the next resume is what reads them.
		// That resume drops photo 2, and the following pause stores the rest.
		ActivityController<AlbumActivity> album = cameraRoll( new Intent() ).pause();
		picks.SaveGlobalVariable();
		album.resume().pause();
		picks.RestoreGlobalVariable();
		assertEquals( "[1, 3] [1, 2]", picks.m_imageIds + " " + picks.m_copies );

		// The gallery stays on 62 (back from a cart row's preview) and hands 60 up.
		Intent intent = new Intent( m_App, GalleryActivity.class ).putExtra( "AlbumName", "Trip" );
		// No photos were added in this test, yet Next still opens the general preview for request
		// 13.
		Activity gallery = Robolectric.buildActivity( GalleryActivity.class, intent ).setup().get();
		click( gallery, R.id.m_Next_Button );
		Intent previewIntent = next( gallery, PhotoGeneralPreviewEditActivity.class, 13 ).intent;
		// An answer of 62 keeps the gallery open; 60 then finishes it and passes 60 up.
		shadowOf( gallery ).receiveResult( previewIntent, Activity.RESULT_OK, answer( 62 ) );
		assertFalse( gallery.isFinishing() );
		shadowOf( gallery ).receiveResult( previewIntent, Activity.RESULT_OK, answer( 60 ) );
		assertAnswer( gallery, 60 );

		// Back from a preview outside the cart answers nothing.
		Activity preview = Robolectric.buildActivity( PhotoGeneralPreviewEditActivity.class, previewIntent ).setup().get();
		// Outside a cart-row flow, Back leaves the result as RESULT_CANCELED.
		click( preview, R.id.m_Back_Button );
		assertEquals( Activity.RESULT_CANCELED, shadowOf( preview ).getResultCode() );

		// GO_HOME closes the album screen on any tab.
		Activity facebookTab = Robolectric.buildActivity( AlbumActivity.class ).setup().get();
		// The album screen stays on its default tab here. The local broadcast is delivered through
		// the main looper, so the looper is idled before the check.
		LocalBroadcastManager.getInstance( m_App ).sendBroadcast( new Intent( "ACTIVITY_STATE" ).putExtra( "isFinishAlbumActivity", true ) );
		ShadowLooper.idleMainLooper();
		assertTrue( facebookTab.isFinishing() );
	}
}
