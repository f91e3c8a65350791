// Stand-in for Google Maps' CameraPosition builder (shrunk name c).
package com.google.android.gms.maps.model;

public final class c {
	private LatLng target = new LatLng(0, 0);
	private float zoom;
	private float tilt;

	// target
	public c a(LatLng target) {
		this.target = target;
		return this;
	}

	// zoom
	public c a(float zoom) {
		this.zoom = zoom;
		return this;
	}

	// tilt
	public c b(float tilt) {
		this.tilt = tilt;
		return this;
	}

	// builds the position
	public CameraPosition a() {
		return new CameraPosition(target, zoom, tilt);
	}
}
