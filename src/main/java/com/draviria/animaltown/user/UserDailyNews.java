package com.draviria.animaltown.user;

import com.draviria.animaltown.db.DailyNewsItem;

import java.util.List;

/**
 * The news items shown to the user in the news popup.
 */
public class UserDailyNews {

    private List<DailyNewsItem> newsItems;

    public UserDailyNews(List<DailyNewsItem> newsItems) {
        this.newsItems = newsItems;
    }

    public List<DailyNewsItem> getNewsItems() {
        return newsItems;
    }
}
