/*
 * Serializable discount record holding an id, a partner id, two ratios and a start and end time.
 * All of them are Strings that are only stored and returned.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

public class DiscountModel implements Serializable {
    private String id;
    private String partner_id;
    /**
     * ratio and aratio are kept as text, so callers must parse them to compute, for example new
     * BigDecimal("0.8"). A null or non-numeric value throws.
     */
    private String ratio;
    private String aratio;
    private String start_time;
    /**
     * The end-time field is spelled entityd_time, and its accessors use the same name.
     */
    private String entityd_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getAratio() {
        return aratio;
    }

    public void setAratio(String aratio) {
        this.aratio = aratio;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEntityd_time() {
        return entityd_time;
    }

    public void setEntityd_time(String entityd_time) {
        this.entityd_time = entityd_time;
    }
}
