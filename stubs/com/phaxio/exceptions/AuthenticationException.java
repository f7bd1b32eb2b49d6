// Stand-in for com.phaxio.exceptions.AuthenticationException of the Phaxio Java client:
// thrown when the service answers 401 (key or secret refused).
package com.phaxio.exceptions;

public class AuthenticationException extends RuntimeException {
    public AuthenticationException(String message) {
        super(message);
    }
}
