// Stand-in for xUtils 2's HttpException (outside code no registry serves): a failed request.
package com.lidroid.xutils.exception;

/**
 * There is no exception code here, unlike xUtils's getExceptionCode.
 */
public class HttpException extends Exception {

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
