// Stand-in for Gson's I/O error when reading (shrunk name v).
package com.google.a;

public class v extends RuntimeException {
	public v(Throwable cause) {
		super(cause);
	}
}
