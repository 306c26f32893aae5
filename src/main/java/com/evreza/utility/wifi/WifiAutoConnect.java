/*
 * Tries to join one Wi-Fi network in the background, then polls the Wi-Fi state until it can
 * report success or failure. The constructor stores the context and credentials and builds the
 * helper that sends the join request. doInBackground picks open or WPA mode from the password,
 * sends the request, then checks the network every three seconds. onPostExecute runs on the UI
 * thread and calls one of three empty hook methods, which subclasses override. SetStop may be
 * called from another thread to end the polling early.
 */
package com.evreza.utility.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.util.Log;

import com.evreza.debug.LogManager;

public class WifiAutoConnect extends AsyncTask<Void, Integer, Boolean>
{
	/**
	 * Polling limit in seconds, compared against elapsed wall-clock time rounded down to whole
	 * seconds.
	 */
	public static final int TIMEOUT_ENDURANCE = 30;
	/**
	 * Polls tolerated while connected to a different SSID: the counter runs 10 down to -1, so the
	 * eleventh such poll ends the task with true.
	 */
	public static final int CONNECTED_ENDURANCE=10;
	/**
	 * Polls tolerated in the DISCONNECTED state: the eleventh such poll ends the task with false.
	 */
	public static final int DISCONNECT_ENDURANCE=10;
	/**
	 * Volatile because SetStop writes it from another thread while the worker loop and
	 * onPostExecute read it.
	 */
	private volatile boolean m_boStop = false;

	private Context m_Context = null;
	private String m_SSID = "";
	private String m_Password = "";
	private WifiConnect m_WifiConnect = null;
	private LogManager LOG = null;

	public WifiAutoConnect( Context _self, String _SSID, String _Password )
	{
		m_Context = _self;
		GetResourceID( _self );

		m_SSID = _SSID;
		m_Password = _Password;

		LOG = new LogManager( 0 );

		WifiManager oWiFiMgr = (WifiManager) m_Context.getSystemService( Context.WIFI_SERVICE );

		m_WifiConnect = new WifiConnect( _self, oWiFiMgr );
	}

	public void SetStop( boolean _boStop )
	{
		m_boStop = _boStop;
	}

	private void GetResourceID(Context _self) {

	}

	@Override
	protected Boolean doInBackground( Void ... _nouse )
	{
		WifiCipherType oCipherType;
		Boolean boConnected = false;
		long lTimeStart;
		long lTimeEnd;
		NetworkInfo oNetInfo;
		int iConnectExistsTime=CONNECTED_ENDURANCE;
		int iDisconnectExistsTime=DISCONNECT_ENDURANCE;
		LOG.i( "Auto Connect", m_SSID );

		// An empty password selects open mode and passes null as the key; any other password
		// selects WPA.
		if ( m_Password.length() == 0 ) // Password length equal zero means OPEN mode
		{
			oCipherType = WifiCipherType.WIFICIPHER_NOPASS;

			boConnected = m_WifiConnect.Connect( m_SSID, null, oCipherType );
		}
		else
		{
			oCipherType = WifiCipherType.WIFICIPHER_WPA;

			boConnected = m_WifiConnect.Connect( m_SSID, m_Password, oCipherType );
		}

		lTimeStart = System.currentTimeMillis();
		lTimeEnd = System.currentTimeMillis();

		LOG.i( "Wait Connect",  m_SSID);

		if ( m_Password == null )
			LOG.i( "Wait Connect", "m_Password=null");
		else
			LOG.i( "Wait Connect", "m_Password=***");
		
		// When the join request itself returns false, polling is skipped and false is returned at
		// once.
		if( boConnected == true )
		{
			// Leaving through the stop flag returns the current boConnected, but onPostExecute
			// then reports a stop, not that value.
			while( m_boStop == false )
			{
				ConnectivityManager oConMgr = (ConnectivityManager) m_Context.getSystemService( Context.CONNECTIVITY_SERVICE );
				WifiManager oWiFiMgr = (WifiManager) m_Context.getSystemService( Context.WIFI_SERVICE );

				oNetInfo = oConMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				if( oNetInfo != null )
				{
					WifiInfo oWifiInfo = oWiFiMgr.getConnectionInfo();


					LOG.i( "mWifi.getState()",  oNetInfo.getState().toString() );

					NetworkInfo.State oWifiState = oNetInfo.getState();
					if (oWifiState==NetworkInfo.State.DISCONNECTED) {
						iDisconnectExistsTime--;
						if (iDisconnectExistsTime<0) {
							boConnected=false;
							LOG.i( "No network",  "WifiAutoConnect");
							return boConnected;
						}
					}

					 if( oWifiState==NetworkInfo.State.CONNECTED && oWifiInfo.getSSID() != null && m_SSID != null)
					 {
						 LOG.i( "Find network",  oWifiInfo.getSSID() );
						 LOG.i( "Compare network", m_SSID);
						 // Connected to another network: once the endurance runs out, report success anyway since the user may have changed Wi-Fi.
						 boConnected = true;

						 // Uses contains rather than equals because getSSID usually returns the
						 // name wrapped in double quotes, so "MyNet" in quotes still matches
						 // MyNet.
						 if(oWifiInfo.getSSID().contains(m_SSID)){
							 LOG.i( "Get network",  "WifiAutoConnect");
							 return boConnected;
						 }
						 else{
							 iConnectExistsTime--;
							 if(iConnectExistsTime<0){
								 boConnected=true;
								 LOG.i( "Get network due to user change",  "WifiAutoConnect");
								 return boConnected;
							 }
						 }
					 }

					lTimeEnd = System.currentTimeMillis();

					// Integer division: 31000 ms gives 31 > 30 and times out, while 30999 ms gives
					// 30 and keeps polling.
					if( ( ( lTimeEnd - lTimeStart ) / 1000 ) > TIMEOUT_ENDURANCE )
					{
						boConnected = false;

						LOG.i( "No network due to time out",  "WifiAutoConnect");

						break;
					}
					
					try {

						// An interrupted sleep is only logged, and the loop keeps polling.
						Thread.sleep( 3000 );
					}
					catch ( InterruptedException e ) {

						e.printStackTrace();
					}
				}
			}
		}

		return boConnected;
	}

	@Override
	public void onProgressUpdate( Integer ... _nouse ) {}

	@Override
	protected void onPostExecute( Boolean _bResult )
	{
		Log.i("onPostExecute","WifiAutoConnect");
		// The stop flag takes precedence, so a stopped task never calls the success or failure
		// hooks.
		if( m_boStop == true )
		{
			ConnectionStop();
		}
		else
		{
			if( _bResult == true ) {
				ConnectionSuccess();
			} else {
				ConnectionFail();
			}
		}
		
		Log.i("onPostExecute", "WifiAutoConnect end");
	}

	/**
	 * Empty hooks that subclasses override to react on the UI thread.
	 */
	public void ConnectionSuccess() {}

	public void ConnectionFail() {}

	public void ConnectionStop() {}
}
