/*
 * Marks kiosk printing as the active print service when the fragment is created, then shows a
 * screen whose start button leads into the location-setting flow. On API 29 and later, the start
 * button first needs permission to write system settings. Without it, the user is sent to the
 * system screen for that permission, and onActivityResult resumes the flow under request code 150
 * once they come back. Both start paths pass startKiosk to LocationSetting.start as their request
 * code. The GPS dialog is built on first use and reused on every later call.
 */
package com.evreza.ui.navigation.drawer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evreza.debug.LogManager;
import com.evreza.hitikiosk.GlobalPrintOption;
import com.evreza.hitikiosk.MemberActivity;
import com.evreza.hitikiosk.PhotoSizeSourceActivity;
import com.evreza.hitikiosk.R;
import com.evreza.location.LocationSetting;

public class KioskPrintFragment extends Fragment
{
    private LogManager LOG;
    /**
     * Request codes handed to LocationSetting.start; startKiosk marks the print flow and findKiosk
     * marks the find-kiosk flow.
     */
    public static final int startKiosk = 11;
    public static final int findKiosk = 22;
    private Button m_FindKiosk_Button;
    private Button m_StartKioskPrint_Button;
    private GlobalPrintOption m_GlobalPrintOption = null;
    private Dialog m_GPSDialog;
    private Button m_DialogPositive_Button;
    /**
     * Extra key under which onFindKioskClick passes the load path to MemberActivity.
     */
    private final String BUNDLE_M_FROM_WHERE = "BUNDLE_M_FROM_WHERE";
    /**
     * Null after the no-argument constructor until onCreate falls back to the activity; used for
     * the permission checks, the package URI and the toast.
     */
    private Context m_Context = null;

    public KioskPrintFragment()
    {
        //LOG
        LOG = null;
        //KioskPrint Button
        m_FindKiosk_Button = null;
        m_StartKioskPrint_Button = null;
    }

    /**
     * When Android recreates a fragment it uses the no-argument constructor, so a context passed
     * here is lost and m_Context is then taken from onCreate.
     */
    public KioskPrintFragment (Context context)
    {
        //LOG
        LOG = null;
        //KioskPrint Button
        m_FindKiosk_Button = null;
        m_StartKioskPrint_Button = null;
        //GPSDialog Button
        m_DialogPositive_Button = null;
        m_Context = context;
    }

    /**
     * Needs the fragment attached, because getString reads a resource; a non-integer resource
     * value makes parseInt throw. LOG stays null until this runs, so onCreate calls it before any
     * LOG.d.
     */
    private void initLogManager()
    {
        //log
        int iLogLevel = Integer.parseInt(getString(R.string.KioskPrintFragment_DEBUG_LOG));
        String TAG = "MyLog: " + this.getClass().getSimpleName();
        this.LOG = new LogManager(iLogLevel, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //Init LogManager
        initLogManager();
        LOG.d("onCreate()");
        if (m_Context == null) m_Context = getActivity();
        // Each time the fragment is created, a new option object records kiosk printing as the
        // print service and persists it with save.
        m_GlobalPrintOption = new GlobalPrintOption(
                getActivity());

        m_GlobalPrintOption.setPrintServiceStatus("printService_KioskPrint");
        m_GlobalPrintOption.save();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        LOG.d("onCreateView()");

        View rootView = inflater.inflate(R.layout.fragment_kiosk_print, null);
        m_FindKiosk_Button = (Button) rootView.findViewById(R.id.m_FindKiosk_Button);
        m_FindKiosk_Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                LocationSetting.start(getActivity(), LocationSetting.Type.LOCATION_SETTING, KioskPrintFragment.findKiosk);
            }
        });
        // With visibility GONE the button cannot be tapped, so its findKiosk listener is reachable
        // only if the visibility is changed elsewhere.
        m_FindKiosk_Button.setVisibility(View.GONE);

        m_StartKioskPrint_Button = (Button) rootView
                .findViewById(R.id.m_StartKioskPrint_Button);
        m_StartKioskPrint_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: on API 29 without the grant, the user goes to the settings screen and
                // the flow continues in onActivityResult. On API 28 the grant is not checked and
                // the location flow starts at once.
                if (Build.VERSION.SDK_INT >= 29) {

                    // m_Context is set by the Context constructor, or else in onCreate.
                    if (!Settings.System.canWrite(m_Context)) {
                        //权限不允许修改系统设置
                        Intent imanageintent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        // The "package:" URI opens the write-settings page for this app alone
                        // rather than the general list.
                        imanageintent.setData(Uri.parse("package:" + m_Context.getPackageName()));
                        startActivityForResult(imanageintent, 150);
                    }
                    else
                    {
                        LocationSetting.start(getActivity(), LocationSetting.Type.LOCATION_SETTING, KioskPrintFragment.startKiosk);
                    }

                } else {
                    LocationSetting.start(getActivity(), LocationSetting.Type.LOCATION_SETTING, KioskPrintFragment.startKiosk);
                }
            }
        });
        return rootView;
    }

    private void GPS_open_AlertDialog()
    {
        // The dialog is created only once; later calls skip setup and just show the existing
        // instance.
        if (this.m_GPSDialog == null)
        {
            this.m_GPSDialog = new Dialog(getContext());
            this.m_GPSDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.m_GPSDialog.setCanceledOnTouchOutside(false);
            // A transparent window background lets the inflated layout supply the dialog's visible
            // shape.
            this.m_GPSDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);

            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_gps_mode,
                            null);

            TextView message_TextView = (TextView) view
                    .findViewById(R.id.m_testmode_message);
            message_TextView.setText(R.string.open_location_alert);

            // Positive button.
            this.m_DialogPositive_Button = (Button) view
                    .findViewById(R.id.m_Positive_Button);
            this.m_DialogPositive_Button.setText(getResources().getString(R.string.CONFIRM));
            this.m_DialogPositive_Button
                    .setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            Log.d("show button", "test");
                            // Opens the system location settings and dismisses at once; nothing
                            // waits for the user to return.
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                            m_GPSDialog.dismiss();
                        }
                    });

            this.m_GPSDialog.setContentView(view);
        }
        this.m_GPSDialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        LOG.d("onActivityCreated()");
    }

    @Override
    public void onStart()
    {
        super.onStart();
        LOG.d("onStart()");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        LOG.d("onResume()");
    }

    @Override
    public void onPause()
    {
        LOG.d("onPause()");
        super.onPause();
    }

    @Override
    public void onStop()
    {
        LOG.d("onStop()");
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        LOG.d("onDestroy()");
        super.onDestroy();
    }

    @SuppressWarnings("static-access")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        LOG.d("onActivityResult()");
        // Only request code 150 is handled here; every other code, including the 103 sent by
        // selectPhotos, reaches only the call to super.
        switch (requestCode)
        {
            // Returning from the write-settings permission screen
            case 150:
            {
                // The grant is checked again because the user may leave the settings screen
                // without allowing it. Example: they return without toggling, canWrite is false,
                // and a toast is shown without relaunching anything. If allowed, the same location
                // flow as the button starts.
                if (Build.VERSION.SDK_INT >= 23)
                {
                    if (!Settings.System.canWrite(m_Context)) {
                        Toast.makeText(m_Context, R.string.allow_setting, Toast.LENGTH_LONG).show();
                    } else {
                        LocationSetting.start(getActivity(), LocationSetting.Type.LOCATION_SETTING, KioskPrintFragment.startKiosk);
                    }
                }
                break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onFindKioskClick()
    {
        LOG.d("onFindKiosksClick()");
        // The extra is the enum constant's name as a string, so the receiver has to compare
        // strings rather than enum values.
        Intent intent = new Intent(getActivity(), MemberActivity.class);
        intent.putExtra(BUNDLE_M_FROM_WHERE, MemberActivity.MEMBER_ACTIVITY_LOAD_PATH.GO_TO_WHERE_TO_USE.toString());
        startActivity(intent);

    }

    private void onStartKioskPrintClick()
    {
        LOG.d("onStartKiosksPrintClick()");
        selectPhotos();
    }

    /**
     * Opens photo size and source selection with PRINT_WAY set to 56 and request code 103.
     */
    private void selectPhotos()
    {
        Intent intent = new Intent(getActivity(),
                PhotoSizeSourceActivity.class);
        intent.putExtra("PRINT_WAY", 56);
        startActivityForResult(intent, 103);
    }
}
