// Stand-in for com.amazonaws.regions.Region (AWS SDK): the per-service endpoint tables that
// TorneRixUtils.updateRegion writes into.
package com.amazonaws.regions;

import java.util.HashMap;
import java.util.Map;

public class Region {

    public final Map<String, String> serviceEndpoints = new HashMap<>();
    public final Map<String, Boolean> httpSupport = new HashMap<>();
    public final Map<String, Boolean> httpsSupport = new HashMap<>();
}
