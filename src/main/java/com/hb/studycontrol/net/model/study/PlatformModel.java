/*
 * Holds platform settings shared by its subclasses: two data-platform ids, an expiry time, two
 * domains, and account, product, project, unit and organisation ids. Getters supply defaults in
 * place of null, "" for the two data ids and "-1" for the other ids, and write that default back
 * into the field on first read. The two domain getters remove a fixed substring from the stored
 * value on each call without changing the field.
 */
package com.hb.studycontrol.net.model.study;

public class PlatformModel {
    // 数据安全平台项目id
    private String dataProjectId;
    // 数据安全平台项目id当前版本id
    private String dataPlatformVersionId;
    // 过期时间
    private int doorChainDomianExpireTime = 5;
    // 二维码域名
    private String generateCerPicDomain;
    // 视频播防盗链域名
    private String doorChainDomainVideo;
    // 账号id
    private String plmId;
    // 产品版本号id
    private String pvmId;
    // 单位项目配置Id
    private String prmId;
    // 分公司项目配置id
    private String subPrmId;
    // 单位id
    private String unitId;
    // 机构id
    private String orgId;

    /**
     * Defaults to "" rather than "-1", unlike the id getters further down.
     */
    public String getDataProjectId() {
        if (dataProjectId == null)
            dataProjectId = "";
        return dataProjectId;
    }

    public void setDataProjectId(String dataProjectId) {
        this.dataProjectId = dataProjectId;
    }

    public String getDataPlatformVersionId() {
        if (dataPlatformVersionId == null)
            dataPlatformVersionId = "";
        return dataPlatformVersionId;
    }

    public void setDataPlatformVersionId(String dataPlatformVersionId) {
        this.dataPlatformVersionId = dataPlatformVersionId;
    }

    /**
     * Starts at 5 unless set; no unit is fixed in this class.
     */
    public int getDoorChainDomianExpireTime() {
        return doorChainDomianExpireTime;
    }

    public void setDoorChainDomianExpireTime(int doorChainDomianExpireTime) {
        this.doorChainDomianExpireTime = doorChainDomianExpireTime;
    }

    /**
     * replace removes every occurrence, not only the first: "xcooperycooper" gives "xy". null and
     * "" are returned unchanged, and the field keeps the full text.
     */
    public String getGenerateCerPicDomain() {
        // 去除域名中的 cooper
        if (generateCerPicDomain != null && !generateCerPicDomain.equals("")) {
            return generateCerPicDomain.replace("cooper", "");
        }
        return generateCerPicDomain;
    }

    public void setGenerateCerPicDomain(String generateCerPicDomain) {
        this.generateCerPicDomain = generateCerPicDomain;
    }

    public String getDoorChainDomainVideo() {
        // 去除域名中的 https://
        if (doorChainDomainVideo != null && !doorChainDomainVideo.equals("")) {
            return doorChainDomainVideo.replace("https://", "");
        }
        return doorChainDomainVideo;
    }

    public void setDoorChainDomainVideo(String doorChainDomainVideo) {
        this.doorChainDomainVideo = doorChainDomainVideo;
    }

    /**
     * This and each id getter after it stores "-1" when the field is null, so after one read the
     * field itself is no longer null.
     */
    public String getPlmId() {
        if (plmId == null)
            plmId = "-1";
        return plmId;
    }

    public void setPlmId(String plmId) {
        this.plmId = plmId;
    }

    public String getPvmId() {
        if (pvmId == null)
            pvmId = "-1";
        return pvmId;
    }

    public void setPvmId(String pvmId) {
        this.pvmId = pvmId;
    }

    public String getPrmId() {
        if (prmId == null)
            prmId = "-1";
        return prmId;
    }

    public void setPrmId(String prmId) {
        this.prmId = prmId;
    }

    public String getSubPrmId() {
        if (subPrmId == null)
            subPrmId = "-1";
        return subPrmId;
    }

    public void setSubPrmId(String subPrmId) {
        this.subPrmId = subPrmId;
    }

    public String getUnitId() {
        if (unitId == null)
            unitId = "-1";
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getOrgId() {
        if (orgId == null)
            orgId = "-1";
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

}
