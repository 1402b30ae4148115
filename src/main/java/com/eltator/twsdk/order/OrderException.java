/*
 * A checked exception that carries a numeric errorCode alongside the usual message and cause.
 * Codes raised in this code include 10000–10003 for checks inside the SDK, 40 and 401 for failed
 * order requests, and -1 and -2 for pay results.
 */
package com.eltator.twsdk.order;

public class OrderException extends Exception {
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * This constructor leaves the message null, so only the code identifies the failure.
     */
    public OrderException(int errorCode) {
        this.errorCode = errorCode;
    }

    public OrderException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public OrderException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public OrderException(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }
}
