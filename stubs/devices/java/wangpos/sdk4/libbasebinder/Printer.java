// Stand-in for the WangPOS sdk4 printer SDK class wangpos.sdk4.libbasebinder.Printer.
// There is no WPOS printer on this host: every call answers a non-zero code (no device).
// It has only the members the app calls.
package wangpos.sdk4.libbasebinder;

import android.content.Context;
import android.os.RemoteException;

public class Printer {

    /** Return code of every call: no printer device. */
    private static final int NO_DEVICE = -1;

    public Printer(Context context) {
    }

    public int printInit() throws RemoteException {
        return NO_DEVICE;
    }

    public int clearPrintDataCache() throws RemoteException {
        return NO_DEVICE;
    }

    public int printPaper(int length) {
        return NO_DEVICE;
    }

    public int printFinish() {
        return NO_DEVICE;
    }
}
