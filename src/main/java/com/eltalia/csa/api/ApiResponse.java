/*
 * Immutable pair of a status code and a text body that the request classes return; okResponse is
 * one shared instance holding 200 and "OK".
 */
package com.eltalia.csa.api;

public final class ApiResponse {

    private final int statusCode;
    private final String body;

    public ApiResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    public static final ApiResponse okResponse = new ApiResponse(200, "OK");
}
