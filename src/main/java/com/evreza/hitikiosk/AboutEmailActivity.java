package com.evreza.hitikiosk;

import android.app.Activity;
import android.os.Bundle;

// SKELETON: to be written.
public class AboutEmailActivity extends Activity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
	}
}
