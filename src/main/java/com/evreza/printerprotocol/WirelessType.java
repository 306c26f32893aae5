package com.evreza.printerprotocol;

/**
 * Model IDs are four hex digits held as strings; 050a uses a lowercase letter, so case-sensitive
 * matching depends on it. Fields are not final and can be reassigned.
 */
public class WirelessType {	
	/** P750L產品MODEL ID*/
	public static String TYPE_P750L = "0501";
	/** P520L產品MODEL ID*/
	public static String TYPE_P520L = "0502";	
	/** P231產品MODEL ID*/
	public static String TYPE_P231 = "0504";
	/** P232產品MODEL ID*/
	public static String TYPE_P232 = "0507";
	/** P310W產品MODEL ID*/
	public static String TYPE_P310W = "050a";
	public static String TYPE_UNKNOWN = "0000";
}
