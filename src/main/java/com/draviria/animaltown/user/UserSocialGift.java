package com.draviria.animaltown.user;

import com.draviria.animaltown.db.social.SocialGift;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.util.Utility;

import java.util.HashMap;
import java.util.Map;

/**
 * How many of a gift (name and type, as in social_gifts) the user may still send: available in
 * all, of which currentCount are sent. An available of -1 means no limit.
 */
public class UserSocialGift {

    private static Map<String, UserSocialGift> userSocialGifts = new HashMap<String, UserSocialGift>();

    public String name;
    public String type;
    public int available = -1;
    public int currentCount;

    public UserSocialGift() {
    }

    private static String getKey(String name, String type) {
        return Utility.toLowerCase(name) + "#" + Utility.toLowerCase(type);
    }

    /**
     * Indexes the rows the server sent by gift name and type, replacing any earlier rows.
     */
    public static void init(UserSocialGift[] gifts) {
        userSocialGifts.clear();
        if (gifts != null) {
            for (UserSocialGift gift : gifts) {
                userSocialGifts.put(getKey(gift.name, gift.type), gift);
            }
        }
    }

    /**
     * The user's row for the gift. A gift the server sent no row for gets one with the
     * allowance of its social_gifts row (or no limit) and nothing sent yet.
     */
    public static UserSocialGift getuserSocialGift(String name, String type) {
        UserSocialGift gift = userSocialGifts.get(getKey(name, type));
        if (gift == null) {
            gift = new UserSocialGift();
            gift.name = name;
            gift.type = type;
            for (SocialGift socialGift : AssetHelper.SocialHelper.getSocialGifts()) {
                if (name.equalsIgnoreCase(socialGift.name) && type.equalsIgnoreCase(socialGift.type)) {
                    gift.available = socialGift.available;
                    break;
                }
            }
            userSocialGifts.put(getKey(name, type), gift);
        }
        return gift;
    }

    /**
     * Gifts left to send, or -1 when there is no limit.
     */
    public static int getRemainingCount(String name, String type) {
        UserSocialGift gift = getuserSocialGift(name, type);
        return gift.available == -1 ? -1 : gift.available - gift.currentCount;
    }

    public static void updateSendCount(String name, String type, int count) {
        getuserSocialGift(name, type).currentCount += count;
    }

    public static void disposeOnFinish() {
        userSocialGifts.clear();
    }
}
