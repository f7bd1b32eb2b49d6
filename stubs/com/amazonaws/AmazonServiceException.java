// Stand-in for com.amazonaws.AmazonServiceException (AWS SDK): an error answered by a service,
// here raised by the local DynamoDB/SNS stand-ins.
package com.amazonaws;

public class AmazonServiceException extends RuntimeException {

    private final String errorCode;

    public AmazonServiceException(String message, String errorCode) {
        // Only the error code is appended, where the SDK's message also names the service, status
        // code and request id.
        super(message + " (Error Code: " + errorCode + ")");
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
