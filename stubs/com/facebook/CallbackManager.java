// Stand-in for the Facebook SDK's CallbackManager (a sign-in service). The stand-in's sign-in
// (com.facebook.login.LoginManager) completes at once, so no result comes back through here.
package com.facebook;

import android.content.Intent;

public interface CallbackManager
{
	boolean onActivityResult( int requestCode, int resultCode, Intent data );

	class Factory
	{
		public static CallbackManager create()
		{
			return new CallbackManager()
			{
				@Override
				public boolean onActivityResult( int requestCode, int resultCode, Intent data )
				{
					return false;
				}
			};
		}
	}
}
