// Stand-in for the Facebook SDK's GraphRequest (the Graph server). Skeleton: answers an error
// until the local-folder Graph is written.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class GraphRequest
{
	public interface Callback
	{
		void onCompleted( GraphResponse response );
	}

	private final AccessToken m_AccessToken;
	private final String m_GraphPath;
	private final Bundle m_Parameters;
	private final Callback m_Callback;

	public GraphRequest( AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback )
	{
		m_AccessToken = accessToken;
		m_GraphPath = graphPath;
		m_Parameters = parameters;
		m_Callback = callback;
	}

	public void executeAsync()
	{
		new Handler( Looper.getMainLooper() ).post( new Runnable()
		{
			@Override
			public void run()
			{
				m_Callback.onCompleted( new GraphResponse( null, "not signed in" ) );
			}
		} );
	}
}
