/*
 * Holds app-wide state in static fields that the activities, the message builders and the socket
 * share, and persists parts of it. saveSettings and loadSettings move the location and client
 * details to and from one SharedPreferences file. saveOrder and loadOrders keep past orders in a
 * second file as JSON keyed by order id. The remaining helpers check the network, read the clock,
 * pick a device identifier and compute the MD5 hex used for the request token.
 */
package ro.belrozo.taxidartex.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

import ro.belrozo.taxidartex.communication.ResponseMessage;

public final class AppSettings {
	// global settings
	public static final double  DEFAULT_LATITUDE = 44.435518;
	public static final double DEFAULT_LONGITUDE = 26.102538;
	
	/**
	 * Starts at the default and is overwritten by loadSettings and by the current location when
	 * the user opens client details.
	 */
	public static double latitude = DEFAULT_LATITUDE;		
	public static double longitude = DEFAULT_LONGITUDE;
	
	public static String street = "";
	public static String streetNumber = "";
	public static String clientName = "";
	public static String clientDetails = "";
	public static String phoneNumber = "";
		
	public static String imei = "";
	/**
	 * extraDetails is not among the values saved or loaded, so it lasts only as long as the
	 * process.
	 */
	public static String extraDetails = "";
	public static String deviceId = "YOUR_DEVICE_ID";
	public static String secret = "YOUR_TOKEN_SECRET";

	/**
	 * Chooses which host and port each new SocketConnection uses.
	 */
	public static boolean useLiveServer = false;
	public static String devHost = "dev.dispatch.example";
	public static int devPort = 3011;
	public static String liveHost = "live.dispatch.example";
	public static int livePort = 3011;
	public static String geocodeHost = "maps.googleapis.com";
		
	public static void saveSettings(Context context) {
		try {			
			SharedPreferences settings = context.getSharedPreferences("ro.belrozo.taxidartex.PrefsSettings", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// SharedPreferences has no double type, so the exact bit pattern is stored as a long
			// and restored with longBitsToDouble.
			editor.putLong("GpsLat", Double.doubleToRawLongBits(AppSettings.latitude));		
			editor.putLong("GpsLon", Double.doubleToRawLongBits(AppSettings.longitude));
			editor.putString("Street", AppSettings.street);		
			editor.putString("StreetNumber", AppSettings.streetNumber);
			editor.putString("ClientName", AppSettings.clientName);		
			editor.putString("ClientDetails", AppSettings.clientDetails);
			editor.putString("PhoneNumber", AppSettings.phoneNumber);		
			// The Imei key receives getDeviceIdentifier's result, the IMEI or else a MAC-based
			// string, which loadSettings then puts into imei.
			editor.putString("Imei", AppSettings.getDeviceIdentifier(context));			
			// commit writes synchronously before returning.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadSettings(Context context) {
		try {
			SharedPreferences settings = context.getSharedPreferences("ro.belrozo.taxidartex.PrefsSettings", Context.MODE_PRIVATE);			
			// Missing keys fall back to the default coordinates and to empty strings.
			AppSettings.latitude = Double.longBitsToDouble(settings.getLong("GpsLat", Double.doubleToRawLongBits(AppSettings.DEFAULT_LATITUDE)));
			AppSettings.longitude = Double.longBitsToDouble(settings.getLong("GpsLon", Double.doubleToRawLongBits(AppSettings.DEFAULT_LONGITUDE)));

			AppSettings.street = settings.getString("Street","");		
			AppSettings.streetNumber = settings.getString("StreetNumber","");
			AppSettings.clientName = settings.getString("ClientName","");		
			AppSettings.clientDetails = settings.getString("ClientDetails","");
			AppSettings.phoneNumber = settings.getString("PhoneNumber","");		
			AppSettings.imei = settings.getString("Imei","");			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

        public static void saveOrder(Context context, ResponseMessage message) {
                try {
                        SharedPreferences settings = context.getSharedPreferences("ro.belrozo.taxidartex.PrefsOrders", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        // Keyed by order id, so saving an order with an existing id replaces the
                        // stored one.
                        editor.putString(String.valueOf(message.order_id),ResponseMessage.ParseToString(message));
                        editor.commit();
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        // returns the orders of the last 24 hours, newest first
        public static ArrayList loadOrders(Context context) {
                ArrayList orders = null;
                try {
                        // The cutoff is now minus 86,400,000 ms; e.g. an order stamped 25 hours
                        // ago falls below it and is skipped.
                        long currentTime = Calendar.getInstance().getTimeInMillis() - 24*60*60*1000;							
                        
                        SharedPreferences settings = context.getSharedPreferences("ro.belrozo.taxidartex.PrefsOrders", Context.MODE_PRIVATE);
                        Map<String, ?> allEntries = settings.getAll();
                        
                        orders = new ArrayList();
                        for(Map.Entry entry : allEntries.entrySet()) {
                        	// Entries that do not parse come back null and are skipped.
                        	ResponseMessage message = ResponseMessage.ParseFromMessage(entry.getValue().toString());
                        	if(message != null && message.timestamp>=currentTime) 
                                orders.add(0, message);                        	
                        }
                        // The comparator puts larger timestamps first, so the list ends up newest
                        // first whatever the insertion order.
                        Collections.sort(orders, new OrderTimeComparator());                                
                } catch (Exception e) {
                        e.printStackTrace();
                        // On any failure the caller gets null rather than an empty list.
                        orders = null;
                }		
                return orders;
        }	

	public static boolean isNetworkAvailable(Context context) {
		boolean bRet = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// All three checks must pass, and any exception yields false.
			if(connectivityManager.getActiveNetworkInfo()!=null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
				bRet = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bRet;
	}
	
	public static long currentTimeMillis(){
		return Calendar.getInstance().getTimeInMillis();
	}
	
	private static String getDeviceIdentifier(Context context) {	
		String deviceIdentifier = "undefined";
		try {
			deviceIdentifier = getImei(context);
			// A getImei error string is non-empty, so only a null or empty IMEI leads to the MAC
			// fallback.
			if(deviceIdentifier==null || deviceIdentifier.equals("")) {
				deviceIdentifier = getMacAddress(context);
			}
		} catch (Exception e) {
			deviceIdentifier = "error retrieving device id";
			e.printStackTrace();
		}
		
		return deviceIdentifier;
	}
	
	private static String getImei(Context context) {
	    String imei = null;
		try {
			TelephonyManager mngr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		    imei = mngr.getDeviceId();
		} catch (Exception e) {
			imei = "error retrieving device imei";
			e.printStackTrace();
		}
	    
	    return imei;
	}
	
	private static String getMacAddress(Context context) {
		WifiManager manager;
		String macAddress = null;
		try {
			
			manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = manager.getConnectionInfo();
		    // The result is "MAC" followed by the address string, or "MACnull" when getMacAddress
		    // returns null.
		    macAddress = String.format("MAC%s", info.getMacAddress());
		} catch (Exception e) {
			macAddress = "error retrieving device mac address";
			e.printStackTrace();
		}
	    
	    return macAddress;
	}

	//Converts to MD5 string the parameter String and return the MD5 string
	public static String md5Hex(String message) {
		String enMsg = null;
		try {	
			MessageDigest md = MessageDigest.getInstance("MD5");		
			// getBytes uses the platform default charset, so the digest of non-ASCII input depends
			// on it.
			md.update(message.getBytes());
			byte secretBytes[] = md.digest();		
			StringBuffer md5Result = new StringBuffer();
			for (int i = 0; i < secretBytes.length; i++) {
				// Masking with 0xFF stops negative bytes from sign-extending, and padding keeps
				// two digits per byte. E.g. byte 0x0A gives "a", padded to "0a", and byte -1 gives
				// "ff", so the 16-byte digest becomes 32 hex chars.
				String s = Integer.toHexString(secretBytes[i] & 0xFF);
				while (s.length() < 2) {
					s = "0" + s;
				}
				md5Result.append(s);
			}
			enMsg = md5Result.toString();
		} catch (NoSuchAlgorithmException e) {		
			e.printStackTrace();
		}
		return enMsg;

	}
}
