/*
 * Drives AlbumActivity and GalleryFragment against album folders made in a temporary directory,
 * whose path goes into the system property facebook.stub.dir before each test. Each album is a
 * folder of empty p###.jpg files plus one notes.txt, and the assertions expect album counts to
 * leave the text file out. The first test walks sign-in, the album list, the photo grid, one photo
 * cell and the web tab. The second puts a new gallery fragment in place for each album and checks
 * that the grid gets its adapter only once every page is collected, or never for a missing album.
 * Both tests run the main looper by hand, since the list and grid fill in from tasks posted to it.
 */
package com.evreza.Source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evreza.AppTestRunner;
import com.evreza.hitikiosk.AlbumActivity;
import com.evreza.hitikiosk.R;
import com.facebook.AccessToken;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith( AppTestRunner.class )
public class FacebookFragmentTest
{
	/**
	 * Gives each test a fresh root folder, removed afterwards, so albums made in one test do not
	 * show up in the next.
	 */
	@Rule
	public TemporaryFolder m_Dir = new TemporaryFolder();

	@Before
	public void setUp()
	{
		// Must be set before any activity is built; the photo URLs the test expects point under
		// this folder.
		System.setProperty( "facebook.stub.dir", m_Dir.getRoot().getPath() );
		// Starts each test signed out; the second test sets its own token after this runs.
		AccessToken.setCurrentAccessToken( null );
	}

	private void album( String name, int photos ) throws Exception
	{
		// newFolder fails if the name already exists, so each album name can be used once per
		// test.
		File dir = m_Dir.newFolder( name );
		// A non-photo file in every album; the counts asserted below (2 for Pets, 101 for Trip)
		// leave it out.
		new File( dir, "notes.txt" ).createNewFile();
		// Names are zero-padded to three digits: i = 0 gives p000.jpg and i = 100 gives p100.jpg,
		// so they sort in creation order.
		for( int i = 0; i < photos; i++ )
			new File( dir, String.format( "p%03d.jpg", i ) ).createNewFile();
	}

	/** Runs the main looper task by task until the grid gets an adapter: the adapter as first set. */
	private static ListAdapter firstAdapter( GridView grid )
	{
		// The wait is capped at 500 tasks; if no adapter is set by then, null comes back, which
		// the missing-album case expects.
		for( int i = 0; i < 500 && grid.getAdapter() == null; i++ )
			shadowOf( Looper.getMainLooper() ).runOneTask();
		return grid.getAdapter();
	}

	@Test
	public void albumTabsSignInListAlbumsShowPhotosAndInstagramPage() throws Exception
	{
		album( "Pets", 2 );
		album( "Trip", 101 );
		AlbumActivity activity = Robolectric.buildActivity( AlbumActivity.class ).setup().get();
		shadowOf( Looper.getMainLooper() ).idle();
		// setUp cleared the token, so a token here shows that building the activity signed in.
		assertNotNull( AccessToken.getCurrentAccessToken() );

		ListView list = (ListView) activity.findViewById( R.id.m_Album_ListView );
		assertEquals( 2, list.getAdapter().getCount() );
		// Row 1 is Trip, so Pets is expected at row 0; the row shows the album name and its photo
		// count as text.
		android.view.View row = list.getAdapter().getView( 1, null, list );
		assertEquals( "Trip", ( (TextView) row.findViewById( R.id.txtAlbumName ) ).getText().toString() );
		assertEquals( "101", ( (TextView) row.findViewById( R.id.m_TextView ) ).getText().toString() );

		list.performItemClick( row, 1, 1 );
		shadowOf( Looper.getMainLooper() ).idle();
		GalleryFragment gallery = (GalleryFragment) activity.getSupportFragmentManager().findFragmentById( R.id.container );
		GridView grid = (GridView) gallery.getView().findViewById( R.id.m_ImageGridView );
		assertEquals( 101, grid.getAdapter().getCount() );
		// Index 100 is the 101st photo, p100.jpg, given as a file URL under the temporary root.
		assertEquals( "file://" + m_Dir.getRoot() + "/Trip/p100.jpg", gallery.list_strPhotoURL.get( 100 ) );
		// A recreated view lists the album once.
		activity.getSupportFragmentManager().beginTransaction().detach( gallery ).commitNow();
		// Detaching and attaching rebuilds the fragment's view; 101 rather than 202 afterwards
		// shows the URL list is not appended to again.
		activity.getSupportFragmentManager().beginTransaction().attach( gallery ).commitNow();
		shadowOf( Looper.getMainLooper() ).idle();
		assertEquals( 101, gallery.list_strPhotoURL.size() );

		// A photo cell shows the photo, as a 96 px square.
		ImageIO.write( new BufferedImage( 50, 30, BufferedImage.TYPE_INT_RGB ), "png", new File( m_Dir.getRoot(), "Trip/p000.jpg" ) );
		// The cell is asked for after the 50 × 30 image was written into p000.jpg, so loading
		// reads a real image rather than an empty file.
		ImageView cell = (ImageView) grid.getAdapter().getView( 0, null, grid ).findViewById( R.id.image );
		// Up to 500 rounds of a 10 ms sleep and an idle, about five seconds; the sleep gives work
		// off the main looper time to finish before each idle runs what it posted.
		for( int i = 0; i < 500 && !( cell.getDrawable() instanceof BitmapDrawable && cell.getDrawable().getIntrinsicWidth() == 96 ); i++ )
		{
			Thread.sleep( 10 );
			shadowOf( Looper.getMainLooper() ).idle();
		}
		// A width of 96 from a 50 px source shows the image is scaled to the cell, not shown at
		// its own size.
		assertEquals( 96, ( (BitmapDrawable) cell.getDrawable() ).getBitmap().getWidth() );

		( (FragmentTabHost) activity.findViewById( android.R.id.tabhost ) ).setCurrentTabByTag( "instagram" );
		shadowOf( Looper.getMainLooper() ).idle();
		// Switching to the tab tagged instagram loads an authorization page in its WebView,
		// checked by path only.
		assertTrue( shadowOf( (android.webkit.WebView) activity.findViewById( R.id.webView ) ).getLastLoadedUrl().contains( "/oauth/authorize/" ) );
	}

	@Test
	public void galleryCollectsEveryPageBeforeShowing() throws Exception
	{
		// Signed in before the activity is built, unlike the first test, which relies on the
		// activity signing in.
		AccessToken.setCurrentAccessToken( new AccessToken( "signed in" ) );
		album( "empty", 0 );
		album( "full", 100 );
		album( "three", 201 );
		AlbumActivity activity = Robolectric.buildActivity( AlbumActivity.class ).setup().get();
		// missing has no folder; its count of -1 marks a grid that must stay without an adapter.
		String[] ids = { "empty", "full", "three", "missing" };
		int[] counts = { 0, 100, 201, -1 };
		for( int i = 0; i < ids.length; i++ )
		{
			// Each album gets a new fragment that replaces the last; firstAdapter returns the
			// adapter as first set, so a grid shown before every page was in would give a smaller
			// count.
			ListAdapter adapter = firstAdapter( gallery( activity, ids[i] ).m_ImageGridView );
			if( counts[i] < 0 )
				assertNull( adapter );
			else
				assertEquals( ids[i], counts[i], adapter.getCount() );
		}

		// A later page that fails shows the photos fetched before it.
		album( "gone", 150 );
		GalleryFragment gallery = gallery( activity, "gone" );
		// Runs tasks one at a time until 100 URLs are in, then the folder is removed under the
		// fragment, so the next page it asks for cannot be read.
		for( int i = 0; i < 500 && gallery.list_strPhotoURL.size() < 100; i++ )
			shadowOf( Looper.getMainLooper() ).runOneTask();
		// File.delete removes a folder only when it is empty, so the files go first.
		for( File photo : new File( m_Dir.getRoot(), "gone" ).listFiles() )
			photo.delete();
		new File( m_Dir.getRoot(), "gone" ).delete();
		// The grid shows the 100 URLs gathered before the folder vanished instead of staying
		// empty.
		assertEquals( 100, firstAdapter( gallery.m_ImageGridView ).getCount() );
	}

	/**
	 * commitNow attaches the fragment and builds its view at once, so m_ImageGridView is ready
	 * when the caller gets the fragment.
	 */
	private static GalleryFragment gallery( AlbumActivity activity, String albumId )
	{
		Bundle args = new Bundle();
		args.putString( "album id", albumId );
		GalleryFragment gallery = new GalleryFragment();
		gallery.setArguments( args );
		activity.getSupportFragmentManager().beginTransaction().replace( R.id.container, gallery ).commitNow();
		return gallery;
	}
}
