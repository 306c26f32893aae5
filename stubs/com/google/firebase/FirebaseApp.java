// Stand-in for the Firebase SDK (not served by any registry here): no Firebase app is configured.
package com.google.firebase;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class FirebaseApp
{
	/** The configured Firebase apps: none here. */
	public static List<FirebaseApp> getApps( Context context )
	{
		return Collections.emptyList();
	}
}
