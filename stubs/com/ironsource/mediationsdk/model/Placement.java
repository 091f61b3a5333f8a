// Stand-in for IronSource's placement: the name of the placement a reward came from.
package com.ironsource.mediationsdk.model;

public class Placement {

    private final String mName;

    public Placement(String name) {
        mName = name;
    }
}
