// Stand-in for MagicFilterType (com.seu.magicfilter.utils), the camera filter kinds bundled with
// the yasea streaming library (not served). This stand-in draws no filters: only NONE.
package com.seu.magicfilter.utils;

public enum MagicFilterType {
    NONE
}
