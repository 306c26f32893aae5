package com.evreza.AppInfo;

/**
 * What the app is, and where its services are. The addresses are settings (system properties)
 * whose defaults are the code's own domain; a run points them at the stand-in server of stubs/.
 */
public class AppInfo
{
	public enum APP_MODE
	{
		LIKODA,
	}

	public static final String PRODUCTION_DOMAIN = "http://www.photo-service.example";

	/** The member site: sign-in, orders, cloud album, kiosk finder, upload. */
	public static String getMemberSiteUrl()
	{
		return System.getProperty( "member.site.url", PRODUCTION_DOMAIN );
	}

	/** The version service, which answers the published app version. */
	public static String getVersionServiceUrl()
	{
		return System.getProperty( "version.service.url", PRODUCTION_DOMAIN + "/app/version" );
	}
}
