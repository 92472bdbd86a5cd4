package plobalapps.android.baselib.network;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Receives the outcome of a request sent through {@link RequestBuilder}: subclasses implement
 * onSuccess(int, Header[], byte[]) and onFailure(int, Header[], byte[], Throwable).
 */
public abstract class ResponseHandler extends AsyncHttpResponseHandler {
}
