package com.evreza.hitikiosk;

import android.app.Activity;
import android.os.Bundle;

// SKELETON: to be written.
public class PhotoIdEditActivity extends Activity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
	}
}
