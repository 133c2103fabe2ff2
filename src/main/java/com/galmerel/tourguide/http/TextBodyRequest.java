/*
 * Volley POST request that sends a caller-supplied string as its UTF-8 body and decodes the whole
 * response as UTF-8 text. Volley calls getBody when it sends the request and parseNetworkResponse
 * once the bytes arrive. It then calls deliverResponse, which passes the text on through
 * deliverText to the single listener given in the constructor.
 */
package com.galmerel.tourguide.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

public class TextBodyRequest extends Request<String> {

	private final Response.Listener<String> listener;
	private String body;

	public TextBodyRequest(String url, String body, Response.ErrorListener errorListener, Response.Listener<String> listener) {
		super(Method.POST, url, errorListener);
		this.listener = listener;
		this.body = body;
	}

	protected void deliverText(String text) {
		// With a null listener the decoded text is simply dropped.
		if (listener != null) {
			listener.onResponse(text);
		}
	}

	@Override
	protected void deliverResponse(String stringResponse) {
		deliverText(stringResponse);
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// A null or empty body leaves temp null, so the request falls back to super.getBody()
		// instead of sending zero bytes.
		byte[] temp = null;
		try {
			if (body != null && body.length() > 0) {
				temp = body.getBytes("utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return temp == null ? super.getBody() : temp;
	};

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, "utf-8");
		} catch (Exception e) {
			// A decoding failure still yields a success response, but with null text, so listeners
			// must accept null.
			parsed = null;
			e.printStackTrace();
		}
		return Response.success(parsed, getCacheEntry());
	}
}
