package com.fendetro.zs119.chongqing;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;

/**
 * loopj 1.4.4 keeps a reply's handler only through a WeakReference (ResponderHandler): while the test's main looper is
 * paused, a garbage collection can drop the reply before it is handled. This holds it strongly (robolectric.properties).
 */
@Implements(className = "com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler", isInAndroidSdk = false)
public class ShadowResponderHandler {
	/**
	 * Held strongly so the handler cannot be collected while replies wait on a paused looper.
	 */
	private AsyncHttpResponseHandler responder;

	@Implementation
	protected void __constructor__(AsyncHttpResponseHandler service) {
		// Takes the place of the constructor and keeps its argument.
		responder = service;
	}

	@Implementation
	protected void handleMessage(Message msg) throws Exception {
		// getDeclaredMethod with setAccessible reaches the method whatever its access.
		Method handle = AsyncHttpResponseHandler.class.getDeclaredMethod("handleMessage", Message.class);
		handle.setAccessible(true);
		// An exception thrown by the handler comes out wrapped in InvocationTargetException.
		handle.invoke(responder, msg);
	}
}
