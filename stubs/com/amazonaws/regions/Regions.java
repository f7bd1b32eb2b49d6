// Stand-in for com.amazonaws.regions.Regions (AWS SDK): the region constant the app names.
package com.amazonaws.regions;

public enum Regions {
    /**
     * Only US_EAST_1 is defined here, where the SDK's enum lists every public region.
     */
    US_EAST_1("us-east-1");

    private final String name;

    Regions(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
