// Stand-in for Play Billing's com.android.billingclient.api.AccountIdentifiers (the obfuscated ids of a purchase).
package com.android.billingclient.api;

public final class AccountIdentifiers {
    private final String obfuscatedAccountId;

    /**
     * Drops the profile id Play Billing keeps.
     */
    public AccountIdentifiers(String obfuscatedAccountId, String obfuscatedProfileId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }
}
