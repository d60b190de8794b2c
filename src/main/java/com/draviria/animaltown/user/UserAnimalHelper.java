package com.draviria.animaltown.user;

/**
 * One helper the user owns, as the server and the saved user data hold it: its own id, the helper
 * it is, the outfit it wears and the outfits bought, where it stands, and the user asset it works
 * on (0 when free).
 */
public class UserAnimalHelper {

    public long id;
    public String helperId;
    public int activeOutfitId;
    /**
     * Comma-separated outfit ids, e.g. "1,2".
     */
    private String purchasedOutfits;
    public int xpos;
    public int ypos;
    private long userAssetId;

    public UserAnimalHelper() {
    }

    public UserAnimalHelper(long id) {
        this.id = id;
    }

    public void assign(UserAsset userAsset) {
        this.userAssetId = userAsset.id;
    }

    public void free() {
        this.userAssetId = 0;
    }

    public int getActiveOutfit() {
        return activeOutfitId;
    }

    public String getPurchasedOutfits() {
        return purchasedOutfits;
    }
}
