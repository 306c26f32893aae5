/*
 * Connects to a Wi-Fi network by SSID. Connect switches Wi-Fi on, removes any saved configuration
 * of the same SSID, adds a new one built by createConfiguration for the cipher type, and enables
 * it while disabling the others. It returns false when there is no WifiManager or when addNetwork
 * returns -1.
 */
package com.evreza.utility.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Joins a Wi-Fi network through WifiManager: turns Wi-Fi on, replaces any saved configuration of
 * that SSID with one for the given cipher, and enables it.
 */
public class WifiConnect
{
	private Context m_Context = null;
	private WifiManager m_WifiManager = null;

	public WifiConnect( Context context, WifiManager wifiManager )
	{
		m_Context = context;
		m_WifiManager = wifiManager;
	}

	public boolean Connect( String SSID, String Password, WifiCipherType Type )
	{
		if( m_WifiManager == null )
			return false;

		if( !m_WifiManager.isWifiEnabled() )
			m_WifiManager.setWifiEnabled( true );

		WifiConfiguration existing = findConfiguration( SSID );
		if( existing != null )
			m_WifiManager.removeNetwork( existing.networkId );

		int networkId = m_WifiManager.addNetwork( createConfiguration( SSID, Password, Type ) );
		// -1 is addNetwork's failure value, so nothing is enabled.
		if( networkId == -1 )
			return false;

		return m_WifiManager.enableNetwork( networkId, true );
	}

	private WifiConfiguration findConfiguration( String SSID )
	{
		List<WifiConfiguration> configurations = m_WifiManager.getConfiguredNetworks();
		if( configurations != null )
		{
			for( WifiConfiguration configuration : configurations )
			{
				// Saved SSIDs are kept in double quotes, so Home is looked up as "Home" with the
				// quotes.
				if( ( "\"" + SSID + "\"" ).equals( configuration.SSID ) )
					return configuration;
			}
		}
		return null;
	}

	private WifiConfiguration createConfiguration( String SSID, String Password, WifiCipherType Type )
	{
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + SSID + "\"";

		if( Type == WifiCipherType.WIFICIPHER_WEP )
		{
			// WEP and WPA passwords are quoted, which marks them as ASCII passphrases rather than
			// hex keys.
			config.wepKeys[0] = "\"" + Password + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set( WifiConfiguration.KeyMgmt.NONE );
			config.allowedAuthAlgorithms.set( WifiConfiguration.AuthAlgorithm.OPEN );
			config.allowedAuthAlgorithms.set( WifiConfiguration.AuthAlgorithm.SHARED );
		}
		else if( Type == WifiCipherType.WIFICIPHER_WPA )
		{
			config.preSharedKey = "\"" + Password + "\"";
			config.allowedKeyManagement.set( WifiConfiguration.KeyMgmt.WPA_PSK );
		}
		else
		{
			// NOPASS and INVALID both get an open network with no key.
			config.allowedKeyManagement.set( WifiConfiguration.KeyMgmt.NONE );
		}
		return config;
	}
}
