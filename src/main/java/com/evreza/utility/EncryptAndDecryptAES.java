package com.evreza.utility;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptAndDecryptAES
{
	/**
	 * AES-decrypts Base64 data with the key's UTF-8 bytes. Returns null on a null key and on any
	 * failure (bad Base64, wrong key length, bad padding), which callers treat as no data.
	 */
	public static String DecryptStr( String data, String key )
	{
		if( data == null || key == null )
			return null;

		try
		{
			Charset utf8 = Charset.forName( "UTF-8" );
			Cipher cipher = Cipher.getInstance( "AES/ECB/PKCS5Padding" );
			cipher.init( Cipher.DECRYPT_MODE, new SecretKeySpec( key.getBytes( utf8 ), "AES" ) );
			byte[] plain = cipher.doFinal( Base64.decode( data, Base64.DEFAULT ) );
			return new String( plain, utf8 );
		}
		catch( Exception e )
		{
			return null;
		}
	}
}
