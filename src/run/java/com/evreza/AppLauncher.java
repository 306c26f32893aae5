/*
 * Drives the app headlessly in Robolectric. It sets up MainActivity, takes the intent that
 * activity started for a result and builds the drawer activity from it. It then prints the
 * drawer's titles with their badges, the shown page's title and class, and that page's visible
 * buttons.
 */
package com.evreza;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evreza.hitikiosk.MainActivity;
import com.evreza.hitikiosk.R;
import com.evreza.ui.navigation.drawer.NavigationDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Starts the app under Robolectric, its host here: MainActivity, then the drawer activity it
 * opens, and prints what the screen shows. Run with mvn test -Prun (see README).
 */
@RunWith( AppTestRunner.class )
public class AppLauncher
{
	@Test
	public void run()
	{
		MainActivity main = Robolectric.buildActivity( MainActivity.class ).setup().get();
		// Robolectric records the start instead of running it, so the drawer is built by hand from
		// this intent.
		Intent drawerIntent = shadowOf( main ).getNextStartedActivityForResult().intent;
		System.out.println( "MainActivity started " + drawerIntent.getComponent().getShortClassName() );

		NavigationDrawerActivity drawer = Robolectric.buildActivity( NavigationDrawerActivity.class, drawerIntent ).setup().get();

		System.out.println( "Drawer:" );
		ListAdapter titles = ( (ListView) drawer.findViewById( R.id.left_drawer ) ).getAdapter();
		for( int i = 0; i < titles.getCount(); i++ )
		{
			View row = titles.getView( i, null, null );
			// An empty badge is left off; a title with badge 2 prints as Title (2).
			String badge = ( (TextView) row.findViewById( R.id.drawer_list_item_number ) ).getText().toString();
			System.out.println( "  " + ( (TextView) row.findViewById( R.id.drawer_list_item_title ) ).getText()
					+ ( badge.isEmpty() ? "" : " (" + badge + ")" ) );
		}

		// The page on show is whichever fragment currently fills content_frame.
		Fragment page = drawer.getSupportFragmentManager().findFragmentById( R.id.content_frame );
		System.out.println( "Page on show: " + drawer.getActionBar().getTitle() + " (" + page.getClass().getSimpleName() + ")" );
		printButtons( page.getView() );
	}

	/**
	 * Walks the view tree depth-first and checks only each button's own visibility, so a visible
	 * button under a hidden parent is still printed.
	 */
	private static void printButtons( View view )
	{
		if( view instanceof Button && view.getVisibility() == View.VISIBLE )
			System.out.println( "  [" + ( (Button) view ).getText() + "]" );
		if( view instanceof ViewGroup )
		{
			for( int i = 0; i < ( (ViewGroup) view ).getChildCount(); i++ )
				printButtons( ( (ViewGroup) view ).getChildAt( i ) );
		}
	}
}
