// Part of the stand-ins for the rxpermissions libraries (com.tbruyelle.rxpermissions 1.x,
// rxpermissions2, rxpermissions3; none served): one request to the system, shared by the three.
// Permissions already granted are answered at once; the others are asked for through the
// activity's result registry, then read back from the system.
package com.tbruyelle.rxpermissions3;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class SystemPermissionRequest {
    public interface Result {
        void onResult(String[] names, boolean[] granted, boolean[] showRationale);
    }

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private SystemPermissionRequest() {
    }

    /**
     * Without an activity that has a result registry, nothing can be asked: the answer is what the
     * system holds now.
     */
    public static void request(Context context, final String[] names, final Result result) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper
                && ((ContextWrapper) context).getBaseContext() != null) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        List<String> missing = new ArrayList<>();
        for (String name : names) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                missing.add(name);
            }
        }
        if (missing.isEmpty() || !(context instanceof ComponentActivity)) {
            answer(context, names, result);
            return;
        }
        final ComponentActivity activity = (ComponentActivity) context;
        @SuppressWarnings("unchecked")
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register(
                "rxpermissions#" + NEXT_KEY.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                granted -> {
                    launcher[0].unregister();
                    answer(activity, names, result);
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }

    private static void answer(Context context, String[] names, Result result) {
        boolean[] granted = new boolean[names.length];
        boolean[] rationale = new boolean[names.length];
        for (int i = 0; i < names.length; i++) {
            granted[i] = ContextCompat.checkSelfPermission(context, names[i]) == PackageManager.PERMISSION_GRANTED;
            rationale[i] = !granted[i] && context instanceof Activity
                    && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, names[i]);
        }
        result.onResult(names, granted, rationale);
    }
}
