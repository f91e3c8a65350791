// Stand-in for Gson's JsonReader under its shrunk name (d.a): hands on to com.google.gson.stream.JsonReader.
package com.google.a.d;

import com.google.gson.stream.JsonReader;

import java.io.Reader;

public class a extends JsonReader {
	public a(Reader in) {
		super(in);
	}

	// lenient
	@SuppressWarnings("deprecation")
	public final void a(boolean lenient) {
		setLenient(lenient);
	}
}
