/*
 * Exposes one fixed Base64 key string as a public constant, in the text form that the key parsers
 * of RsaUtil decode.
 */
package com.rendanix.global.utils.crypto;

public class RsaConfig {
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC6xApOdZdUsfFVhK8rviYpGgMhsf5h+f8FgqCdMeIeUjDQRFSo32zLY8pB/an+wRD9PyuHica/uYV4ZufZ/G7R+53/1/D0zrBQf14ytceP8zd/GQv2eBz6Q2IkUzTN1ylTucRipZ61adtazM6lxVSsAxLyEsmfW0jUf/60L83oXwIDAQAB";
}
