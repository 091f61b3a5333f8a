// Stand-in for IronSource's error type; the stand-in never fails, so it is never made.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
