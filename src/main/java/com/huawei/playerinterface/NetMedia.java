/*
 * Names three network media kinds, HLS, HSS and DASH, as enum constants.
 */
package com.huawei.playerinterface;

public enum NetMedia {
    HLS,

    HSS,

    DASH;
}
