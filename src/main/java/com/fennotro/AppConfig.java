package com.fennotro;

import com.fennotro.data.ApiEndpoints;

/**
 * App-wide settings: the key that AppUtils encrypts request and reply fields with (the server
 * holds the same key), the token that multipart uploads carry, and the policy pages' addresses.
 */
public class AppConfig {
    public static String secretKey = System.getProperty("pay1.secret.key", "f3nn0tr0-k3y-16b");
    public static String securityToken = System.getProperty("pay1.security.token", "stand-in-token");
    public static String FILE_BASE_URL = ApiEndpoints.BASE_URL + "files/";
    public static String imageBaseUrl = ApiEndpoints.BASE_URL + "images/";
    public static String profileImagePath = ApiEndpoints.BASE_URL + "images/";
    public static String PRIVACY_POLICY_URL = ApiEndpoints.BASE_URL + "pages/privacy";
    public static String TERMS_AND_CONDITIONS_URL = ApiEndpoints.BASE_URL + "pages/terms";
    public static String termsAndConditionsUrl = TERMS_AND_CONDITIONS_URL;
    public static String REFUND_POLICY_URL = ApiEndpoints.BASE_URL + "pages/refund";
}
