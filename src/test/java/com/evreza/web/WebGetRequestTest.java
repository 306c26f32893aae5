/*
 * Checks that WebGetRequest.GetCountryRequest returns the "country" field of a JSON reply, null
 * when that field is absent, and null when the server cannot be reached, using a local HttpServer
 * on a free loopback port.
 */
package com.evreza.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evreza.AppTestRunner;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith( AppTestRunner.class )
public class WebGetRequestTest
{
	/**
	 * Registers a handler that always answers 200 with the given body, and returns its URL built
	 * from the port the server actually bound, so port 0 here still gives a usable address.
	 */
	private static String serve( HttpServer server, String path, String body )
	{
		server.createContext( path, exchange -> {
			byte[] bytes = body.getBytes( "UTF-8" );
			exchange.sendResponseHeaders( 200, bytes.length );
			exchange.getResponseBody().write( bytes );
			exchange.close();
		} );
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test
	public void countryComesFromTheJsonBodyElseNull() throws Exception
	{
		HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
		String withCountry = serve( server, "/geo", "{\"ip\":\"127.0.0.1\",\"country\":\"TW\"}" );
		String without = serve( server, "/none", "{\"ip\":\"127.0.0.1\"}" );
		server.start();
		WebGetRequest request = new WebGetRequest();
		try
		{
			assertEquals( "TW", request.GetCountryRequest( withCountry ) );
			assertNull( request.GetCountryRequest( without ) );
		}
		finally
		{
			server.stop( 0 );
		}
		// After stop nothing listens on that port any more, so this checks that a failed request
		// also gives null.
		assertNull( request.GetCountryRequest( withCountry ) );
	}
}
