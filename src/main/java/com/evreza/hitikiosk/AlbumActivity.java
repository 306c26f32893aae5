/*
 * Hosts a three-tab screen whose facebook, instagram and camera-roll fragments are shown in
 * R.id.container through a FragmentTabHost. onCreate sets up logging, registers a broadcast
 * receiver that onDestroy unregisters, and adds the tabs in that order, so facebook is the tab
 * shown first. When the launching intent carries a non-negative "_id" extra, pressing back hands a
 * result to the caller before the screen closes.
 */
package com.evreza.hitikiosk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.widget.TabHost.TabSpec;

import com.evreza.Source.CameraRollFragment;
import com.evreza.Source.FacebookFragment;
import com.evreza.Source.InstagramFragment;
import com.evreza.debug.LogManager;

public class AlbumActivity  extends FragmentActivity
{
	
	private FragmentTabHost mTabHost;
	//*********************** Log ***********************
	private LogManager LOG = null;
	// Finishes this screen on the "ACTIVITY_STATE" broadcast, whichever tab is shown
	private ActivityActionBroadcastReceiver m_ActivityActionBroadcastReceiver = null;
	//********************************* Life cycle ************************************
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_source);
		initLogManager();
		m_ActivityActionBroadcastReceiver = new ActivityActionBroadcastReceiver(this);
		m_ActivityActionBroadcastReceiver.register();
		mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		// setup must run before any addTab call, or the host has no fragment manager or container
		// to place the tab fragments in.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.container);
		
		// The first argument is the tab's tag and the indicator is its visible label; the null
		// drawable gives the tab no icon.
		TabSpec tabSpec = mTabHost.newTabSpec("facebook").setIndicator("facebook",null); 
		mTabHost.addTab(tabSpec, FacebookFragment.class, null);
		
		TabSpec tabSpec2 = mTabHost.newTabSpec("instagram").setIndicator("instagram",null); 
		mTabHost.addTab(tabSpec2, InstagramFragment.class, null);
		
		TabSpec tabSpec3 = mTabHost.newTabSpec("camera roll").setIndicator("camera roll",null); 
		mTabHost.addTab(tabSpec3, CameraRollFragment.class, null);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
	}
	
	@Override
	protected void onDestroy()
	{
		// Pairs with register() in onCreate; the receiver is only created there, so this assumes
		// onCreate ran.
		m_ActivityActionBroadcastReceiver.unregister();
		super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		LOG.d("onResume()");
	}
	
	@Override
	public void onBackPressed()
	{
		// Back from a cart row's album answers 62, as PhotoSizeSourceActivity.onBackPressed does, so
		// the size screen stays open instead of reopening the album.
		if (getIntent().getLongExtra("_id", -1) > -1)
			setResult(RESULT_OK, new Intent().putExtra("SELECT_PRINT_CHECK", 62));
		super.onBackPressed();
	}
	
	/* Setup Log Tag */
	private void initLogManager()
	{
		// The debug level comes from PhotoSizeSourceActivity's string resource, parsed as an int;
		// a non-integer value throws NumberFormatException during onCreate.
		int iDebugLog = Integer.parseInt( getString(R.string.PhotoSizeSourceActivity_DEBUG_LOG) ) ;
		
		String strThisClass = this.getClass().getSimpleName() ;
		
		LOG = new LogManager( iDebugLog , "MyLog: " + strThisClass ) ;
	}
	
	/* Construction Method */
	private void initUIComponent()
	{
		
	}
	
	
	
	/*=== Button Function ===*/
	private void onFacebookClick()
	{
		
	}
}
