/*
 * Builds the JSON texts the app sends to the server. CreateRequestMessage fills a new-order object
 * from the static values in AppSettings and signs it with a token. Gson then turns every public
 * field, including the nested address object, into JSON. The cancel and accept messages are fixed
 * strings.
 */
package ro.belrozo.taxidartex.communication;

import com.google.gson.Gson;

import ro.belrozo.taxidartex.helpers.AppSettings;

public class RequestMessage {
	public int type = 1;		// new order
	public RequestMessage.address address;		
	
	public int source = 7;
	public int company_id = 0;
	public int partner_id = 20;
	public  int[] target_cid = new int[]{40};
	public String lang = "ro";
	public int versioncode = 1;
	public long timestamp;
	
	public String tel;
	public String name;
	public String email;	
	public String token;
	public int accuracy = 0;
	public String deviceid;
	
	public String imei;
	public double real_lat;
	public double real_lng;
	
	public static String CreateCancelMessage() {
		return "{ \"type\": 2}";
	}

	public static String CreateAcceptMessage() {
		return "{ \"type\": 3}";
	}

	public static String CreateRequestMessage() {
		String messageString = null;
		try {
			RequestMessage message = new RequestMessage();
			
			message.name = AppSettings.clientName;
			message.tel = AppSettings.phoneNumber;
			
			message.real_lat = AppSettings.latitude;
			message.real_lng = AppSettings.longitude;
			
			message.imei = AppSettings.imei;
			message.deviceid = AppSettings.deviceId;
						
			// address is an inner class, so it is created through the outer instance.
			message.address = message.new address();
			// E.g. street "Main" with number "5" gives "Main nr. 5"; a blank number gives just the
			// street.
			message.address.line1 = AppSettings.street + (AppSettings.streetNumber.trim().isEmpty() ? "" : " nr. " + AppSettings.streetNumber);
			message.address.desc = AppSettings.clientDetails + "; " + AppSettings.extraDetails;
			message.address.lat = AppSettings.latitude;
			message.address.lng = AppSettings.longitude;
			
			// the token is the MD5 of device id, timestamp and secret
			message.timestamp = AppSettings.currentTimeMillis();
			message.token = AppSettings.md5Hex(AppSettings.deviceId + String.valueOf(message.timestamp) + AppSettings.secret);

			Gson gson = new Gson();
			messageString = gson.toJson(message, RequestMessage.class);
						
			return messageString;
			
		} catch (Exception e) {
			// Any failure, such as a null streetNumber, makes the method return null.
			e.printStackTrace();
		}		
		return null;
	}

	public class address {
		public String line1;		
		public String desc;

		public double lat;		
		public double lng;	
	}
}
