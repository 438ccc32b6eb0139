/*
 * Defines a request: subclasses supply URL, form params and action key, parse the body into their
 * own result, and release it in clear.
 */
package com.bravalin.o.download;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class BaseElement{
    
    public abstract String getUrl();
    
    public abstract List<NameValuePair> generateParams();
    
    public abstract void parseResponse(String response);
    
    public abstract String getAction();
    
    public abstract void clear();
}
