/*
 * Stand-in for XXPermissions 6.x's request fragment (not served in that API): a headless fragment that asks
 * for the permissions through Fragment.requestPermissions (ActivityCompat.requestPermissions of its
 * FragmentActivity) and, when the activity hands it onRequestPermissionsResult, re-checks each permission
 * and reports through OnPermission.
 */
package com.hjq.permissions;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionFragment extends Fragment {

    private static final int REQUEST_CODE = 1;

    private String[] mPermissions;
    private OnPermission mCallback;

    static void request(FragmentActivity activity, String[] permissions, OnPermission callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across a configuration change while the system dialog is up.
        setRetainInstance(true);
        requestPermissions(mPermissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = XXPermissions.getDenied(requireContext(), mPermissions);
        List<String> granted = new ArrayList<>(Arrays.asList(mPermissions));
        granted.removeAll(denied);
        requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (!granted.isEmpty()) {
            mCallback.hasPermission(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            boolean quick = false;
            for (String permission : denied) {
                if (!shouldShowRequestPermissionRationale(permission)) {
                    quick = true;
                }
            }
            mCallback.noPermission(denied, quick);
        }
    }
}
