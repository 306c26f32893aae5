package com.evreza.location;

public interface ILocation
{
	/**
	 * Told by LocationSetting whether location is on, under the request code it was started with.
	 */
	interface ISetting
	{
		String getExplainMessage();

		void onLocationSettingOpen( int requestCode, boolean isOpen );
	}
}
