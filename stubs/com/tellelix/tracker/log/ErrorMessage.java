package com.tellelix.tracker.log;

/**
 * Stand-in for the tracker SDK's error kinds for self-reports.
 */
public class ErrorMessage {

    public static final int ERROR_NET_ERROR = 1;
    public static final int ERROR_NET_RESPONSE_ERROR = 2;
}
