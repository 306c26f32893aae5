// Stand-in for the Firebase Instance ID SDK (not served by any registry here). With no Firebase
// app configured no token is ever generated, so getToken() answers null, as the real one does
// before its first token.
package com.google.firebase.iid;

public class FirebaseInstanceId
{
	private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

	public static FirebaseInstanceId getInstance()
	{
		return INSTANCE;
	}

	public String getToken()
	{
		return null;
	}
}
