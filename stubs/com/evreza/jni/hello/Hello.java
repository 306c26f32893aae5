// Stand-in for the binding of a native library that is not part of this project. The real one
// hands out hidden keys; no key is written here, so every call answers null and the callers
// treat what they would have decrypted as no data.
package com.evreza.jni.hello;

import android.content.Context;

public class Hello
{
	public static String SayHello( Context context, int code )
	{
		return null;
	}

	public static String SayGoodBye( Context context, int code )
	{
		return null;
	}
}
