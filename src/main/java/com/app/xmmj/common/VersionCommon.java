package com.app.xmmj.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.app.xmmj.R;
import com.app.xmmj.bean.Version;
import com.app.xmmj.utils.CustomDialog;

public class VersionCommon {

    /** True when the server's version code is above the installed one; false for no version. */
    public static boolean checkNeedUpdate(Context context, Version version) {
        if (version == null) {
            return false;
        }
        try {
            // Equal codes mean no update. Example: server 12 against installed 11 gives true.
            return version.version_code > context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** When an update is needed, asks whether to fetch it and opens its download address. */
    public static void executeUpdate(final Context context, final Version version) {
        // This is checked again so the dialog appears only for a newer version. A null version
        // returns here.
        if (!checkNeedUpdate(context, version)) {
            return;
        }
        new CustomDialog.Builder(context)
                .setTitle("发现新版本" + version.version_name)
                .setMessage("是否立即更新？")
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    // ACTION_VIEW throws ActivityNotFoundException when nothing handles the
                    // address.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.url)));
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create().show();
    }
}
