/*
 * A plain TCP client for the server, used in a fixed order. run() connects and sets connected, and
 * sendMessage() writes one NUL-terminated line. doWaitMessage() then blocks, reading chunks and
 * handing each to the OnMessageReceived listener until the server closes, an error occurs or mRun
 * is cleared. stopClient() clears mRun and closes the socket.
 */
package ro.belrozo.taxidartex.communication;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

import ro.belrozo.taxidartex.helpers.AppSettings;

public class SocketConnection {

	private String serverMessage;
	private String host = "";
	private int port;
	public Socket socket = null;

	private OnMessageReceived socketListener = null;

	public boolean mRun = false;
	
	public boolean connected = false;
	
	private PrintWriter out;
	private BufferedReader in;

	/**
	 * Constructor of the class. OnMessageReceived listens for the messages received from server
	 */
	public SocketConnection(OnMessageReceived listener) {
		
		socketListener = listener;
		// Host and port are read once here, so later changes to useLiveServer only affect new
		// connections.
		if(!AppSettings.useLiveServer) {
			host = AppSettings.devHost;
			port = AppSettings.devPort;			
		} else {
			host = AppSettings.liveHost;
			port = AppSettings.livePort;
		}
	}

	/**
	 * Method to send the messages from client to server
	 * @param message text to send; a NUL terminator is appended
	 * @return true if the message was written
	 */
	public boolean sendMessage(String message){
		
		boolean success = false;
		try {		
			message = message.concat("\0");
			// out stays null until run() succeeds, so sending before connecting returns false;
			// println also appends a line separator after the NUL.
			if (out != null && !out.checkError()) {
				out.println(message);			
				out.flush();
				success = true;
			}					
		} catch (Exception e) {  
			e.printStackTrace();
		}
		return success;
	}

	public void stopClient(){
		mRun = false;

		try {
			// Closing the socket makes a read blocked in doWaitMessage fail, which ends that loop.
			if(socket!=null && socket.isConnected() && !socket.isClosed()){
				  socket.shutdownOutput();
				  socket.shutdownInput();			  	
			      socket.close();
			}			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {		
		    Log.e("Socket", "Socket has been closed");
		}

	}

	public void doWaitMessage() {
		// Without a successful run() this returns at once and leaves the socket untouched.
		if (this.connected) {
			try {			
				//in this while the client listens for the messages sent by the server
				while (mRun) {
					
					char nextChar[] = new char[8192];
											
					// The chars from each read are delivered as one message, from 1 up to 8192; a
					// reply split across reads reaches the listener in pieces.
					int result = in.read(nextChar, 0, nextChar.length);

					// the server closed the connection
					if(result<0) {
						break;
					}
					 
					if(result>0) {
						serverMessage = String.copyValueOf(nextChar, 0, result);				    	
					}
					
					if (serverMessage != null && socketListener != null) {
						// notify the listener
						socketListener.messageReceived(serverMessage);
					}
					serverMessage = null;
				}				
			} catch (Exception e) {
				Log.e("Socket", "Socket error", e);
				this.connected = false;
			} finally {
				try {					
					// The socket is closed however the loop ends.
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
    public void run() {
        mRun = true;        
        try {
            //create a socket to make the connection with the server
            socket = new Socket(host, port);            

            // The writer flushes automatically on println.
            out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())),true);
            
            in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                        
            this.connected = true;
            
        } catch (Exception e) {
        	// A failed connect only clears connected; the exception is swallowed.
        	this.connected = false;
        }
    }   
	// Callback for the messages received from the server
	public interface OnMessageReceived {
		public void messageReceived(String message);
	}

}
