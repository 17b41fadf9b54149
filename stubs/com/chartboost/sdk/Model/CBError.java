// Stand-in for the Chartboost SDK, an ad service that can't be had here: plain, computed from its input.
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError { SESSION_NOT_STARTED }
}
