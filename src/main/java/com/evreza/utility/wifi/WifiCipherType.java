/*
 * Security kinds that WifiConnect builds a network configuration for.
 */
package com.evreza.utility.wifi;

public enum WifiCipherType
{
	WIFICIPHER_WEP,
	WIFICIPHER_WPA,
	WIFICIPHER_NOPASS,
	WIFICIPHER_INVALID,
}
