package pl.dalvirix.caloricontrol.webservice.auth.response;

import com.google.api.client.util.Key;

/**
 * The activation server's answer: result 100 activated, 101 already activated, 102 invalid code.
 * A negative status tells that the server could not handle the request (-2: no such code).
 */
public class AuthResponse {

    @Key
    private int result;

    @Key
    private int status;

    public int getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }
}
