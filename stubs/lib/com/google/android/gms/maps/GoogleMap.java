// Stand-in for Google Maps' GoogleMap: keeps the camera position and the UI settings, and calls the
// camera-change listener when the camera moves. It draws nothing. The listeners g and h and the two
// UI settings keep their shrunk names, since nothing that uses them shows which they are.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class GoogleMap {
	private CameraPosition position = new CameraPosition(new LatLng(0, 0), 0, 0);
	private final UiSettings settings = new UiSettings();
	private OnCameraChangeListener cameraChangeListener;

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	/**
	 * No thread check here, while the real map must be used on the main thread and throws
	 * IllegalStateException otherwise.
	 */
	public final void moveCamera(CameraUpdate update) {
		position = update.apply(position);
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(position);
		}
	}

	// with nothing drawn, the same as moving it
	public final void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public final CameraPosition getCameraPosition() {
		return position;
	}

	public final UiSettings getUiSettings() {
		return settings;
	}

	// listeners that declare no callback: nothing to call
	public final void a(g listener) {
	}

	public final void a(h listener) {
	}

	public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}
}
