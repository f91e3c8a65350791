/*
 * Orders ResponseMessage objects by timestamp, newest first.
 */
package ro.belrozo.taxidartex.helpers;

import java.util.Comparator;

import ro.belrozo.taxidartex.communication.ResponseMessage;

public final class OrderTimeComparator implements Comparator {
		
	@Override
	public final int compare(Object obj1, Object obj2) {
		ResponseMessage message1 = (ResponseMessage)obj1;
		ResponseMessage message2 = (ResponseMessage)obj2;
		// Returns -1 when the first is newer, 1 when it is older and 0 when they are equal; e.g.
		// 200 against 100 gives -1, so 200 sorts ahead.
		int nRet = -1;
		if((message1.timestamp - message2.timestamp) < 0) {
			nRet = 1;	
		}		
		if(message1.timestamp == message2.timestamp) {
			nRet = 0;
		}
		return nRet;
	}
}
