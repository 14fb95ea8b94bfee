/*
 * Holds the logged-in user's profile, permission flags and job data, and derives a role from the
 * job name. Every field, including ids and flags, is kept as text, so callers compare or parse the
 * values themselves. getUserRole is the only method with logic; the rest are plain accessors.
 */
package com.teltario.shop.bean;

import java.io.Serializable;

/**
 * Serializable, so a whole instance can be written out by Java serialization, for example into an
 * Intent extra or a file.
 */
public class UserLocal implements Serializable {
    private String avatar;//用户头像url
    private String id;//用户ID
    private String code;//asus系统识别码
    private String canSendNotice;//是否有权限发布公告标志
    private String canViewShopResults;//是否有权限查看业务详情
    private String email;//用户邮箱
    private String isAsus;//是否为ASUS员工标志
    private String logicValid;//用户逻辑有效标识
    private String sysValid;//用户在ASUS系统有效标识
    private String tel;//用户电话
    private String userCname;//用户中文名
    private String userEname;//用户英文名
    private String showProvince;//是否限制省份
    private String isPlateForm;//用户岗位是否授权

    /**
     * Like isPlateForm and isAsus, this flag is held as text and is not interpreted in this class.
     */
    private String isProduct;
    private String parentJobId;//上级岗位ID
    private String isValid;//岗位维护信息有效标识
    /**
     * Held as a string here, whereas NodeJobPosition keeps legwork as an int, so moving data
     * between them needs a parse.
     */
    private String legWork;//岗位层级类型
    private String jobName;//岗位名称
    private String productLineId;//产品线主键ID


    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCanSendNotice() {
        return canSendNotice;
    }

    public void setCanSendNotice(String canSendNotice) {
        this.canSendNotice = canSendNotice;
    }

    public String getCanViewShopResults() {
        return canViewShopResults;
    }

    public void setCanViewShopResults(String canViewShopResults) {
        this.canViewShopResults = canViewShopResults;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIsAsus() {
        return isAsus;
    }

    public void setIsAsus(String isAsus) {
        this.isAsus = isAsus;
    }

    public String getLogicValid() {
        return logicValid;
    }

    public void setLogicValid(String logicValid) {
        this.logicValid = logicValid;
    }

    public String getSysValid() {
        return sysValid;
    }

    public void setSysValid(String sysValid) {
        this.sysValid = sysValid;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getUserCname() {
        return userCname;
    }

    public void setUserCname(String userCname) {
        this.userCname = userCname;
    }

    public String getUserEname() {
        return userEname;
    }

    public void setUserEname(String userEname) {
        this.userEname = userEname;
    }

    public String getShowProvince() {
        return showProvince;
    }

    public void setShowProvince(String showProvince) {
        this.showProvince = showProvince;
    }

    public String getIsPlateForm() {
        return isPlateForm;
    }

    public void setIsPlateForm(String isPlateForm) {
        this.isPlateForm = isPlateForm;
    }

    public String getParentJobId() {
        return parentJobId;
    }

    public void setParentJobId(String parentJobId) {
        this.parentJobId = parentJobId;
    }

    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public String getLegWork() {
        return legWork;
    }

    public void setLegWork(String legWork) {
        this.legWork = legWork;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getProductLineId() {
        return productLineId;
    }

    public void setProductLineId(String productLineId) {
        this.productLineId = productLineId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIsProduct() {
        return isProduct;
    }

    public void setIsProduct(String isProduct) {
        this.isProduct = isProduct;
    }

    /**
     * Maps jobName to a role by exact, case-sensitive text match. "CM / AM" gives CM_OR_AM, but
     * "cm / am", or "CM/AM" without the spaces, falls to NO_ROLE, as does any name that is not
     * listed.
     */
    public UserRole getUserRole() {
        UserRole role = UserRole.NO_ROLE;
        // Needed because a switch on a null String throws NullPointerException.
        if (jobName == null) {
            return role;
        }

        // There is no default branch, so role keeps its NO_ROLE start value when no case matches.
        switch (jobName) {
            case "BDM":
                role = UserRole.BDM;
                break;
            case "CM / AM":
                role = UserRole.CM_OR_AM;
                break;
            case "Disti MGR":
                role = UserRole.DISTI_MGR;
                break;
            case "Disti Sales":
                role = UserRole.DISTI_SALES;
                break;
            case "Manager":
                role = UserRole.MANAGER;
                break;
            case "CPM / Back Office":
                role = UserRole.CPM_OR_BACK_OFFICE;
                break;
        }

        return role;
    }


    /**
     * Declaration order fixes the ordinals 0 to 6 shown in the comments, so inserting or
     * reordering constants shifts ordinal() values while name-based lookups stay the same.
     */
    public enum UserRole {
        NO_ROLE,        //0.无角色
        BDM,            //1.BDM
        CM_OR_AM,       //2.CM / AM
        DISTI_MGR,      //3.Disti MGR
        DISTI_SALES,    //4.Disti Sales
        MANAGER,        //5.Manager
        CPM_OR_BACK_OFFICE//6.CPM / BackOffice
        ;
    }
}
