// Stand-in for the place picker library (its map can't run here): the map types that the picker
// is asked for. The stand-in draws no map.
package com.norrario.PlacePickerLib;

public enum MapType {
    NORMAL
}
