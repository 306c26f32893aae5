package com.evreza.hitikiosk;

import android.app.Activity;
import android.os.Bundle;

// SKELETON: to be written.
public class MemberActivity extends Activity
{
	public enum MEMBER_ACTIVITY_LOAD_PATH
	{
		GO_TO_REGISTER_PAGE,
		GO_TO_LOGIN_PAGE,
		GO_TO_WHERE_TO_USE,
		GO_TO_CLOUD_ALBUM,
		GO_TO_SELECT_ALBUM,
		GO_TO_ONLINE_PRINT_TEMP_THUMBNAIL_UPLOAD,
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
	}
}
