/*
 * Home page data grouped into six lists: banners, health records, the user's own archives, family
 * archives, news and community posts. Each list is private with a getter only, and a getter
 * returns null for any list that was never filled.
 */
package com.renvivik.kzyy.bean;

import java.util.List;

/**
 * 首页json数据
 */
public class Home {
    private List<Banner> Banner;
    private List<Health> health;
    private List<Myarchives> myarchives;
    private List<Familyarchives> familyarchives;
    private List<Healthnews> healthnews;
    private List<Community> community;

    public List<Banner> getBanner() {
        return Banner;
    }

    public List<Health> getHealth() {
        return health;
    }

    public List<Myarchives> getMyarchives() {
        return myarchives;
    }

    public List<Familyarchives> getFamilyarchives() {
        return familyarchives;
    }

    public List<Healthnews> getHealthnews() {
        return healthnews;
    }

    public List<Community> getCommunity() {
        return community;
    }
}
