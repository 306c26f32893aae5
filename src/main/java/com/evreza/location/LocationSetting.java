package com.evreza.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Asks for the location permission, then makes sure location is on. The activity's
 * onRequestPermissionsResult calls settingCheck with the same request code once it is granted,
 * and its onActivityResult hears back from the location settings screen.
 */
public class LocationSetting
{
	public enum Type
	{
		LOCATION_SETTING,
	}

	public static void start( Activity activity, Type type, int requestCode )
	{
		if( Build.VERSION.SDK_INT >= 23
				&& activity.checkSelfPermission( Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED )
		{
			activity.requestPermissions( new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION }, requestCode );
		}
		else if( activity instanceof ILocation.ISetting )
		{
			settingCheck( activity, requestCode, (ILocation.ISetting) activity );
		}
	}

	public static void settingCheck( Activity activity, int requestCode, ILocation.ISetting setting )
	{
		LocationManager locationManager = (LocationManager) activity.getSystemService( Context.LOCATION_SERVICE );
		boolean isOpen = locationManager != null
				&& ( locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER )
				|| locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ) );

		if( isOpen )
		{
			setting.onLocationSettingOpen( requestCode, true );
		}
		else
		{
			activity.startActivityForResult( new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS ), requestCode );
		}
	}
}
