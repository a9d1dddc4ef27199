// Stand-in for the Motorola dual-SIM SDK's SecondaryTelephonyManager: the second SIM's "phone2" service; no such device here, so listening does nothing.
package com.motorola.android.telephony;

import android.telephony.PhoneStateListener;

public class SecondaryTelephonyManager {
    public void listen(PhoneStateListener listener, int events) {
    }
}
