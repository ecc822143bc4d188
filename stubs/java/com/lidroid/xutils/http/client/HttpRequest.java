// Stand-in for xUtils 2's HttpRequest (outside code no registry serves): only its method names.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * Only GET here; xUtils also has POST, PUT and others.
		 */
		GET
	}
}
