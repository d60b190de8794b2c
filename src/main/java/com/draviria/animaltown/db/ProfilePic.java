package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.assets.UiAsset;

/**
 * A picture the player can choose for the social profile. The id is also the id of the asset whose
 * market image is shown.
 */
@DatabaseTable(tableName = "profile_pics")
public class ProfilePic extends BaseDaoEnabled<ProfilePic, String> {

    @DatabaseField(columnName = "profile_pic_id", id = true)
    private String id;

    @DatabaseField
    public String name;

    /**
     * "m" or "f".
     */
    @DatabaseField
    public String gender;

    public ProfilePic() {
    }

    public String getId() {
        return id;
    }

    /**
     * The male background for "m", the female one for any other gender, the default one without a
     * gender.
     */
    public UiAsset getBackgroundAsset() {
        if (gender == null) {
            return UiAsset.PROFILE_PIC_BACKGROUND_DEFAULT;
        }
        return gender.equals("m") ? UiAsset.PROFILE_PIC_BACKGROUND_M : UiAsset.PROFILE_PIC_BACKGROUND_F;
    }
}
