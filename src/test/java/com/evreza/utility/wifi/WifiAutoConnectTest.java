/*
 * Checks WifiAutoConnect under Robolectric by faking the Wi-Fi state, running the task on a worker
 * thread the test owns, and recording which of its three callbacks fired. Each scenario calls
 * setWifi to set the shadow network and connection info, then start to launch the task, then
 * outcome to wait for the result. outcome needs start to have run first, because it interrupts the
 * worker thread that start records. outcome also empties the recorded result, so the next scenario
 * in the same test begins fresh.
 */
package com.evreza.utility.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.evreza.AppTestRunner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith( AppTestRunner.class )
public class WifiAutoConnectTest
{
	private final Context m_Context = RuntimeEnvironment.getApplication();
	private final WifiManager m_WifiManager = (WifiManager) m_Context.getSystemService( Context.WIFI_SERVICE );
	/**
	 * Set by the executor installed in start once execute hands the task over; outcome interrupts
	 * it, so calling outcome before any start would hit null.
	 */
	private Thread m_Worker = null;
	/**
	 * Each callback appends its own word; while this stays empty no callback has fired yet, which
	 * is the condition outcome waits on.
	 */
	private final StringBuilder m_Outcome = new StringBuilder();

	private void setWifi( NetworkInfo.State state, String ssid )
	{
		ConnectivityManager cm = (ConnectivityManager) m_Context.getSystemService( Context.CONNECTIVITY_SERVICE );
		// The detailed state is looked up by the State's name, so CONNECTED becomes
		// DetailedState.CONNECTED; valueOf throws for a name DetailedState lacks.
		shadowOf( cm ).setNetworkInfo( ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.valueOf( state.name() ), ConnectivityManager.TYPE_WIFI, 0, true, state ) );
		WifiInfo info = ShadowWifiInfo.newInstance();
		// The SSID goes in with quotes, as WifiInfo reports it, e.g. "Kiosk-Open" quoted here for
		// the bare Kiosk-Open that start receives.
		shadowOf( info ).setSSID( ssid );
		shadowOf( m_WifiManager ).setConnectionInfo( info );
	}

	/**
	 * The executor is overridden before the task is built, so execute runs doInBackground on a new
	 * thread whose handle lands in m_Worker; the task is returned so a test can call SetStop on
	 * it.
	 */
	private WifiAutoConnect start( String ssid, String password )
	{
		// doInBackground runs on a thread of ours: interrupting it cuts its 3 s sleeps short.
		ShadowPausedAsyncTask.overrideExecutor( r -> ( m_Worker = new Thread( r ) ).start() );
		WifiAutoConnect task = new WifiAutoConnect( m_Context, ssid, password )
		{
			@Override public void ConnectionSuccess() { m_Outcome.append( "success" ); }
			@Override public void ConnectionFail() { m_Outcome.append( "fail" ); }
			@Override public void ConnectionStop() { m_Outcome.append( "stop" ); }
		};
		task.execute();
		return task;
	}

	private String outcome() throws InterruptedException
	{
		// At most 1000 rounds of 10 ms, about 10 s; if nothing fired by then, an empty string
		// comes back and the assertion fails. Each round wakes the worker and runs what is queued
		// on the paused main looper, so results posted there are delivered.
		for( int i = 0; i < 1000 && m_Outcome.length() == 0; i++ )
		{
			m_Worker.interrupt();
			Thread.sleep( 10 );
			shadowOf( Looper.getMainLooper() ).idle();
		}
		String outcome = m_Outcome.toString();
		// Cleared so the next start in the same test is judged on its own callback only.
		m_Outcome.setLength( 0 );
		return outcome;
	}

	@Test
	public void joinsOpenAndProtectedNetworksAndReportsTheConnection() throws Exception
	{
		setWifi( NetworkInfo.State.CONNECTED, "\"Kiosk-Open\"" );
		start( "Kiosk-Open", "" );
		assertEquals( "success", outcome() );

		setWifi( NetworkInfo.State.CONNECTED, "\"Kiosk-WPA\"" );
		start( "Kiosk-WPA", "secret" );
		assertEquals( "success", outcome() );

		// Configured networks come back in the order they were joined: the open one with key
		// management NONE, then the WPA one whose key is stored wrapped in quotes and which is
		// enabled.
		List<WifiConfiguration> networks = m_WifiManager.getConfiguredNetworks();
		assertEquals( 2, networks.size() );
		assertEquals( "\"Kiosk-Open\"", networks.get( 0 ).SSID );
		assertTrue( networks.get( 0 ).allowedKeyManagement.get( WifiConfiguration.KeyMgmt.NONE ) );
		assertEquals( "\"secret\"", networks.get( 1 ).preSharedKey );
		assertTrue( networks.get( 1 ).allowedKeyManagement.get( WifiConfiguration.KeyMgmt.WPA_PSK ) );
		assertTrue( shadowOf( m_WifiManager ).isNetworkEnabled( networks.get( 1 ).networkId ) );
	}

	@Test
	public void disconnectedPollsFailAnotherNetworkSucceedsLaterAndStopWins() throws Exception
	{
		setWifi( NetworkInfo.State.DISCONNECTED, "<unknown ssid>" );
		start( "Kiosk", "" );
		assertEquals( "fail", outcome() );

		// The user joined another network: taken as success once the endurance runs out.
		setWifi( NetworkInfo.State.CONNECTED, "\"Home\"" );
		start( "Kiosk", "" );
		assertEquals( "success", outcome() );

		setWifi( NetworkInfo.State.CONNECTING, "<unknown ssid>" );
		WifiAutoConnect task = start( "Kiosk", "" );
		// Stopping right after start, while the state is still CONNECTING, must report stop rather
		// than fail or success.
		task.SetStop( true );
		assertEquals( "stop", outcome() );
	}
}
