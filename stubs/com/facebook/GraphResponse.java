// Stand-in for the Facebook SDK's GraphResponse (the Graph server's answer).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse
{
	private final JSONObject m_JSONObject;
	private final String m_Error;

	GraphResponse( JSONObject jsonObject, String error )
	{
		m_JSONObject = jsonObject;
		m_Error = error;
	}

	/** The error, or null when the request succeeded. */
	public String getError()
	{
		return m_Error;
	}

	public JSONObject getJSONObject()
	{
		return m_JSONObject;
	}
}
