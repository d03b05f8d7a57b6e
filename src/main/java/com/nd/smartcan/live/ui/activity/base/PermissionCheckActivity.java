package com.nd.smartcan.live.ui.activity.base;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;


import java.util.ArrayList;
import java.util.List;

/**
 * A page that needs runtime permissions: on creation it asks for those of registerPermission()
 * that are not granted yet, and reports each answer to onPermissionsResult.
 */
public abstract class PermissionCheckActivity extends BaseFragmentActivity {

    private static final int REQUEST_CODE_PERMISSION = 0x1001;

    /**
     * @return the permissions this page needs
     */
    public abstract String[] registerPermission();

    /**
     * @param granted    whether the permission was granted
     * @param permission the permission asked for
     */
    public abstract void onPermissionsResult(boolean granted, String permission);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = registerPermission();
        if (permissions == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            onPermissionsResult(granted, permissions[i]);
            if (!granted) {
                return;
            }
        }
    }
}
