/*
 * ActiveAndroid model for rows of table T_PLATFORM. Each field maps to the column named in its
 * @Column annotation. The getters and setters only read and write those fields, so loading and
 * storing rows is left to the inherited Model methods such as save.
 */
package com.hb.weex.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "T_PLATFORM")
public class DBPlatform extends Model {
	
	/**
	 * companyId is the only numeric column. Every other column holds a String and stays null until
	 * its setter is called.
	 */
	@Column(name = "companyId")
	private long companyId;
	
	@Column(name = "company")
	private String company;
	
	@Column(name = "plmId")
	private String plmId;
	
	@Column(name = "pvmId")
	private String pvmId;
	
	@Column(name = "prmId")
	private String prmId;
	
	@Column(name = "subPrmId")
	private String subPrmId;
	
	@Column(name = "unitId")
	private String unitId;
	
    @Column(name = "orgId")
    private String orgId;
    
	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPlmId() {
		return plmId;
	}

	public void setPlmId(String plmId) {
		this.plmId = plmId;
	}

	public String getPvmId() {
		return pvmId;
	}

	public void setPvmId(String pvmId) {
		this.pvmId = pvmId;
	}

	public String getPrmId() {
		return prmId;
	}

	public void setPrmId(String prmId) {
		this.prmId = prmId;
	}

	public String getSubPrmId() {
		return subPrmId;
	}

	public void setSubPrmId(String subPrmId) {
		this.subPrmId = subPrmId;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

}
