// Stand-in for Google Maps' UiSettings, as GoogleMap.getUiSettings() returns them: two on/off
// settings under their shrunk names, since nothing that uses them shows which they are. Nothing is drawn.
package com.google.android.gms.maps;

public class UiSettings {
	private boolean first = true;
	private boolean second = true;

	public final void a(boolean enabled) {
		first = enabled;
	}

	public final void b(boolean enabled) {
		second = enabled;
	}
}
