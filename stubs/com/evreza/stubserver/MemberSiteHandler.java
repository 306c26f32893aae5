// Part of the stand-in server (see StubServer): the member site.
package com.evreza.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

// SKELETON: to be written.
class MemberSiteHandler implements HttpHandler
{
	@Override
	public void handle( HttpExchange exchange ) throws IOException
	{
		exchange.sendResponseHeaders( 404, -1 );
		exchange.close();
	}
}
