/*
 * Holds a SetAddressActivity reference and implements h, declaring no members of its own.
 */
package ro.belrozo.taxidartex;

final class SetAddressMapListener implements com.google.android.gms.maps.h {
	final SetAddressActivity activity;

	SetAddressMapListener(SetAddressActivity activity) {
		this.activity = activity;			
	}
}
