/*
 * Serializable user profile; only id, name and logo have setters, so the other private fields
 * change only through serialization or reflection.
 */
package basic.common.model;

import java.io.Serializable;

/**
 * 用户资料
 */
public class CloudContact implements Serializable {
    /**
     * Fixed at 1 so a CloudContact saved inside an AccountInfo file stays readable after
     * compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * A long; statisticsThirdregResult fills it with getLong from the server's userid, defaulting
     * to 0 until set.
     */
    private long id;
    private String name;
    private String logo;
    private int gender;
    private String mobile;
    private String birthday;
    private String cellphone;
    private String qq_uid;
    private String wechat_uid;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getQq_uid() {
        return qq_uid;
    }

    public String getWechat_uid() {
        return wechat_uid;
    }
}
