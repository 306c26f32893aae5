// Part of the stand-in server (see StubServer): the version service.
package com.evreza.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;

// SKELETON: to be written.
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
		exchange.sendResponseHeaders( 404, -1 );
		exchange.close();
	}
}
