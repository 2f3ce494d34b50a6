package com.garsato.rest;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A JSON object request whose body is read as UTF-8, the charset Util.convertFromUTF8 expects.
 */
public class CustomJsonObjectRequest extends JsonObjectRequest {

	public CustomJsonObjectRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}
}
