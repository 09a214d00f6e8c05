/*
 * Stand-in for XXPermissions 6.x's XXPermissions (not served in that API, and the app also passes its
 * permissions wrapped in a String[][]): checks through ContextCompat.checkSelfPermission, requests through
 * the platform (see PermissionFragment) and reports back through OnPermission.
 */
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final FragmentActivity mActivity;
    private String[] mPermissions;

    private XXPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(FragmentActivity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String[] permissions) {
        mPermissions = permissions;
        return this;
    }

    public XXPermissions permission(String[][] permissions) {
        mPermissions = flatten(permissions);
        return this;
    }

    /** Answers at once when all are granted; otherwise asks the user and answers when the result arrives. */
    public void request(OnPermission callback) {
        if (getDenied(mActivity, mPermissions).isEmpty()) {
            callback.hasPermission(new ArrayList<>(Arrays.asList(mPermissions)), true);
            return;
        }
        PermissionFragment.request(mActivity, mPermissions, callback);
    }

    public static boolean isHasPermission(Context context, String[] permissions) {
        return getDenied(context, permissions).isEmpty();
    }

    public static boolean isHasPermission(Context context, String[][] permissions) {
        return isHasPermission(context, flatten(permissions));
    }

    static List<String> getDenied(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Each permission is checked as a runtime one. Unlike the library, special permissions
            // such as overlay or install-packages get no settings-page handling.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static String[] flatten(String[][] groups) {
        List<String> all = new ArrayList<>();
        for (String[] group : groups) {
            all.addAll(Arrays.asList(group));
        }
        return all.toArray(new String[0]);
    }
}
