/*
 * Checks the cart page in the navigation drawer against rows written straight into the cart
 * database. It covers the list, the header, the deadline and the drawer badge, the purge of rows
 * more than ten days old, delete, the paper texture toggle, edit and add. The row helper backdates
 * createdDate with raw SQL and gives each row saved edit info and a temp folder, so the tests can
 * check that a removal clears all three.
 */
package com.evreza.ui.navigation.drawer;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evreza.AppTestRunner;
import com.evreza.hitikiosk.GlobalImageEditInfo;
import com.evreza.hitikiosk.MainActivity;
import com.evreza.hitikiosk.PhotoSizeSourceActivity;
import com.evreza.hitikiosk.R;
import com.evreza.sql.shoppingcart.ShoppingCartCheckDeadline;
import com.evreza.sql.shoppingcart.ShoppingCartDbAdapter;
import com.evreza.sql.shoppingcart.ShoppingCartItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

@RunWith( AppTestRunner.class )
public class ShoppingCartFragmentTest
{
	/**
	 * Type strings as they are stored in the type column.
	 */
	private static final String GEN = "TYPE_GENERAL_PHOTO", ID = "TYPE_ID_PHOTO";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The createdDate text of each row by ID, used to build the expected list lines.
	 */
	private final HashMap<Long, String> dates = new HashMap<Long, String>();

	/**
	 * Moves the current time by days and then by minutes and formats it in Locale.US. Negative
	 * values reach into the past, so day(-10, -1, ...) is ten days and one minute ago.
	 */
	private String day( int days, int minutes, String format )
	{
		Calendar c = Calendar.getInstance();
		c.add( Calendar.DATE, days );
		c.add( Calendar.MINUTE, minutes );
		return new SimpleDateFormat( format, Locale.US ).format( c.getTime() );
	}

	/** A row created daysAgo days and minutesAgo minutes ago, with its edit info and temp folder. */
	private long row( String type, String size, String mode, String texture, int border, int daysAgo, int minutesAgo ) throws Exception
	{
		ShoppingCartDbAdapter db = new ShoppingCartDbAdapter( app );
		// Every row has source MobileAlbum, photo count 2 and print count 30. The adapter is
		// closed before raw SQL opens the same database file.
		long id = db.insertMyDb( type, size, "MobileAlbum", mode, texture, border, 2, 30 );
		db.close();
		String date = day( -daysAgo, -minutesAgo, "yyyy/MM/dd HH:mm:ss" );
		SQLiteDatabase sql = SQLiteDatabase.openDatabase( app.getDatabasePath( "shoppingcart.db" ).getPath(), null, SQLiteDatabase.OPEN_READWRITE );
		// Overwrites createdDate in the yyyy/MM/dd HH:mm:ss form that the cart ages and orders
		// rows by.
		sql.execSQL( "UPDATE shoppingcart SET createdDate = ? WHERE _id = ?", new Object[] { date, id } );
		sql.close();
		dates.put( id, date );
		GlobalImageEditInfo info = new GlobalImageEditInfo( app );
		// One saved image path per row, which the plain general row shows as its thumbnail.
		info.addImage( "/pics/" + id + ".jpg", false );
		info.saveForShoppingCart( id );
		// mkdirs creates temp<id>/x.jpeg as a directory, so the row's temp folder exists and is
		// not empty for the purge and delete checks.
		assertTrue( new File( temp( id ), "x.jpeg" ).mkdirs() );
		return id;
	}

	private String temp( long id )
	{
		return app.getExternalFilesDir( null ) + "/temp" + id;
	}

	private void assertGone( long id )
	{
		GlobalImageEditInfo info = new GlobalImageEditInfo( app );
		info.restoreForShoppingCart( id );
		// A removed row leaves no edit-info paths and no temp folder.
		assertTrue( info.getImagePath().isEmpty() );
		assertFalse( new File( temp( id ) ).exists() );
	}

	private List<Object> ids( String column )
	{
		List<Object> ids = new ArrayList<Object>();
		// Items come in the cart's own order, newest first, as the ordering test shows.
		for( HashMap<String, Object> item : new ShoppingCartItem( app ).getItem() )
			ids.add( item.get( column ) );
		return ids;
	}

	private NavigationDrawerActivity cart( NavigationDrawerActivity a )
	{
		if( a == null )
			a = Robolectric.buildActivity( NavigationDrawerActivity.class ).setup().get();
		// Item 3 is the cart page, and idling the main looper lets the fragment load.
		a.setSelectItem( 3 );
		shadowOf( Looper.getMainLooper() ).idle();
		return a;
	}

	private static String text( View root, int id )
	{
		return ( (TextView) root.findViewById( id ) ).getText().toString();
	}

	private static String text( Activity a, int id )
	{
		return text( a.getWindow().getDecorView(), id );
	}

	private static String badge( Activity a )
	{
		ListView list = (ListView) a.findViewById( R.id.left_drawer );
		// The badge is the number view of drawer item 3.
		return text( list.getAdapter().getView( 3, null, list ), R.id.drawer_list_item_number );
	}

	private static View item( Activity a, int i )
	{
		ListView list = (ListView) a.findViewById( R.id.m_PrintItem_ListView );
		return list.getAdapter().getView( i, null, list );
	}

	private static void ok()
	{
		ShadowDialog.getLatestDialog().findViewById( R.id.m_DialogPositive_Button ).performClick();
	}

	private static void assertHome( NavigationDrawerActivity a )
	{
		shadowOf( Looper.getMainLooper() ).idle();
		assertEquals( "Photo Kiosk", a.getActionBar().getTitle().toString() );
		assertTrue( a.getSupportFragmentManager().findFragmentById( R.id.content_frame ) instanceof KioskPrintFragment );
	}

	@Test
	public void listHeaderAndBadgeShowTheRows() throws Exception
	{
		NavigationDrawerActivity a = cart( null );
		assertEquals( View.VISIBLE, a.findViewById( R.id.m_NoItem_RelativeLayout ).getVisibility() );
		assertFalse( a.findViewById( R.id.m_Checkout_Button ).isEnabled() );
		// An empty cart shows the no-item layout, a disabled checkout and an empty badge.
		assertEquals( "", badge( a ) );

		long id = row( ID, "OneInch", "FILL", "FOGGY", 0, 3, 0 );
		long plain = row( GEN, "4x6", "FILL", "GLOSSY", 0, 1, 0 );
		long border = row( GEN, "6x8", "FILL", "GLOSSY", 1, 2, 0 );
		cart( a );
		assertEquals( "Print items: 3", text( a, R.id.m_TopNumber_TextView ) );
		// The deadline is the oldest row's date plus 10 days: 3 days ago plus 10 gives 7 days
		// ahead.
		assertEquals( "Please complete payment before " + day( 7, 0, "yyyy/MM/dd" ), text( a, R.id.m_TopDate_TextView ) );
		assertTrue( a.findViewById( R.id.m_Checkout_Button ).isEnabled() );
		assertEquals( "3", badge( a ) );

		String ext = app.getExternalFilesDir( null ).getAbsolutePath();
		// Rows run newest first, 1, 2 and then 3 days old. The plain general row shows its saved
		// image path, while the bordered general row and the ID row show their thumbnails in the
		// temp folder. GLOSSY shows as Glossy, FOGGY as Matte and OneInch as 1 inch.
		String[] expected = {
				"Photo print|4x6|MobileAlbum|Glossy|2|30|" + dates.get( plain ) + "|/pics/" + plain + ".jpg",
				"Photo print|6x8|MobileAlbum|Glossy|2|30|" + dates.get( border ) + "|" + temp( border ) + "/LIKODA_GENERAL_THUMBNAIL.jpeg",
				"ID photo|1 inch|MobileAlbum|Matte|2|30|" + dates.get( id ) + "|" + ext + "/temp" + id + "/LIKODA_ID_THUMBNAIL.jpeg" };
		ListView list = (ListView) a.findViewById( R.id.m_PrintItem_ListView );
		ShoppingCartFragment.ShoppingCartItemAdapter adapter = (ShoppingCartFragment.ShoppingCartItemAdapter) list.getAdapter();
		assertEquals( 3, adapter.getCount() );
		for( int i = 0; i < 3; i++ )
		{
			View v = adapter.getView( i, null, list );
			String shown = "";
			for( int field : new int[] { R.id.m_Type_TextView, R.id.m_Size_TextView, R.id.m_Source_TextView, R.id.m_Texture_TextView,
					R.id.m_UpdateNumber_TextView, R.id.m_Total_TextView, R.id.m_CreatedDate_TextView } )
				shown += text( v, field ) + "|";
			// mThumbnailPath holds the path of the row rendered last, so it is read right after
			// each getView.
			assertEquals( expected[ i ], shown + adapter.mThumbnailPath );
		}
	}

	@Test
	public void overdueRowsArePurgedOnStartAndFromMainActivity() throws Exception
	{
		// The 11-day row is purged when the cart opens; the 9-day row stays with its folder.
		long old = row( GEN, "4x6", "FILL", "GLOSSY", 0, 11, 0 );
		long fresh = row( GEN, "4x6", "FILL", "GLOSSY", 0, 9, 0 );
		cart( null );
		assertEquals( asList( (Object) fresh ), ids( "_id" ) );
		assertGone( old );
		assertTrue( new File( temp( fresh ) ).exists() );

		long old2 = row( ID, "OneInch", "FILL", "GLOSSY", 0, 12, 0 );
		// Creating MainActivity alone purges nothing; the result for request 40 with
		// LOGIN_PREVIEW_PAGE 46 does.
		MainActivity main = Robolectric.buildActivity( MainActivity.class ).setup().get();
		assertEquals( 2, ids( "_id" ).size() );
		shadowOf( main ).callOnActivityResult( 40, Activity.RESULT_OK, new Intent().putExtra( "LOGIN_PREVIEW_PAGE", 46 ) );
		assertEquals( asList( (Object) fresh ), ids( "_id" ) );
		assertGone( old2 );
	}

	@Test
	public void deleteRemovesTheRowAndRefreshesThePage() throws Exception
	{
		long oldest = row( ID, "OneInch", "FILL", "GLOSSY", 0, 3, 0 );
		long kept = row( GEN, "4x6", "FILL", "GLOSSY", 0, 1, 0 );
		NavigationDrawerActivity a = cart( null );
		// Item 1 is the older, 3-day ID row, and the positive button confirms the delete.
		item( a, 1 ).findViewById( R.id.m_DeletePrintData_Button ).performClick();
		ok();
		assertEquals( asList( (Object) kept ), ids( "_id" ) );
		assertGone( oldest );
		assertTrue( new File( temp( kept ) ).exists() );
		assertEquals( 1, ( (ListView) a.findViewById( R.id.m_PrintItem_ListView ) ).getAdapter().getCount() );
		assertEquals( "Print items: 1", text( a, R.id.m_TopNumber_TextView ) );
		// With only the 1-day row left, the deadline moves to 9 days ahead.
		assertEquals( "Please complete payment before " + day( 9, 0, "yyyy/MM/dd" ), text( a, R.id.m_TopDate_TextView ) );
		assertEquals( "1", badge( a ) );
	}

	@Test
	public void textureOkTogglesOnlyThatRowAlsoWhenTheDialogIsReused() throws Exception
	{
		row( GEN, "4x6", "FILL", "GLOSSY", 0, 2, 0 );
		row( GEN, "4x6", "FILL", "FOGGY", 0, 1, 0 );
		NavigationDrawerActivity a = cart( null );
		// Newest first, item 1 is the GLOSSY row, and its texture button names the other texture,
		// Matte.
		assertEquals( "Matte", text( item( a, 1 ), R.id.m_Texture_Button ) );
		item( a, 1 ).findViewById( R.id.m_Texture_Button ).performClick();
		ok();
		assertEquals( asList( (Object) "FOGGY", "FOGGY" ), ids( "texture" ) );

		// The same dialog now serves item 0: OK must switch that row from FOGGY to GLOSSY and
		// leave item 1 alone.
		item( a, 0 ).findViewById( R.id.m_Texture_Button ).performClick();
		assertEquals( "Change the paper texture to Glossy?", text( ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.m_DialogMessage_TextView ) );
		ok();
		assertEquals( asList( (Object) "GLOSSY", "FOGGY" ), ids( "texture" ) );
		assertEquals( "Glossy", text( item( a, 0 ), R.id.m_Texture_TextView ) );
	}

	@Test
	public void editOpensThePhotoScreenAndAddGoesHome() throws Exception
	{
		long id = row( ID, "TwoInches", "ORIGIN", "FOGGY", 1, 1, 0 );
		NavigationDrawerActivity a = cart( null );
		// Edit starts the size screen for request 121, compared in its low 16 bits as a fragment's
		// start, with the row's fields as extras.
		item( a, 0 ).findViewById( R.id.m_EditPrintData_Button ).performClick();
		ShadowActivity.IntentForResult next = shadowOf( a ).getNextStartedActivityForResult();
		assertEquals( 121, next.requestCode & 0xffff );
		assertEquals( PhotoSizeSourceActivity.class.getName(), next.intent.getComponent().getClassName() );
		Bundle e = next.intent.getExtras();
		// The ID type maps to PHOTO_TYPE 51, FOGGY to texture 2, and border 1 to isWhiteBorder
		// true.
		assertEquals( "51 true " + id + " TYPE_ID_PHOTO TwoInches MobileAlbum ORIGIN 2 true",
				e.getInt( "PHOTO_TYPE" ) + " " + e.getBoolean( "SHOPPINGCART_IS_GET_BUNDLE" ) + " " + e.getLong( "_id" ) + " "
						+ e.getString( "type" ) + " " + e.getString( "size" ) + " " + e.getString( "source" ) + " "
						+ e.getString( "displayMode" ) + " " + e.getInt( "texture" ) + " " + e.getBoolean( "isWhiteBorder" ) );
		// A 62 from the flow returns the drawer to the kiosk page.
		shadowOf( a ).receiveResult( next.intent, Activity.RESULT_OK, new Intent().putExtra( "SELECT_PRINT_CHECK", 62 ) );
		assertHome( a );

		// Add also returns to the kiosk page.
		cart( a ).findViewById( R.id.m_AddPrintItem_Button ).performClick();
		assertHome( a );
	}

	@Test
	public void deadlineBoundaryOrderingAndBadgeCap() throws Exception
	{
		// A minutesAgo of -1 puts a row one minute short of 10 days, and 1 puts one a minute past.
		// Only the second is overdue, together with the 400-day row.
		long kept = row( GEN, "4x6", "FILL", "GLOSSY", 0, 10, -1 );
		long overdue = row( GEN, "4x6", "FILL", "GLOSSY", 0, 10, 1 );
		long lastYear = row( GEN, "4x6", "FILL", "GLOSSY", 0, 400, 0 );
		long newest = row( GEN, "4x6", "FILL", "GLOSSY", 0, 0, 5 );
		assertEquals( new HashSet<Long>( asList( overdue, lastYear ) ), new HashSet<Long>( new ShoppingCartCheckDeadline( app ).queryOverdueItems() ) );
		// The list orders rows by createdDate, newest first, including the row from an earlier
		// year.
		assertEquals( asList( (Object) newest, kept, overdue, lastYear ), ids( "_id" ) );

		NavigationDrawerActivity a = Robolectric.buildActivity( NavigationDrawerActivity.class ).setup().get();
		// 99 shows as it is, and 100 shows as 99+.
		a.updateUIShoppintCartItemsCount( 99 );
		assertEquals( "99", badge( a ) );
		a.updateUIShoppintCartItemsCount( 100 );
		assertEquals( "99+", badge( a ) );
	}
}
