package ro.belrozo.taxidartex.communication;

import com.google.a.ab;
import com.google.a.d.a;
import com.google.a.j;
import com.google.a.v;

import java.io.StringReader;

public class ResponseMessage {
	public int type = 3;		// driver found
	
	public String address;
	public String message;
	public String company_tel;
	public String err_code;
	public long timestamp;
	
	public int trackable;
	public int order_id;
	
	public ResponseMessage.drivers[] drivers;		

	public static String ParseToString(ResponseMessage xiResponseMessage) {
		String messageString = null;
		try {			
			j gson = new j();
			messageString = gson.a(xiResponseMessage, ResponseMessage.class);
			return messageString;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messageString;
	}

	public static ResponseMessage ParseFromMessage(String textMessage) {
		ResponseMessage message = null;
		try {			
			j gson = new j();
            a reader = new a(new StringReader(textMessage));
            reader.a(true);
			message = (ResponseMessage) gson.a(reader, ResponseMessage.class);
						
			return message;
			
        } catch (v e) {
        	e.printStackTrace();
        } catch (ab e) {
        	e.printStackTrace();
        }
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
