/*
 * Keeps a grid cell's ImageView, stored as the view tag, so PhotoAdapter reuses it without another
 * lookup.
 */
package com.evreza.Source;

import android.widget.ImageView;

import com.evreza.ui.cacheadapter.viewholder.BaseViewHolder;

public class PhotoViewHolder extends BaseViewHolder {
    public ImageView m_imgView;
}
