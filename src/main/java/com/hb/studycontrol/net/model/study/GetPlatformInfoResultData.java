/*
 * Same fields, defaults and domain stripping as PlatformModel, under its own type name.
 */
package com.hb.studycontrol.net.model.study;

public class GetPlatformInfoResultData extends PlatformModel {

}
