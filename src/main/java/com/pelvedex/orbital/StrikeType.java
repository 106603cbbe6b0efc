/*
 * Lists strike kinds; CINEMATIC_BOMBARDMENT is the only constant.
 */
package com.pelvedex.orbital;

public enum StrikeType {
    CINEMATIC_BOMBARDMENT
}
