package com.example.tongxinyuan.net;

/**
 * Receives the answer of a JsonAsynTaskXml call on the main thread: the text of the response's
 * return element (the JSON), or null when the call failed.
 */
public interface WebServiceListenerXml {
	void onComplete(String result);
}
