package com.sothree.slidinguppanel.resources;

/**
 * View IDs from the generated R class.
 */
public final class ResourceIds {

    /**
     * Values come from the generated R class and may change between builds.
     */
    public static final int DRAG_VIEW_ID = R.id.dragview;
    public static final int MAIN_VIEW_ID = R.id.main;
}
