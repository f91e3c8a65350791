/*
 * Forwards each chunk read by the socket loop on the task's background thread to
 * PlaceOrderTask.publishMessage, which hands it on to the UI thread.
 */
package ro.belrozo.taxidartex;

import ro.belrozo.taxidartex.communication.SocketConnection;

final class PlaceOrderMessageListener implements SocketConnection.OnMessageReceived {
	final PlaceOrderTask task;

	PlaceOrderMessageListener(PlaceOrderTask orderTask) {
		this.task = orderTask;
		
	}

	@Override
	public final  void messageReceived(String message) {
				
		task.publishMessage(message);			
         
    }
}
