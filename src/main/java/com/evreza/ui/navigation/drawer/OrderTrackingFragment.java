package com.evreza.ui.navigation.drawer;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

// SKELETON: to be written.
public class OrderTrackingFragment extends Fragment
{
	private int m_OrderType = -1;

	public OrderTrackingFragment()
	{
	}

	public OrderTrackingFragment( int orderType )
	{
		m_OrderType = orderType;
	}

	public static boolean onKeyDown( int keyCode, KeyEvent event )
	{
		return false;
	}
}
