/*
 * Serializable holder of six String fields, each with a plain getter and setter and no other
 * logic; every field stays null until set.
 */
package com.brivavan.qingtuan.circleofneighborhood.model;

import java.io.Serializable;

public class DianZanModel implements Serializable {

    private String artid;
    private String userid;
    private String username;
    private String artuid;
    private String avatar;
    /**
     * Kept as a String like the other fields, so any conversion to a flag or number is left to
     * callers.
     */
    private String read;

    public String getArtid() {
        return artid;
    }

    public void setArtid(String artid) {
        this.artid = artid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getArtuid() {
        return artuid;
    }

    public void setArtuid(String artuid) {
        this.artuid = artuid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }
}
