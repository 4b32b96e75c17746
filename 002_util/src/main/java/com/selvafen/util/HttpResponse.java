package com.selvafen.util;

import java.io.InputStream;

import org.apache.commons.httpclient.Header;

/**
 * Status code, body and headers of one HTTP call, plus an optional raw body stream.
 */
public class HttpResponse {

    private Integer httpStatusCode;
    private String responseBody;
    private Header headers[];
	private InputStream in;
    
    /**
     * Leaves the stream null, so getInputStream returns null for responses built here.
     */
    public HttpResponse(Integer statusCode, String body, Header headers[]) {
        this.httpStatusCode = statusCode;
        this.responseBody = body;
        this.headers = headers;
    }
    
    public HttpResponse(Integer statusCode, String body, Header headers[], InputStream in) {
        this.httpStatusCode = statusCode;
        this.responseBody = body;
        this.headers = headers;
        this.in=in;
    }
    
    public Integer getHttpStatusCode() {
        return this.httpStatusCode;
    }
    
    public String getResponseBody() {
        return this.responseBody;
    }
    
    public Header[] getHeaders() {
        return this.headers;
    }

    /**
     * Convenience method to return a specific header type. If an HTTP header is provided 
     * multiple times, only the first instance the header with the given name is returned.
     *
     * @param headerName Name of an HTTP header -- e.g. "Content-Length".
     * @return The header associated with the given name, or null if there is no such header.
     */
    public Header getHeader(String headerName) {
        // Throws NullPointerException if built with a null header array; names match
        // case-sensitively, so "content-length" misses "Content-Length".
        for (Header header : this.headers) {
            if (header.getName().equals(headerName)) {
                return header;
            }
        }
        
        return null;
    }
    
    public InputStream getInputStream(){
    	return this.in;
    }

}
