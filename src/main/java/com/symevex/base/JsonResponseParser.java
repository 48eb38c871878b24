package com.symevex.base;

import com.google.gson.Gson;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * xUtils response parser for beans marked @HttpResponse(parser = JsonResponseParser.class): reads
 * the reply body as JSON into the requested type.
 */
public class JsonResponseParser implements ResponseParser<String> {
    private static final Gson gson = new Gson();

    @Override
    public void beforeRequest(UriRequest request) throws Throwable {
    }

    @Override
    public void afterRequest(UriRequest request) throws Throwable {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        return gson.fromJson(result, resultType);
    }
}
