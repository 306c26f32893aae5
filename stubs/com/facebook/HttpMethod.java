// Stand-in for the Facebook SDK's HttpMethod (a sign-in service and its Graph server).
package com.facebook;

public enum HttpMethod
{
	GET,
}
