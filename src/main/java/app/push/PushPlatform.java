package app.push;

/**
 * Push notification platforms.
 */
public enum PushPlatform {
    /**
     * Only APNS, APNS_SANDBOX, ADM and GCM appear in SnsPushClient.supportedPlatforms.
     */
    APNS, APNS_SANDBOX, ADM, GCM, BAIDU, WNS, MPNS, HCM;
}
