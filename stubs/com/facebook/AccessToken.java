// Stand-in for the Facebook SDK's AccessToken (a sign-in service). Set by the stand-in's sign-in
// (com.facebook.login.LoginManager); GraphRequest answers only a request that carries one.
package com.facebook;

public class AccessToken
{
	private static AccessToken s_CurrentAccessToken = null;

	private final String m_Token;

	public AccessToken( String token )
	{
		m_Token = token;
	}

	public static AccessToken getCurrentAccessToken()
	{
		return s_CurrentAccessToken;
	}

	public static void setCurrentAccessToken( AccessToken accessToken )
	{
		s_CurrentAccessToken = accessToken;
	}

	public String getToken()
	{
		return m_Token;
	}
}
