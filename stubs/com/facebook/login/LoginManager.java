// Stand-in for the Facebook SDK's LoginManager (a sign-in service). The stand-in's service grants
// every sign-in at once: the new token names the permissions asked for and becomes the current one.
package com.facebook.login;

import android.support.v4.app.Fragment;

import com.facebook.AccessToken;

import java.util.Collection;
import java.util.UUID;

public class LoginManager
{
	private static final LoginManager s_Instance = new LoginManager();

	public static LoginManager getInstance()
	{
		return s_Instance;
	}

	public void logInWithReadPermissions( Fragment fragment, Collection<String> permissions )
	{
		AccessToken.setCurrentAccessToken( new AccessToken( UUID.randomUUID() + ":" + permissions ) );
	}
}
