package com.evreza.Source;

import android.support.v4.app.Fragment;

// SKELETON: to be written.
public class FacebookFragment extends Fragment
{
}
