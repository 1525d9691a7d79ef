package com.huawei.playerinterface.parameter;

/**
 * Switches of the DMP licence file (DmpBase.getLicenseBool).
 */
public enum LicenseType {
    ROOT_CHECK("ROOT_CHECK");

    private final String value;

    LicenseType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
