/*
 * Wraps the list of companies returned by the server.
 */
package com.hb.weex.net.model.account;

import com.hb.weex.net.model.user.CompanyModel;

import java.util.ArrayList;
import java.util.List;

public class GetCompanyListResultData {
    private List<CompanyModel> companyList;

    public List<CompanyModel> getCompanyList() {
        // A missing list yields a new empty list that is not stored, so items added to it are
        // lost.
        if (companyList == null) {
            return new ArrayList<>();
        }
        return companyList;
    }

    public void setCompanyList(List<CompanyModel> companyList) {
        this.companyList = companyList;
    }
}
