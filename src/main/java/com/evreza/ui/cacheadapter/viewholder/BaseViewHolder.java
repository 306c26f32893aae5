package com.evreza.ui.cacheadapter.viewholder;

/**
 * Base of the view holders kept as a list row's tag.
 */
public class BaseViewHolder
{
}
