/*
 * Stand-in for the support library's ActivityCompat (com.android.support:support-v4), which no
 * registry here serves. Only the member the app calls is written.
 */
package android.support.v4.app;

import android.content.Context;
import android.os.Process;

public class ActivityCompat {

    /** Whether the permission is granted to this process. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
