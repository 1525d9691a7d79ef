package com.huawei.ott.sqm;

/**
 * The UI side of SQM reporting that SQMService.getSQMUIService hands to the host.
 */
public interface SQMUIService {
}
