/*
 * Serializable holder of the profile, token and acountId of the local account.
 */
package basic.common.model;

import java.io.Serializable;

/**
 * 本地账号信息，保存在文件 accountinfo_1 中
 */
public class AccountInfo implements Serializable {
    /**
     * Fixed at 1 so files written earlier still deserialize after compatible field changes;
     * changing it makes ObjectInputStream reject old files.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Starts as an empty CloudContact, so getContact is non-null unless setContact(null) is
     * called.
     */
    private CloudContact contact = new CloudContact();
    private String token;
    private String acountId;

    public CloudContact getContact() {
        return contact;
    }

    public void setContact(CloudContact contact) {
        this.contact = contact;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAcountId() {
        return acountId;
    }

    public void setAcountId(String acountId) {
        this.acountId = acountId;
    }
}
