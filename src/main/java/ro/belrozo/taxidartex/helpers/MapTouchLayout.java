/*
 * Sits around the map view and reports touch starts and long-enough touch ends to the hosting
 * activity, while still passing every event on to the map.
 */
package ro.belrozo.taxidartex.helpers;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import ro.belrozo.taxidartex.MainActivity;
import ro.belrozo.taxidartex.PlaceOrderActivity;
import ro.belrozo.taxidartex.SetAddressActivity;

public final class MapTouchLayout extends FrameLayout {    
	private MapTouchListener listener;
	private long lastDownTime = 0;
     
    public MapTouchLayout(Context context) {
         super(context);   
         // the hosting activity receives the map touch callbacks
         try {
        	 // The context is tried as SetAddressActivity, then MainActivity, then
        	 // PlaceOrderActivity; any other context makes construction throw.
        	 listener = (SetAddressActivity)context;
         }catch(java.lang.ClassCastException e ){
        	 try {
        		 listener = (MainActivity)context;
        	 }catch(java.lang.ClassCastException e2 ){
        		 try {
           			 listener = (PlaceOrderActivity)context;
               	 }catch(java.lang.ClassCastException e3 ){
               		 throw new ClassCastException(context.toString() + " must implement MapTouchListener");
               	 }	 
        	 }        		 
         }
    
    }
 
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
         switch (ev.getAction()) {
	         case MotionEvent.ACTION_DOWN:
	             listener.onMapTouchStart();
	             lastDownTime = SystemClock.uptimeMillis();
	             break;
	         case MotionEvent.ACTION_UP:
	        	 // An up event counts only when more than 200 ms followed the down; e.g. a 150 ms
	        	 // tap sends no onMapTouchEnd, while a 600 ms drag does.
	        	 if((SystemClock.uptimeMillis() - lastDownTime) > 200) {
	        		 listener.onMapTouchEnd();	        		 
	        	 }
	             break;
         }
         // Always forwarded, so the map still receives the gesture.
         return super.dispatchTouchEvent(ev);
    }
}
