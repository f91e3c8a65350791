// Stand-in for Google Maps' UiSettings, as GoogleMap.getUiSettings() returns them: two on/off
// settings under their shrunk names, since nothing that uses them shows which they are. Nothing is
// drawn and nothing reads them, so setting them does nothing.
package com.google.android.gms.maps;

public class UiSettings {

	public final void a(boolean enabled) {
	}

	public final void b(boolean enabled) {
	}
}
