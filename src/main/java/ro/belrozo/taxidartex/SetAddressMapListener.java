package ro.belrozo.taxidartex;

final class SetAddressMapListener implements com.google.android.gms.maps.h {
	final SetAddressActivity activity;

	SetAddressMapListener(SetAddressActivity activity2) {
		this.activity = activity2;			
	}
}
