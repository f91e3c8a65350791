// Stand-in for Gson's syntax error when reading (shrunk name ab).
package com.google.a;

public class ab extends RuntimeException {
	public ab(Throwable cause) {
		super(cause);
	}
}
