package com.evreza.hitikiosk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evreza.AppTestRunner;
import com.evreza.ui.navigation.drawer.NavigationDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith( AppTestRunner.class )
public class MainActivityTest
{
	@Test
	public void launchOpensTheDrawer()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity( MainActivity.class ).setup();
		Intent next = shadowOf( controller.get() ).getNextStartedActivity();
		assertEquals( NavigationDrawerActivity.class.getName(), next.getComponent().getClassName() );

		NavigationDrawerActivity drawer = Robolectric.buildActivity( NavigationDrawerActivity.class, next ).setup().get();
		assertEquals( "Kiosk Print", drawer.getActionBar().getTitle().toString() );
	}
}
