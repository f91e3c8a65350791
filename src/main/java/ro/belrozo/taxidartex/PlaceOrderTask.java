/*
 * Runs one order exchange on a background thread: it opens a SocketConnection, sends the
 * activity's prepared request and blocks while the server replies. Each reply travels through
 * PlaceOrderMessageListener and publishMessage into onProgressUpdate on the UI thread. There it is
 * parsed into the activity's pendingResponse and acted on. The task shares its state with
 * PlaceOrderActivity through that activity's fields: connection, requestMessage, lastText,
 * pendingResponse, waitingForResponse and retryCount.
 */
package ro.belrozo.taxidartex;

import android.os.AsyncTask;

import ro.belrozo.taxidartex.communication.ResponseMessage;
import ro.belrozo.taxidartex.communication.SocketConnection;

public final class PlaceOrderTask extends AsyncTask {
	final PlaceOrderActivity activity;

	public PlaceOrderTask(PlaceOrderActivity placeOrderActivity) {
		this.activity = placeOrderActivity;
	}
	
	private SocketConnection sendOrderMessage() {
	
		 
		try {
			// The connection is stored on the activity before connecting, so the activity can
			// reach it while this thread stays blocked below.
			activity.connection = new SocketConnection(new PlaceOrderMessageListener(this));
			activity.connection.run();		
								
			//sends the message to the server; an order that is not sent returns null
			if(!activity.connection.sendMessage(activity.requestMessage))
				return null;
       	
        	activity.connection.doWaitMessage();   // wait while socket is connected and messages are received;
			// A non-null result means the message was sent, whether or not any reply came.
			return activity.connection;
		} catch (Exception e) {
			e.printStackTrace();
		}                                                            		
			
		return null;
	}

	// lets the socket listener hand received messages to the UI thread
	void publishMessage(String message) {
		// The String[] is passed as the varargs array itself, so the cast to String[] in
		// onProgressUpdate holds.
		publishProgress(new String[]{message});
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return sendOrderMessage();
	}
	// tells the user at once that the order did not reach the server, unless the search has ended
	@Override
	protected final void onPostExecute(Object result) {
		if(result == null && activity.waitingForResponse)
			PlaceOrderActivity.showOrderError(activity, "Comanda nu a putut fi trimisă.");
	}
	@Override
	protected final void onProgressUpdate(Object... values) {
		String[] sValues = (String[]) values; 
		 
	    super.onProgressUpdate(sValues);
	    
		if(sValues!=null && sValues.length>0)
	    try {
	    	activity.lastText = sValues[0];
	    	
	    	if(activity.lastText!=null && activity.lastText.length()>0) {
	    		activity.pendingResponse = ResponseMessage.ParseFromMessage(activity.lastText);
	    		
	    		// While the static orderCancelled flag is set, replies are parsed but otherwise
	    		// ignored; reply types other than 2 and 3 are always ignored.
	    		if(!PlaceOrderActivity.orderCancelled) {
	    		switch(activity.pendingResponse.type) {
	    			case 2:		// cancel message
	    				activity.waitingForResponse = false;	    				
	    				PlaceOrderActivity.showServerMessage(activity, activity.pendingResponse.message);
	    				activity.showOrderInProgress();
	    				break;
	    			case 3: 	// driver found message
	    				activity.waitingForResponse = false;	    				
	    				if(activity.pendingResponse.drivers!=null && activity.pendingResponse.drivers.length>0) {		    					
	    					PlaceOrderActivity.showDriverFound(activity, activity.pendingResponse);
	    					activity.retryCount = activity.pendingResponse.drivers[0].eta;
	    				} else {
	    					PlaceOrderActivity.showOrderError(activity, "Probleme tehnice la primirea răspunsului.");
	    				}
	    				break;		    				
	    		
	    		}
	    		}
	    	}
	    	
		} catch (Exception e) {				
			e.printStackTrace();
		}
	}
}
