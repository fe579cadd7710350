/*
 * Sets global KConstants flags, builds a CommonHelper and hands most work to it through
 * CommonListener. onCreate applies the saved theme, inflates the layout, starts the splash, checks
 * purchases, stores native packer characters, runs the signing check and loads the index view.
 * Back handling, menu actions and search menus go to the listener, and onDestroy closes the
 * billing connection.
 */
package com.cyrilio.sscmechanical;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonframework.CommonHelper;
import com.cyrilio.commonframework.CommonListener;
import com.cyrilio.commonframework.constants.KConstants;

public class MainActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate; the back, menu and destroy callbacks dereference it, so they rely on
     * onCreate having run.
     */
    CommonListener commonListener;
    private String TAG ="MainActivity";
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags are assigned before the helper is constructed, so they are already set when it
        // is created.
        super.onCreate(savedInstanceState);

        /*
         * initializing server and app level common variables
         */
        KConstants.showads = true; //if false then no ads displayed in app
        KConstants.showInAds = true;
        KConstants.isSearchAllowed = false;
        KConstants.isDebug = false;
        KConstants.realscore = false;
        KConstants.positive = 1d;//mcq correct
        KConstants.negative = 0d;

        commonListener = new CommonHelper(this);
        commonListener.setSavedTheme(); // retrieving & setting saved theme for use
        // The saved theme is applied before the layout is inflated, since a theme must be set
        // before setContentView to affect those views.
        setContentView(R.layout.activity_main);
        commonListener.startSplash();

        KConstants.APPLICATION_NAME=getString(R.string.app_name);

        commonListener.checkIAPValidityDuringLoad(); //this has to be done during app load


        // The string from native code is kept in KConstants as a char array.
        KConstants.packer = getPacker().toCharArray();
        checkweb( getApplicationContext());

        commonListener.loadIndexData();
        commonListener.loadIndexWebView();
    }


    public CommonListener getCommonListener(){
        return commonListener;
    }

    @Override
    public void onBackPressed() {
        // At the index view back closes the activity; from any other view the helper handles
        // navigation.
        if(KConstants.CURRENT_WORKING_VIEW.equals("ITS_INDEX")) {
            finish();
        }else{
            commonListener.backButtonActions();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.my_menu, menu);
        if(!KConstants.isSearchAllowed) {
            MenuItem mitem =menu.findItem(R.id.menu_search_button);
            mitem.setVisible(false);
        }else{
            SearchHelper.initSearchHelper();
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        commonListener.handleMenuOptionActions(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the search item only when search is disabled and the item exists; if search is
        // allowed or the item is absent, the menu is cleared and rebuilt by prepareSearchSteps.
        if(!(KConstants.isSearchAllowed || menu.findItem(R.id.menu_search_button)==null)){
            menu.findItem(R.id.menu_search_button).setVisible(false);
        }else{
            menu.clear();
            commonListener.prepareSearchSteps(menu);
        }
        super.onPrepareOptionsMenu(menu);
        return true;
    }


    public native String getPacker();
    public native String getPBkey();
    public native boolean boolmethod(int app);

    private void checkweb(Context context) {
        try {
            Signature signature[];
            // From Android P, signingInfo gives the current APK signers when there are several,
            // otherwise the signing certificate history.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                SigningInfo sig = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
                if (sig.hasMultipleSigners()) {
                    signature = sig.getApkContentsSigners();
                } else {
                    signature = sig.getSigningCertificateHistory();
                }
            } else {
                signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            }
            // Only the first certificate's hash code reaches the native check; its result is
            // stored in KConstants.myapp, and a missing package sets false instead.
            KConstants.myapp = boolmethod(1 * signature[0].hashCode());
        } catch (PackageManager.NameNotFoundException e) {
            KConstants.myapp = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        commonListener.destroyIAPConnection();
    }

    static {
        // Loaded at class initialisation so the native methods exist before onCreate calls
        // getPacker and boolmethod.
        System.loadLibrary("commonapp");
    }
}
