package com.jalnoza.doodlebasket2.enums;

/**
 * Where a popup is: closed, open, or swinging in or out.
 */
public enum StateMode {
    CLOSED, OPENED, ANIM_OPEN, ANIM_CLOSE
}
