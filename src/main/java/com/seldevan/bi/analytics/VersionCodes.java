/*
 * Dotted version strings, six parts each, differing only in the fifth part.
 */
package com.seldevan.bi.analytics;

public interface VersionCodes {
    String VERSION_275 = "3.0.0.0.275.0";
    String VERSION_276 = "3.0.0.0.276.0";
    String VERSION_277 = "3.0.0.0.277.0";
    String VERSION_278 = "3.0.0.0.278.0";
}
