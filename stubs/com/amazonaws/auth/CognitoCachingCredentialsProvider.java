// Stand-in for com.amazonaws.auth.CognitoCachingCredentialsProvider (AWS Android SDK). No Cognito
// here: it only keeps the identity pool id and region; the local stand-in services check no key.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {

    public final Context context;
    public final String identityPoolId;
    public final Regions region;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.context = context;
        this.identityPoolId = identityPoolId;
        this.region = region;
    }
}
