package com.draviria.animaltown.social;

import com.draviria.animaltown.assets.UiAsset;
import com.draviria.social.ISocialNetwork;
import com.draviria.social.SocialNetworkSource;

/**
 * The social networks the game connects to, each with its network source, the title shown to
 * the player and its icon.
 */
public enum SocialNetworkName {
    FACEBOOK(SocialNetworkSource.FACEBOOK, "Facebook", "Play with your friends from Facebook.",
            "ui/social/facebookicon.png"),
    KIWI(SocialNetworkSource.KIWI, "Game Network", "Find neighbors among the players of the game.", null);

    /** Name of the network shown in texts. */
    public String title;
    /** One line about the network, shown on its widget. */
    public String description;
    private final SocialNetworkSource source;
    private final String iconPath;
    private UiAsset iconAsset;

    SocialNetworkName(SocialNetworkSource source, String title, String description, String iconPath) {
        this.source = source;
        this.title = title;
        this.description = description;
        this.iconPath = iconPath;
    }

    /** The lower-case id, as stored in a profile's networkSource ("kiwi", "facebook"). */
    public String getName() {
        return source.getName();
    }

    public SocialNetworkSource getSocialNetworkSource() {
        return source;
    }

    public ISocialNetwork getSocialNetwork() {
        return source.getSocialNetwork();
    }

    public UiAsset getIconAsset() {
        if (iconAsset == null) {
            iconAsset = iconPath == null ? UiAsset.SOCIAL_KIWI_ICON : new UiAsset(iconPath, 0, 0, 75, 75, false);
        }
        return iconAsset;
    }

    /** The network of an id such as "kiwi" (any case), or null. */
    public static SocialNetworkName get(String networkSource) {
        for (SocialNetworkName name : values()) {
            if (name.getName().equalsIgnoreCase(networkSource)) {
                return name;
            }
        }
        return null;
    }

    public static UiAsset getIconAsset(String networkSource) {
        return get(networkSource).getIconAsset();
    }

    /** Drops the cached icons when the game closes. */
    public static void disposeOnFinish() {
        for (SocialNetworkName name : values()) {
            name.iconAsset = null;
        }
    }
}
