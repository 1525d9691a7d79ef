package com.huawei.ott.sqm;

/**
 * SQMService's SQMUIService.
 */
public class SQMUIServiceImpl implements SQMUIService {
}
