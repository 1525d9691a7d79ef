package com.huawei.dmpbase;

/**
 * A monitor object for synchronized blocks.
 */
public class DmpLock {
}
