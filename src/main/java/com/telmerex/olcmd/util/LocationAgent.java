/*
 * Returns the device's last known location without asking for fresh updates. The static
 * getLocationOnce wraps the given context in a throwaway agent and calls getLocation. That method
 * tries the GPS provider when fine-location permission is granted, then falls back to the network
 * provider when coarse-location permission is granted. Any exception is printed, and the result is
 * then null.
 */
package com.telmerex.olcmd.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationAgent {
    public final static String TAG = "OnlineCmd_LocationAgent";
    public static ChangeQuickRedirect changeQuickRedirect;
    private LocationManager locationManager;
    private Context context;

    public LocationAgent(Context ctx) {
        this.context = ctx;
    }

    public static Location getLocationOnce(Context ctx) {
        // When PatchProxy.isSupport reports a redirect, the call goes through
        // PatchProxy.accessDispatch and the normal body is skipped; the same guard opens most
        // methods in these files.
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 15064, new Class[]{Context.class}, Location.class)) {
            return (Location) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 15064, new Class[]{Context.class}, Location.class);
        } else {
            LocationAgent la = new LocationAgent(ctx);
            return la.getLocation();
        }
    }

    public Location getLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15065, new Class[0], Location.class)) {
            return (Location) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15065, new Class[0], Location.class);
        }
        Location location = null;
        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (TelmerexHelper.checkPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    return location;
                }
            }
            if (TelmerexHelper.checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    return location;
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Every path that reaches this line still holds null: no permitted provider had a fix, or
        // the lookup threw, so callers must handle null.
        return location;
    }
}
