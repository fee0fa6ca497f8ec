// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2; not served), on RxJava 2: emits one
// Permission per name asked for. Granted ones are emitted at once; the rest are asked for through
// a headless framework fragment, which gets the answer whatever the activity's own
// onRequestPermissionsResult does.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(ObservableEmitter<Permission> emitter) {
                List<String> ask = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
                        // Permissions already granted are emitted at once, ahead of those still to
                        // be asked, whereas RxPermissions emits results in the order the names
                        // were passed.
                        emitter.onNext(new Permission(permission, true, false));
                    } else {
                        ask.add(permission);
                    }
                }
                if (ask.isEmpty()) {
                    emitter.onComplete();
                    return;
                }
                RequestFragment fragment = new RequestFragment();
                fragment.mEmitter = emitter;
                fragment.mPermissions = ask.toArray(new String[0]);
                mActivity.getFragmentManager().beginTransaction().add(fragment, TAG).commit();
                mActivity.getFragmentManager().executePendingTransactions();
            }
        });
    }

    /** 只用来发起一次权限请求并接收结果；被系统重建时没有等结果的人，直接移除 */
    public static class RequestFragment extends Fragment {
        ObservableEmitter<Permission> mEmitter;
        String[] mPermissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment the system recreates has no emitter and removes itself, whereas
            // RxPermissions retains its fragment across recreation.
            if (mEmitter == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(mPermissions, 42);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                mEmitter.onNext(new Permission(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            mEmitter.onComplete();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
