/*
 * Abstract broadcast receiver base holding only a static int-keyed wake-lock map and a counter
 * starting at one.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.os.PowerManager;
import android.util.SparseArray;

@Deprecated
abstract public class WakeLockReceiver extends BroadcastReceiver {
	private static final SparseArray<PowerManager.WakeLock> wakeLocks = new SparseArray<PowerManager.WakeLock>();
	private static int refCount = 1;

}
