/*
 * Shows the stored orders, held as ResponseMessage objects, in rows of the orders_list_row layout.
 * Each row holds the date, the address, the first driver's car indicative and ETA, and the
 * driver's name and car licence. Rows are display-only.
 */
package ro.belrozo.taxidartex.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ro.belrozo.taxidartex.R;
import ro.belrozo.taxidartex.communication.ResponseMessage;

public final class OrdersListAdapter extends ArrayAdapter {
	
	private ArrayList items;
	private Context context;
		
	public OrdersListAdapter(Context context, ArrayList items) {
		super(context, R.layout.orders_list_row, items);
		this.items = items;
		this.context = context;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {	
		View vi=convertView;		
		// A recycled row is reused, and only a new row is inflated.
		if(convertView==null) {		
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
		    vi = inflater.inflate(R.layout.orders_list_row, null);
		}		
		
		   // Reads from the list given to the constructor, the same one the ArrayAdapter holds.
		   ResponseMessage responseMessage = (ResponseMessage) items.get(position);
			if(responseMessage!=null) {
				TextView textViewOrderDate = (TextView)vi.findViewById(R.id.textViewOrderDate);
				TextView textViewOrderAddress = (TextView)vi.findViewById(R.id.textViewOrderAddress);
				TextView textViewCarId = (TextView)vi.findViewById(R.id.textViewCarId);
				TextView textViewDriverName = (TextView)vi.findViewById(R.id.textViewDriverName);
				if(textViewOrderDate!=null) {
					Date date = new Date(responseMessage.timestamp);
					// Millisecond timestamps print in the device's default time zone as
					// day.month.year hours:minutes, followed by a space.
					SimpleDateFormat formatter = new SimpleDateFormat( "dd.MM.yyyy HH:mm ", Locale.US);
					textViewOrderDate.setText(formatter.format(date));					
				}		
				if(textViewOrderAddress!=null) {
					textViewOrderAddress.setText(responseMessage.address);
				}		
				if(textViewCarId!=null) {
					// Produces text such as "Indicativ 12 (5 min)".
					textViewCarId.setText("Indicativ " + responseMessage.drivers[0].car_indicative + " (" + responseMessage.drivers[0].eta + " min)");
				}
				if(textViewDriverName!=null) {
					textViewDriverName.setText(responseMessage.drivers[0].driver_name + " (" + responseMessage.drivers[0].car_license + ")");				
				}				
			}		

		return vi;		
	}
	
	@Override
	public final boolean isEnabled(int position) {
		// Every row reports itself disabled, so list rows do not respond to clicks.
		return false;
	}
}
