// Stand-in for com.amazonaws.Response (AWS SDK): the unmarshalled answer of a service call,
// read by app.push.SnsPushClient through its field `response`.
package com.amazonaws;

public class Response {

    public final Object response;

    public Response(Object response) {
        this.response = response;
    }
}
