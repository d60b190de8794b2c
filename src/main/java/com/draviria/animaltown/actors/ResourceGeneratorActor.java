/*
 * Runs a contract building with its own contract popup. Completed contracts are counted per
 * contract level in a single user preference string; the count goes up whenever a post-contract
 * state is left. The complete popup opens only if the user owns enough of the required
 * collectable; otherwise a "not enough" popup opens. Post-contract callouts have empty text, and
 * the callout icon is the first post-contract reward.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.PackedAsset;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.AssetStateReward;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.CompleteAssetPopup;
import com.draviria.animaltown.ui.popups.MaxLimitPopup;
import com.draviria.animaltown.ui.popups.ResourceGeneratorContractPopUp;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;

import java.util.List;
import java.util.Map;

public class ResourceGeneratorActor extends ContractActor {

    public static String RESOURCE_GENERATOR_ASSET_PREFIX = "sw_resource_generator";
    /**
     * This is the preference key under which all per-level counts are stored in one string.
     */
    private static final String CURRENT_CONTRACT_COUNT = "contractCount";

    public ResourceGeneratorActor(String assetId, TiledAsset asset, TiledAsset fallbackAsset, UserAsset userAsset, TileActor tileActor, boolean star) {
        super(assetId, asset, fallbackAsset, userAsset, tileActor, star);
    }

    @Override
    protected void afterStateTransition(AssetState prevState, AssetState currentState, Map<DbResource.Resource, Integer> specialRewards,  int rewardsLevel) {
        // The contract level is read before the superclass handles the transition, and the count
        // is keyed by that level.
        if(prevState.getActivity().isPostContract()) {
            incrementCurrentContractCount(userAsset.getContractLevel());
        }
        super.afterStateTransition(prevState, currentState, specialRewards, rewardsLevel);
    }

    @Override
    protected void showContractPopUp() {
        // An open contract popup is reused instead of being created again; it is activated either
        // way.
        PopUp popUp = PopupGroup.findPopUp(WidgetId.RESOURCE_GENERATOR_CONTRACT_POPUP);
        if(popUp == null)
            popUp = new ResourceGeneratorContractPopUp(this);
        popUp.activate();
    }

    @Override
    protected void showCompleteAssetPopup(int contractId, Map<IGameItem, Integer> resources, IGameItem rResource) {
        // For example, a need of 5 with 3 owned opens the not-enough popup, and "#" in its text
        // becomes the resource name; with 5 owned the complete popup opens.
        if(resources.get(rResource) > User.getCollectableCount(rResource.getId())) {
            PopupGroup.addPopUp(new MaxLimitPopup(IntlTranslation.getTranslation(UiText.NOT_ENOUGH_TITLE.getText()),
                    IntlTranslation.getTranslation(UiText.NOT_ENOUGH_COLLECTABLE.getText()).replace("#", IntlTranslation.getTranslation(rResource.getName()))));
        }
        else
            PopupGroup.addPopUp(new CompleteAssetPopup(this, KiwiGame.getSkin(), contractId, null));

    }

    @Override
    protected void hideContractPopup() {
        // Both the contract popup and the video ad popup are stashed if present.
        PopUp popUp = PopupGroup.findPopUp(WidgetId.RESOURCE_GENERATOR_CONTRACT_POPUP);
        if(popUp != null)
            popUp.stash();

        popUp = PopupGroup.findPopUp(WidgetId.VIDEO_AD_POPUP);
        if(popUp != null)
            popUp.stash();
    }

    // Preference format: "c<id>:<count>;" entries concatenated
    private static int getCurrentContractCount(int id) {
        String result = User.getPreference(CURRENT_CONTRACT_COUNT);
        if(result == null)
            return 0;

        // For example, "c1:2;c3:5;" with id 3 finds "c3:" at index 5, ':' at 7 and ';' at 9, so
        // substring(8, 9) gives 5.
        int index = result.indexOf("c" + id + ":");
        if(index < 0)
            return 0;
        int startIndex = result.indexOf(":", index);
        int endIndex = result.indexOf(";", startIndex);
        String count =  result.substring(startIndex + 1, endIndex);
        return Integer.parseInt(count);
    }

    private static int incrementCurrentContractCount(int id) {
        // A stored count is never 0, because new entries are appended starting at 1. So a count
        // above zero means an entry exists: "c3:5;" becomes "c3:6;", while an empty string becomes
        // "c3:1;".
        int count = getCurrentContractCount(id);
        String result = User.getPreference(CURRENT_CONTRACT_COUNT);
        if(result == null)
            result = "";
        String oldString = "c" + id + ":" + count;
        String newString = "c" + id + ":" + (count + 1);

        if(count > 0)
            result = result.replaceFirst(oldString, newString);
        else
            result += newString + ";";

        User.setPreference(CURRENT_CONTRACT_COUNT, result);
        return count + 1;
    }

    @Override
    protected void showNextActivityCallout() {
        // A callout needs both a status object and a next activity. Post-contract activities get
        // an empty-text callout; all others get the superclass callout.
        if(activityStatus != null && userAsset.getNextActivity() != null) {
            if(userAsset.getNextActivity().isPostContract())
               activityStatus.showCallout(userAsset.getNextActivity(), "");
            else
                super.showNextActivityCallout();
        }
    }

    @Override
    public GameAssetManager.TextureAsset getCalloutTexture() {
        // The texture comes from the first reward of the POSTCONTRACT state at the current
        // contract level, looked up in the "resource" pack under "0-" plus its absolute name. With
        // no rewards it is null.
        AssetState state = userAsset.getAsset().getStateFromActivity(Config.ActivityName.POSTCONTRACT);
        List<AssetStateReward> rewards = state.getAllRewards(userAsset.getContractLevel());
        return (rewards != null && rewards.size() > 0) ? PackedAsset.get("resource",
                "0-" + rewards.get(0).getResource().getAbsoluteName(), "0-" + rewards.get(0).getResource().getAbsoluteName()) : null;
    }
}
