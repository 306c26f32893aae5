/*
 * Declares the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.evreza.hitikiosk;

public final class Manifest {
	public static final class permission {
		/**
		 * 取得 gcm message
		 */
		public static final String C2D_MESSAGE = "com.evreza.hitikiosk.permission.C2D_MESSAGE";
	}
}
