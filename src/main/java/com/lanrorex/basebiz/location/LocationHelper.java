/*
 * Reads the device's last known position from the passive provider without requesting a new fix,
 * and returns the coordinates as strings.
 */
package com.lanrorex.basebiz.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.lanrorex.basebiz.AppContextHolder;

/**
 * The last known position, when location is permitted; "" otherwise.
 */
public class LocationHelper {
    private static final LocationHelper sInstance = new LocationHelper();

    public static LocationHelper getInstance() {
        return sInstance;
    }

    @SuppressLint("MissingPermission")
    private Location last() {
        Context c = AppContextHolder.getContext();
        // Without the coarse location grant, no lookup is made.
        if (ContextCompat.checkSelfPermission(c, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            // The passive provider only returns a fix that some other request already obtained, so
            // this may be null; any exception also yields null.
            return ((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each getter does its own lookup.
     */
    public String getLat() {
        Location l = last();
        return l == null ? "" : String.valueOf(l.getLatitude());
    }

    public String getLng() {
        Location l = last();
        return l == null ? "" : String.valueOf(l.getLongitude());
    }
}
