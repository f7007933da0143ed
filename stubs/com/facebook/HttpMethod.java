// Stand-in for the Facebook SDK's HTTP method of a Graph API request.
package com.facebook;

public enum HttpMethod {
    GET, POST
}
