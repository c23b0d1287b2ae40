/*
 * Serializable container grouping a list of LlqBannerModel entries, one zone_pic string and a list
 * of NewsModel entries under firend. The setters store the given list references as they are, so
 * later changes through either reference show in both.
 */
package com.brivavan.qingtuan.circleofneighborhood.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeNewsModel implements Serializable {

    private ArrayList<LlqBannerModel> banner;
    private String zone_pic;
    private ArrayList<NewsModel> firend;

    public ArrayList<LlqBannerModel> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<LlqBannerModel> banner) {
        this.banner = banner;
    }

    public String getZone_pic() {
        return zone_pic;
    }

    public void setZone_pic(String zone_pic) {
        this.zone_pic = zone_pic;
    }

    public ArrayList<NewsModel> getFirend() {
        return firend;
    }

    public void setFirend(ArrayList<NewsModel> firend) {
        this.firend = firend;
    }
}
