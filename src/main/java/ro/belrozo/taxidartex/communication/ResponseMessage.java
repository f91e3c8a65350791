/*
 * Describes the JSON replies from the server and converts them with Gson in both directions.
 * ParseFromMessage reads incoming socket text into this shape. ParseToString writes an order back
 * to JSON, so AppSettings can store it and later read it again with ParseFromMessage.
 */
package ro.belrozo.taxidartex.communication;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

public class ResponseMessage {
	/**
	 * A reply with no type field stays 3, since Gson builds the object through its no-arg
	 * constructor.
	 */
	public int type = 3;		// driver found
	
	public String address;
	public String message;
	public String company_tel;
	public String err_code;
	public long timestamp;
	
	public int trackable;
	public int order_id;
	
	public ResponseMessage.drivers[] drivers;		

	public static String ParseToString(ResponseMessage responseMessage) {
		String messageString = null;
		try {			
			Gson gson = new Gson();
			messageString = gson.toJson(responseMessage, ResponseMessage.class);
			return messageString;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messageString;
	}

	public static ResponseMessage ParseFromMessage(String textMessage) {
		ResponseMessage message = null;
		try {			
			Gson gson = new Gson();
            JsonReader reader = new JsonReader(new StringReader(textMessage));
            // Lenient reading accepts JSON that strict parsing rejects, such as unquoted names or
            // single-quoted strings.
            reader.setLenient(true);
			message = gson.fromJson(reader, ResponseMessage.class);
						
			return message;
			
        } catch (JsonIOException e) {
        	e.printStackTrace();
        } catch (JsonSyntaxException e) {
        	e.printStackTrace();
        }
		// Only JSON errors yield null here; a null argument makes the StringReader constructor
		// throw out of the method.
		return null;
	}
	
	public class drivers {
		public String driver_name;
		public String driver_id;		
		public int driver_uid;		
		public String tel;
		
		public String car_indicative;
		public String car_license;
		
		public int eta;
		public int company_id;
		public String company_name;
		public String company_logo;
		public String company_tel;
		
		public int merchant_id;
		public String profile_pic;		
		public double lat;
		public double lng;
		
		public int review_count;
		public double avg_rating;
		
		public ResponseMessage.reviews[] reviews;
	}
	
	public class reviews {
		public int date;
		public String comment;
		public int rating;		
	}
}
