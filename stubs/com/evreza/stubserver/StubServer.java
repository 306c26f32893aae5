// Stand-in for the photo service's servers, which are not part of this project: the member site
// (sign-in, orders, cloud album, kiosk finder, upload) and the version service. It runs on this
// machine; the app reaches it through the member.site.url and version.service.url settings.
package com.evreza.stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class StubServer
{
	private final HttpServer m_Server;

	/** port 0 takes any free port; version is the app version the service publishes. */
	public StubServer( int port, String version ) throws IOException
	{
		m_Server = HttpServer.create( new InetSocketAddress( "127.0.0.1", port ), 0 );
		m_Server.createContext( "/app/version", new VersionHandler( version ) );
		m_Server.createContext( "/", new MemberSiteHandler() );
	}

	public void start()
	{
		m_Server.start();
	}

	public void stop()
	{
		m_Server.stop( 0 );
	}

	/** The address to give the app's member.site.url setting. */
	public String getUrl()
	{
		return "http://127.0.0.1:" + m_Server.getAddress().getPort();
	}

	/** java -cp target/classes com.evreza.stubserver.StubServer [port] [published version] */
	public static void main( String[] args ) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt( args[0] ) : 8089;
		String version = args.length > 1 ? args[1] : "1.0.4";
		StubServer server = new StubServer( port, version );
		server.start();
		System.out.println( "member.site.url=" + server.getUrl() );
		System.out.println( "version.service.url=" + server.getUrl() + "/app/version" );
	}
}
