// Stand-in for Google Play services (not served): marker for results delivered to a ResultCallback.
package com.google.android.gms.common.api;

public interface Result {}
