/*
 * Describes a company record with an id, display fields and several codes. Equality is by company
 * id. The domain getter reads the current server domain from MyEngine rather than any value set
 * earlier.
 */
package com.hb.weex.net.model.user;

import com.hb.weex.MyEngine;

import java.io.Serializable;

public class CompanyModel implements Serializable {
    private String companyId;
    private String companyName;
    private String companyDomain;
    private String companyLogoUrl;
    private String listingState;
    private String securityCode;
    private String securityShort;
    private String acceptanceCode;        //承接商code

    public String getCompanyId() {
        // A null id becomes "" and is kept, which also lets equals call equals on it without a
        // null check.
        if (companyId == null) {
            companyId = "";
        }
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyLogoUrl() {
        return companyLogoUrl;
    }

    public void setCompanyLogoUrl(String companyLogoUrl) {
        this.companyLogoUrl = companyLogoUrl;
    }

    public String getListingState() {
        return listingState;
    }

    public void setListingState(String listingState) {
        this.listingState = listingState;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getSecurityShort() {
        return securityShort;
    }

    public void setSecurityShort(String securityShort) {
        this.securityShort = securityShort;
    }

    public String getAcceptanceCode() {
        return acceptanceCode;
    }

    public void setAcceptanceCode(String acceptanceCode) {
        this.acceptanceCode = acceptanceCode;
    }

    public String getCompanyDomain() {
        // The field is overwritten on every call, so a value passed to setCompanyDomain is
        // replaced the next time the domain is read.
        companyDomain = MyEngine.getServerDomain();
        return companyDomain;
    }

    public void setCompanyDomain(String companyDomain) {
        this.companyDomain = companyDomain;
    }

    @Override
    public boolean equals(Object obj) {
        // Two instances match when their ids are equal after the null-to-"" conversion, so two
        // models with unset ids compare equal. Any other argument, including null, falls to
        // Object.equals, which is identity and so gives false.
        if(obj instanceof CompanyModel){
            CompanyModel companyModel = (CompanyModel) obj;
            return getCompanyId().equals(companyModel.getCompanyId());
        }else{
            return super.equals(obj);
        }
    }
}
