package com.evreza.ui.navigation.drawer;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

// SKELETON: to be written.
public class PrintPriceFragment extends Fragment
{
	public static boolean onKeyDown( int keyCode, KeyEvent event )
	{
		return false;
	}
}
