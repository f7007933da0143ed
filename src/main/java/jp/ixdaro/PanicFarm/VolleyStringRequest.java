/*
 * Volley request that sends a JSON string as the body and delivers the raw response body as a
 * String, decoded with the charset given in the response headers. Each request gets a 30-second
 * timeout with one retry.
 */
package jp.ixdaro.PanicFarm;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

public class VolleyStringRequest extends JsonRequest<String>
{
	public VolleyStringRequest(int method, String url, String jsonRequested, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, jsonRequested, listener, errorListener);
		
		// タイムアウト１回、30秒
		DefaultRetryPolicy policy = new DefaultRetryPolicy(30 * 1000, 1, 1);
		setRetryPolicy(policy);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) 
	{
		String res = "";

		try 
		{
			res = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} 
		catch (UnsupportedEncodingException e) 
		{
			// An unsupported charset becomes a ParseError, which goes to the error listener
			// instead of the success listener.
			return Response.error(new ParseError(e));
		}

		return Response.success(res, HttpHeaderParser.parseCacheHeaders(response));
	}
}
