/*
 * Extends PlatformModel with a try-out flag, a user id and an original ability id.
 * getOriginalAbilityId stores and returns "-1" when the field is null, as PlatformModel's id
 * getters do; getUsrId has no default and can return null.
 */
package com.hb.studycontrol.net.model.study;

public class ParamExtendModel extends PlatformModel {
    // 是否试学
    private boolean test;
    // 用户id
    private String usrId;
    // 员工原能力要求
    private String originalAbilityId;

    public boolean getTest() {
        return test;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public String getUsrId() {
        return usrId;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    public String getOriginalAbilityId() {
        if(originalAbilityId == null)
            originalAbilityId = "-1";
        return originalAbilityId;
    }

    public void setOriginalAbilityId(String originalAbilityId) {
        this.originalAbilityId = originalAbilityId;
    }

}
