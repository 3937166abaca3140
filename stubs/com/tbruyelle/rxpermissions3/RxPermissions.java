/*
 * Stand-in for the runtime-permission library RxPermissions (not served by any registry here):
 * request(permissions...) emits true when every permission is already granted; otherwise it asks
 * the system through a headless fragment and emits whether all were granted.
 */
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

public class RxPermissions {

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            boolean granted = true;
            // With no permissions at all, granted stays true and true is emitted; the real
            // RxPermissions throws IllegalArgumentException, as it requires at least one
            // permission.
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            activity.getSupportFragmentManager().beginTransaction()
                    .add(new RequestFragment(permissions, emitter), "permissionRequester")
                    .commitNowAllowingStateLoss();
        });
    }

    /** Asks the system for the permissions once it is attached, then removes itself. */
    public static class RequestFragment extends Fragment {
        private final String[] permissions;
        private final ObservableEmitter<Boolean> emitter;
        private ActivityResultLauncher<String[]> launcher;

        public RequestFragment() {
            this(new String[0], null);
        }

        RequestFragment(String[] permissions, ObservableEmitter<Boolean> emitter) {
            this.permissions = permissions;
            this.emitter = emitter;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            launcher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    (Map<String, Boolean> result) -> {
                        boolean all = result.size() == permissions.length && !result.containsValue(false);
                        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                        if (emitter != null) {
                            emitter.onNext(all);
                            emitter.onComplete();
                        }
                    });
            launcher.launch(permissions);
        }
    }
}
