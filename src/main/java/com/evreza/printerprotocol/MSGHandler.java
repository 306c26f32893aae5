/*
 * Android Handler subclass with a stop flag that starts false; SetStop changes it and IsStop reads
 * it.
 */
package com.evreza.printerprotocol;

import android.os.Handler;

public class MSGHandler extends Handler {
    public static final String MSG = "MSG";
    private boolean m_boStop = false;
	
	public void SetStop(boolean boStop)
	{
		m_boStop = boStop;
	}
	
	public boolean IsStop()
	{
		return m_boStop;
	}
	
}
