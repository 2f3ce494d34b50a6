package com.garsato.rest;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;

/**
 * A GET request for a JSON array whose body is read as UTF-8, the charset Util.convertFromUTF8
 * expects.
 */
public class CustomJsonArrayRequest extends JsonArrayRequest {

	public CustomJsonArrayRequest(String url, Response.Listener<JSONArray> listener,
			Response.ErrorListener errorListener) {
		super(url, listener, errorListener);
	}
}
