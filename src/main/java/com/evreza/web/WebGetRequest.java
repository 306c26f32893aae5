/*
 * Finds the caller's country by fetching JSON from the ipinfo.io service and reading its "country"
 * field.
 */
package com.evreza.web;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WebGetRequest
{
	
	public WebGetRequest()
	{


	}

	public String GetCountryLocation(){
		return GetCountryRequest("http://ipinfo.io/?callback");//jsonobject country
	}

	/**
	 * A blocking HTTP GET, so Android needs it off the main thread. It returns null on an I/O
	 * error, a JSON parse error or a missing "country" field. The client is shut down in every
	 * case.
	 */
	public String GetCountryRequest(String _Url)
	{
		HttpClient httpClient = new DefaultHttpClient();
		

		String result = "";
		HttpGet oHttpGet = new HttpGet( _Url );
		String strCountry=null;
		try {
			HttpResponse oHttpResponse = httpClient.execute( oHttpGet );
			HttpEntity oHttpEntity = oHttpResponse.getEntity();
			result = EntityUtils.toString( oHttpEntity );
			JSONObject json= new JSONObject(result);
			strCountry = json.getString("country");
		} catch ( IOException e ) {

			e.printStackTrace();
		}catch (JSONException e){
			// Logs the raw body so a non-JSON reply can be inspected.
			Log.e( "GetResponse", String.valueOf(result ));
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		Log.e( "strCountry", String.valueOf(strCountry));
		return strCountry;
	}

}
