// Stand-in for the place picker library (its map can't run here): the intent keys that
// ProfileActivity puts, and ADDRESS_INTENT for the picked place.
package com.norrario.PlacePickerLib;

public class PlacesConstants {

    public static final String ADDRESS_REQUIRED_INTENT = "ADDRESS_REQUIRED_INTENT";
    public static final String SHOW_LAT_LONG_INTENT = "SHOW_LAT_LONG_INTENT";
    public static final String INITIAL_LATITUDE_INTENT = "INITIAL_LATITUDE_INTENT";
    public static final String INITIAL_LONGITUDE_INTENT = "INITIAL_LONGITUDE_INTENT";
    public static final String INITIAL_ZOOM_INTENT = "INITIAL_ZOOM_INTENT";
    public static final String HIDE_MARKER_SHADOW_INTENT = "HIDE_MARKER_SHADOW_INTENT";
    public static final String MARKER_DRAWABLE_RES_INTENT = "MARKER_DRAWABLE_RES_INTENT";
    public static final String MARKER_COLOR_RES_INTENT = "MARKER_COLOR_RES_INTENT";
    public static final String FAB_COLOR_RES_INTENT = "FAB_COLOR_RES_INTENT";
    public static final String PRIMARY_TEXT_COLOR_RES_INTENT = "PRIMARY_TEXT_COLOR_RES_INTENT";
    public static final String SECONDARY_TEXT_COLOR_RES_INTENT = "SECONDARY_TEXT_COLOR_RES_INTENT";
    public static final String MAP_TYPE_INTENT = "MAP_TYPE_INTENT";
    public static final String ONLY_COORDINATES_INTENT = "ONLY_COORDINATES_INTENT";
    public static final String DISABLE_BOTTOM_SHEET_ANIMATION_INTENT = "DISABLE_BOTTOM_SHEET_ANIMATION_INTENT";
    public static final String ADDRESS_INTENT = "ADDRESS_INTENT";
}
