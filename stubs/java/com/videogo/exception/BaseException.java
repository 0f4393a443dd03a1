/*
 * Stand-in for the Ezviz camera SDK's BaseException: the SDK is a device cloud that cannot be had
 * here, so this plain exception lets the app's code compile and run.
 */
package com.videogo.exception;

public class BaseException extends Exception {
	public BaseException(String message) {
		super(message);
	}
}
