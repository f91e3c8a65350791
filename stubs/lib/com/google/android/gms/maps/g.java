// Stand-in for a Google Maps listener interface (shrunk name g) that declares no method.
package com.google.android.gms.maps;

public interface g {
}
