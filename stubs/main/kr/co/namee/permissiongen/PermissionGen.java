/*
 * Replacement for PermissionGen (not served by any registry): asks Android for runtime permissions
 * and calls the activity's @PermissionSuccess or @PermissionFail method of the request code with the
 * result. Only the members the code calls.
 */
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import kr.co.namee.permissiongen.internal.Utils;

public class PermissionGen {

    /** Requests the permissions not yet held; calls the success method at once when all are held. */
    public static void needPermission(Activity activity, int requestCode, String[] permissions) {
        List<String> denied = Utils.findDeniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            invoke(activity, PermissionSuccess.class, requestCode);
        } else {
            activity.requestPermissions(denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    /** 1: must be requested, 2: denied by the user before, 3: granted. */
    public static int checkPermission(Activity activity, String permission) {
        if (Utils.findDeniedPermissions(activity, permission).isEmpty()) {
            return 3;
        }
        return activity.shouldShowRequestPermissionRationale(permission) ? 2 : 1;
    }

    /** Hands Android's answer to the success method when every permission was granted, else to the fail method. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        invoke(activity, granted ? PermissionSuccess.class : PermissionFail.class, requestCode);
    }

    private static void invoke(Activity activity, Class<? extends Annotation> type, int requestCode) {
        for (Method m : activity.getClass().getDeclaredMethods()) {
            Annotation a = m.getAnnotation(type);
            int code = a instanceof PermissionSuccess ? ((PermissionSuccess) a).requestCode()
                    : a instanceof PermissionFail ? ((PermissionFail) a).requestCode() : -1;
            if (a != null && code == requestCode) {
                try {
                    m.setAccessible(true);
                    m.invoke(activity);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }
}
