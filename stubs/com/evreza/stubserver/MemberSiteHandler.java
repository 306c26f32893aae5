// Part of the stand-in server (see StubServer): the member site. It serves the small pages the app
// shows in WebViews, the kiosk auto-login, the register / login forms that end on /member/done,
// and the upload of cart rows, whose orders it keeps in memory for the orders and album pages.
package com.evreza.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MemberSiteHandler implements HttpHandler
{
	private static final String[] KIOSKS = { "Central Station kiosk", "City Mall kiosk", "Harbour Plaza kiosk" };
	private static final String[][] PRICES = { { "4x6", "8" }, { "6x8", "15" }, { "ID photo (1 inch, 2 inches, US visa)", "60" } };
	private static final String[][] FAQ = {
			{ "How do I print?", "Pick your photos, add them to the shopping cart and check out." },
			{ "Where do I collect my prints?", "At any kiosk on the where-to-use page." },
			{ "How long does the cart keep my order?", "10 days, then unpaid items are removed." } };

	private final Map<String, String> m_Members = new HashMap<String, String>();	// user -> nick name
	private final List<Map<String, String>> m_Orders = new ArrayList<Map<String, String>>();

	@Override
	public synchronized void handle( HttpExchange exchange ) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		Map<String, String> q = parse( exchange.getRequestURI().getRawQuery() );
		String user = q.containsKey( "user" ) ? q.get( "user" ) : "";

		if( path.equals( "/api/kiosk_login" ) )
		{
			String device = q.containsKey( "device" ) ? q.get( "device" ) : "";
			if( device.isEmpty() )
			{
				send( exchange, 200, "application/json", "{\"result\":false}" );
				return;
			}
			String name = "kiosk-" + device;
			if( !m_Members.containsKey( name ) )
				m_Members.put( name, "Kiosk " + device );
			send( exchange, 200, "application/json", "{\"result\":true,\"userName\":\"" + json( name )
					+ "\",\"nickName\":\"" + json( m_Members.get( name ) ) + "\"}" );
		}
		else if( path.equals( "/api/upload" ) && exchange.getRequestMethod().equals( "POST" ) )
		{
			Map<String, String> order = new LinkedHashMap<String, String>( q );
			order.put( "id", String.valueOf( m_Orders.size() + 1 ) );
			order.put( "thumbnailBytes", String.valueOf( read( exchange.getRequestBody() ) ) );
			m_Orders.add( order );
			send( exchange, 200, "application/json", "{\"result\":true,\"orderId\":" + order.get( "id" ) + "}" );
		}
		else if( path.equals( "/member/register" ) || path.equals( "/member/login" ) )
		{
			boolean register = path.equals( "/member/register" );
			String error = "";
			if( !user.isEmpty() && ( register || m_Members.containsKey( user ) ) )
			{
				if( register )
					m_Members.put( user, q.containsKey( "nick" ) && !q.get( "nick" ).isEmpty() ? q.get( "nick" ) : user );
				exchange.getResponseHeaders().add( "Location", "/member/done?user=" + enc( user ) + "&nick=" + enc( m_Members.get( user ) ) );
				send( exchange, 302, "text/html", "" );
				return;
			}
			if( !user.isEmpty() )
				error = "<p>No member " + html( user ) + ".</p>";
			page( exchange, register ? "Register" : "Log in", error + "<form action=\"" + path + "\" method=\"get\">"
					+ "User name <input name=\"user\">" + ( register ? " Nick name <input name=\"nick\">" : "" )
					+ "<input type=\"submit\"></form>" );
		}
		else if( path.equals( "/member/done" ) )
			page( exchange, "Welcome", "<p>Welcome, " + html( q.get( "nick" ) ) + ".</p>" );
		else if( path.equals( "/member/logout" ) )
			page( exchange, "Logged out", "<p>" + html( user ) + " is logged out.</p>" );
		else if( path.equals( "/member_center" ) )
			page( exchange, "Member center", "<p>" + html( user ) + " (" + html( m_Members.get( user ) ) + "), "
					+ ordersOf( user, null ).size() + " orders.</p><a href=\"/orders?user=" + enc( user ) + "\">Orders</a> "
					+ "<a href=\"/member/logout?user=" + enc( user ) + "\">Log out</a>" );
		else if( path.equals( "/orders" ) )
			page( exchange, "Orders", list( ordersOf( user, q.get( "type" ) ), false ) );
		else if( path.equals( "/cloud_album" ) || path.equals( "/select_album" ) )
			page( exchange, path.equals( "/cloud_album" ) ? "Cloud album" : "Select album (photo type " + html( q.get( "photo_type" ) ) + ")",
					list( ordersOf( user, null ), true ) );
		else if( path.equals( "/where_to_use" ) )
			page( exchange, "Where to use", items( KIOSKS ) );
		else if( path.equals( "/price" ) )
			page( exchange, "Print price", table( PRICES ) );
		else if( path.equals( "/faq" ) )
			page( exchange, "FAQ", table( FAQ ) );
		else
			send( exchange, 404, "text/html", "<p>Not found</p>" );
	}

	private List<Map<String, String>> ordersOf( String user, String type )
	{
		List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
		for( Map<String, String> order : m_Orders )
		{
			if( user.equals( order.get( "user" ) ) && ( type == null || type.equals( order.get( "orderType" ) ) ) )
				orders.add( order );
		}
		return orders;
	}

	private static String list( List<Map<String, String>> orders, boolean photos )
	{
		StringBuilder sb = new StringBuilder( "<p>" + orders.size() + ( photos ? " photos" : " orders" ) + "</p><ul>" );
		for( Map<String, String> order : orders )
		{
			sb.append( "<li>" ).append( photos ? "Photo of order " : "Order " ).append( order.get( "id" ) ).append( ": " )
					.append( html( order.get( "type" ) ) ).append( " " ).append( html( order.get( "size" ) ) ).append( ", " )
					.append( html( order.get( "number" ) ) ).append( " copies" ).append( photos ? ", " + order.get( "thumbnailBytes" )
							+ " bytes" : ", " + html( order.get( "texture" ) ) + ", total " + html( order.get( "total" ) ) ).append( "</li>" );
		}
		return sb.append( "</ul>" ).toString();
	}

	private static String items( String[] rows )
	{
		StringBuilder sb = new StringBuilder( "<ul>" );
		for( String row : rows )
			sb.append( "<li>" ).append( html( row ) ).append( "</li>" );
		return sb.append( "</ul>" ).toString();
	}

	private static String table( String[][] rows )
	{
		StringBuilder sb = new StringBuilder( "<table>" );
		for( String[] row : rows )
			sb.append( "<tr><td>" ).append( html( row[0] ) ).append( "</td><td>" ).append( html( row[1] ) ).append( "</td></tr>" );
		return sb.append( "</table>" ).toString();
	}

	private static void page( HttpExchange exchange, String title, String body ) throws IOException
	{
		send( exchange, 200, "text/html; charset=utf-8", "<html><head><title>" + html( title ) + "</title></head><body><h1>"
				+ html( title ) + "</h1>" + body + "</body></html>" );
	}

	private static void send( HttpExchange exchange, int code, String type, String body ) throws IOException
	{
		byte[] bytes = body.getBytes( "UTF-8" );
		exchange.getResponseHeaders().add( "Content-Type", type );
		exchange.sendResponseHeaders( code, bytes.length == 0 ? -1 : bytes.length );
		OutputStream os = exchange.getResponseBody();
		os.write( bytes );
		os.close();
	}

	private static int read( InputStream is ) throws IOException
	{
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while( ( n = is.read( buffer ) ) > 0 )
			body.write( buffer, 0, n );
		return body.size();
	}

	private static Map<String, String> parse( String query ) throws IOException
	{
		Map<String, String> map = new LinkedHashMap<String, String>();
		if( query == null )
			return map;
		for( String pair : query.split( "&" ) )
		{
			int i = pair.indexOf( '=' );
			if( i > 0 )
				map.put( URLDecoder.decode( pair.substring( 0, i ), "UTF-8" ), URLDecoder.decode( pair.substring( i + 1 ), "UTF-8" ) );
		}
		return map;
	}

	private static String enc( String s ) throws IOException
	{
		return URLEncoder.encode( s, "UTF-8" );
	}

	private static String html( String s )
	{
		return s == null ? "" : s.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" ).replace( "\"", "&quot;" );
	}

	private static String json( String s )
	{
		return s.replace( "\\", "\\\\" ).replace( "\"", "\\\"" );
	}
}
