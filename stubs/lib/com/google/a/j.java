// Stand-in for Gson under its shrunk name (j): hands on to com.google.gson.Gson.
package com.google.a;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public final class j {
	private final Gson gson = new Gson();

	// writes JSON
	public String a(Object source, Type type) {
		return gson.toJson(source, type);
	}

	// reads one value; what follows it in the reader is left alone
	public Object a(com.google.a.d.a reader, Type type) {
		try {
			return gson.fromJson(reader, type);
		} catch (JsonIOException e) {
			throw new v(e);
		} catch (JsonSyntaxException e) {
			throw new ab(e);
		}
	}
}
