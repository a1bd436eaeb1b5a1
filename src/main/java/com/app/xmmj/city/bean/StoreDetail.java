package com.app.xmmj.city.bean;

import com.app.xmmj.bean.Banner;

import java.io.Serializable;
import java.util.List;

public class StoreDetail implements Serializable {
    public String store_id;
    public String company_id;
    public String store_name;
    public String level;
    public String praise;
    public String description;
    public String business_hour;
    public String viewcount;
    public String address;
    public String telephone;
    public String business_license;
    /** "1" when the owner is the signed-in member's friend. */
    public String friend;
    /** 1 when the signed-in member is in the store's group, 0 when not. */
    public int isingroup;
    public String job_count;
    public Manager owner;
    /**
     * Gson leaves a list null when its key is missing. EventCommon.showBanners and
     * TextListAdapter.setDataSource both accept null.
     */
    public List<Banner> banner;
    public List<Manager> manager;
    public List<Comment> comment;

    public static class Comment implements Serializable {
        public String content;
    }
}
