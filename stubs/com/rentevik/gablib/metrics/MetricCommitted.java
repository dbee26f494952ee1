/*
 * Plain stand-in for the maker's metrics server (a server that is not rebuilt here): it sends
 * nothing.
 */
package com.rentevik.gablib.metrics;

public class MetricCommitted {

    private static MetricCommitted _instance;

    public static MetricCommitted getInstance() {
        if (_instance == null) {
            _instance = new MetricCommitted();
        }
        return _instance;
    }
}
