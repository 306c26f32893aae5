package com.evreza.hitikiosk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.evreza.ui.cacheadapter.viewholder.BaseViewHolder;

// SKELETON: to be written.
public class GalleryActivity extends Activity
{
	public static class ImageViewHolder extends BaseViewHolder
	{
		public ImageView m_ImageView;
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
	}
}
