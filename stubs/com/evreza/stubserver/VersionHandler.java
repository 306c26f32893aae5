// Part of the stand-in server (see StubServer): the version service.
package com.evreza.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;

/** GET answers {"version":"<the version the server was started with>"}; other methods get 405. */
class VersionHandler implements HttpHandler
{
	private final String m_Version;

	VersionHandler( String version )
	{
		m_Version = version;
	}

	@Override
	public void handle( HttpExchange exchange ) throws IOException
	{
		if( !"GET".equals( exchange.getRequestMethod() ) )
		{
			exchange.sendResponseHeaders( 405, -1 );
			exchange.close();
			return;
		}

		byte[] body = ( "{\"version\":\"" + m_Version.replace( "\\", "\\\\" ).replace( "\"", "\\\"" ) + "\"}" ).getBytes( "UTF-8" );
		exchange.getResponseHeaders().set( "Content-Type", "application/json; charset=utf-8" );
		exchange.sendResponseHeaders( 200, body.length );
		OutputStream os = exchange.getResponseBody();
		os.write( body );
		os.close();
	}
}
