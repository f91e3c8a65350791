/*
 * Turns a coordinate into a street label off the UI thread. doInBackground takes the activity's
 * current location, or the map center when there is none, and requests a geocoding JSON response
 * over HTTP. It scans address_components for a route, sublocality and street_number, stores the
 * parts in AppSettings and returns a label. onPostExecute then runs on the UI thread, writes the
 * label into the activity's streetText and enables saveButton. A new task is made for every
 * lookup.
 */
package ro.belrozo.taxidartex;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.json.JSONArray;
import org.json.JSONObject;

import ro.belrozo.taxidartex.helpers.AppSettings;

public final class ReverseGeocodeTask extends AsyncTask
{
	private final SetAddressActivity activity;
	
	public ReverseGeocodeTask(SetAddressActivity setAddressActivity)
	{
		this.activity = setAddressActivity;
	}

	/**
	 * Holds the label across loop passes; once set, it ends the component loop and is returned.
	 */
	String address = null;
	
	// Looks up the street (or sublocality) and street number for the current location or the map center.
	private String reverseGeocode()
	{
		double latitude;
		double longitude;
		// A location set by the activity wins; after a map drag its coordinates already hold the
		// map center.
		if(activity.currentLocation != null)
		{
			latitude = activity.currentLocation.getLatitude();
			longitude = activity.currentLocation.getLongitude();
		}
		else
		{
			latitude = activity.getMapCenter().latitude;
			longitude = activity.getMapCenter().longitude;
		}
		
		AndroidHttpClient client = AndroidHttpClient.newInstance(SetAddressActivity.class.getName());			
		// Doubles format through %s as their plain decimal form, for example 44.43 and 26.1; the
		// response language is fixed to French.
		String url = String.format("http://%s/maps/api/geocode/json?latlng=%s,%s&sensor=false&language=fr", AppSettings.geocodeHost, latitude, longitude);
		
		try
		{
			HttpGet get = new HttpGet(url);
			String response = client.execute(get, new BasicResponseHandler());
			JSONObject json = new JSONObject(response);
			JSONArray results = (JSONArray)json.get("results");
			JSONObject result;
			JSONArray components;
			JSONObject component;
			JSONArray types;
			for(int i = 0; i < results.length(); i++)
			{
				result = results.getJSONObject(i);
				if(result.has("address_components"))
				{
					components = result.getJSONArray("address_components");
					String street = null;
					String sublocality = null;
					String streetNumber = null;
					// Components are read in order, and the task returns as soon as a label
					// exists. Example: street_number "12" followed by route "Main" gives "Main
					// 12". If the route comes first, the label is "Main" with no number, and
					// AppSettings.streetNumber is cleared.
					for(int j = 0; j < components.length() && address == null; j++)
					{
						component = components.getJSONObject(j);
						if(result.has("types"))
						{
							types = component.getJSONArray("types");
							for(int k = 0; k < types.length(); k++)
							{
								if("route".equals(types.getString(k)))
								{
									if(component.has("long_name"))
									{
										street = component.getString("long_name");
									}
									else if(component.has("short_name"))
									{
										street = component.getString("short_name");
									}
								}
								if("sublocality".equals(types.getString(k)))
								{
									if(component.has("long_name"))
									{
										sublocality = component.getString("long_name");
									}
									else if(component.has("short_name"))
									{
										sublocality  = component.getString("short_name");
									}
								}
								if("street_number".equals(types.getString(k)))
								{
									if(component.has("long_name"))
									{
										streetNumber = component.getString("long_name");
									}
									else if(component.has("short_name"))
									{
										streetNumber = component.getString("short_name");
									}
								}
	
								// A route name is preferred over a sublocality when both have been
								// seen.
								if(street != null)
								{
									address = street;
								}
								else if(sublocality != null)
								{
									address = sublocality;
								}

								// AppSettings.street keeps the bare name while the returned label
								// gets the number appended.
								if(address != null && streetNumber != null)
								{
									AppSettings.street = address;
									AppSettings.streetNumber = streetNumber;
									address = String.format("%s %s", address, streetNumber);
								}
								else if(address != null)
								{
									AppSettings.street = address;
									AppSettings.streetNumber = null;
								}
							}
						}

						if(address != null)
						{
							return address;
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			activity.showErrorDialog(ex.getMessage());
		}
		finally
		{
			// The client is closed on every path, including the early return inside the loop.
			client.close();
		}
		
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		return reverseGeocode();
	}

	/**
	 * Runs on the UI thread with the result of doInBackground, so it may touch the activity's
	 * views.
	 */
	@Override
	protected final void onPostExecute(Object address)
	{
		super.onPostExecute(address);
		try
		{
			if(address != null)
			{
				String result = address.toString();
				activity.saveButton.setEnabled(true);
				activity.streetText.setText(result);
			}
			else
			{
				// With no label the save button keeps its current state and the street shows a
				// dash.
				activity.streetText.setText("-");
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			activity.showErrorDialog(ex.getMessage());
		}
	}
}
