// Stand-in for Google Maps' CameraPosition: b is its target.
package com.google.android.gms.maps.model;

public final class CameraPosition {
	public final LatLng b;
	public final float zoom;
	public final float tilt;

	public CameraPosition(LatLng target, float zoom, float tilt) {
		this.b = target;
		this.zoom = zoom;
		this.tilt = tilt;
	}
}
