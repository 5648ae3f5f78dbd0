// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: a request's headers,
// query string and body (a set entity, form fields, or multipart when a file is added).
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    public final Map<String, String> headers = new LinkedHashMap<String, String>();
    public final Map<String, String> queryParams = new LinkedHashMap<String, String>();
    public final Map<String, Object> bodyParams = new LinkedHashMap<String, Object>();
    public HttpEntity bodyEntity;

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.put(name, value);
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public void addBodyParameter(String name, java.io.File file) {
        bodyParams.put(name, file);
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }
}
