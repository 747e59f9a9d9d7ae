/*
 * Holds shared network constants: a request timeout in seconds and two mode flags.
 */
package com.rendanix.library.network.error;

/**
 * 常量
 *
 */

public interface NetworkConstants {
    int TIMEOUT_SECONDS = 12;
    int MODE_DEBUG = 1;
    int MODE_NORMAL = 0;


}
