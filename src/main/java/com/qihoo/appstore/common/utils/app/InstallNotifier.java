package com.qihoo.appstore.common.utils.app;

import android.content.Context;
import android.content.Intent;

/** Tells the app, by a broadcast inside its own package, that a package is being installed. */
public class InstallNotifier {
    public static final String ACTION_INSTALL = "com.qihoo.appstore.common.ACTION_INSTALL";
    public static final String EXTRA_PACKAGE = "package";

    public static void notifyInstall(Context context, String packageName) {
        context.sendBroadcast(new Intent(ACTION_INSTALL).setPackage(context.getPackageName()).putExtra(EXTRA_PACKAGE, packageName));
    }
}
