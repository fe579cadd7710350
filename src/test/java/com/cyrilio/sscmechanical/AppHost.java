package com.cyrilio.sscmechanical;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a start: Robolectric installs the package with no signing certificate, so
 * this gives it one, as Android's installer would, then launches MainActivity.
 */
public class AppHost {

    public static MainActivity launch() {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(packageName);
        info.signingInfo = new SigningInfo();
        shadowOf(info.signingInfo).setSignatures(new Signature[]{new Signature("3082010a0282010100c0ffee")});
        return Robolectric.setupActivity(MainActivity.class);
    }
}
