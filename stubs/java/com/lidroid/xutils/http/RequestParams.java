// Stand-in for xUtils 2's RequestParams (outside code no registry serves): created by callers, never filled.
package com.lidroid.xutils.http;

public class RequestParams {
}
