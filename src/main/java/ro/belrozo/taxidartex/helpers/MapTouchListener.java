/*
 * Callbacks that MapTouchLayout sends to its hosting activity on map touch down and release.
 */
package ro.belrozo.taxidartex.helpers;

public interface MapTouchListener    {
       void onMapTouchStart();
       void onMapTouchEnd();
      
}
