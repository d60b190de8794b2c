/*
 * Static social sharing settings: share permissions, share button icon scale, the default
 * news-feed icon and link, and a Facebook app key and permissions set when FacebookConfig is first
 * initialized.
 */
package com.draviria.animaltown.social;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.backend.ServerConfig;

public class SocialConfig {


    public static String []FACEBOOK_PERMISSIONS = {"publish_actions"};
    public static float SHARE_BUTTON_ICON_SCALE = 0.38f;
    public static String NEWS_FEED_DEFAULT_ICON_URL = "http://assets.example/g37qa/assets/misc/icon_new_2.png";
    /**
     * The store link embeds Config.APP_PACKAGE_NAME as it reads when SocialConfig is initialized.
     */
    public static String  NEWS_FEED_DEFAULT_LINK_URL = "http://play.google.com/store/apps/details?id="+Config.APP_PACKAGE_NAME+"&referrer=utm_source%3Dsocial%26utm_campaign%3Dfacebook%26utm_medium%3Dwall%26utm_content%3D%26utm_term%3D";

    public static class FacebookConfig {
        public static String APP_KEY;
        public static String[] PERMISSIONS;
        static {
            if(ServerConfig.isProduction()) {

            }
            APP_KEY = "YOUR_FACEBOOK_APP_ID";
            PERMISSIONS = new String[] {"publish_actions"};
        }
    }

}
