// Stand-in for the Firebase Realtime Database SDK (not served by any registry here).
package com.google.firebase.database;

public class FirebaseDatabase
{
	private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

	private boolean m_bPersistenceEnabled = false;

	public static FirebaseDatabase getInstance()
	{
		return INSTANCE;
	}

	public void setPersistenceEnabled( boolean isEnabled )
	{
		m_bPersistenceEnabled = isEnabled;
	}
}
