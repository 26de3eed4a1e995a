package com.sothree.slidinguppanel.resources;

/**
 * Fixed view IDs from the generated R class.
 */
public final class ResourceIds {

    /**
     * Values come from the generated R class and may change between builds.
     */
    public static final int FIRST_RESOURCE_ID = R.id.dragview;
    public static final int SECOND_RESOURCE_ID = R.id.main;
}
