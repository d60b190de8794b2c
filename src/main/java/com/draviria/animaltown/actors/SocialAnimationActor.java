/*
 * Applies the same neighbor-help precondition check to an actor built on CitizenProducerActor.
 * Each call to allPreConditionsCompleted reads the required helper quantity from the current
 * state's collectable cost. It gathers the helper entries sent for this asset and answers them
 * when their quantities are enough. It then shows the social popup, the normal completion popup or
 * the refill popup, or returns true. The fields it writes are exposed through the getters and
 * getPendingSocialNbrHelper and hold the results of the latest call.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetStateCollectable;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.social.SocialNetwork;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.popups.CompleteAssetPopup;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.ui.popups.ReFillPopup;
import com.draviria.animaltown.ui.popups.SocialCompleteAssetPopUp;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.social.data.PendingSocialNbrHelper;

import java.util.ArrayList;
import java.util.List;

public class SocialAnimationActor extends CitizenProducerActor {

    /**
     * Refreshed from the asset on each check but left unchanged when the user asset has no asset.
     */
    boolean isNbrHelpReq = false;

    /**
     * Current user stock of the helper collectable; only updated when help is required and the
     * cost names a helper collectable.
     */
    int nbrCollectableCount;
    Collectable socialHelpercollectable;

    /**
     * Total quantity over the matching pending entries; entries of 1, 1 and 2 give 4.
     */
    int nbrHelperAvailableCount;
    /**
     * Cost quantity of the helper collectable for the current state, 0 if the cost has none.
     */
    int nbrHelperRequiredCount;
    
    /**
     * Holds only HELPERSENTFROMREQUEST entries for this asset's id, compared ignoring case, and is
     * rebuilt on every check.
     */
    List<PendingSocialNbrHelper> helperNbrHelperList = new ArrayList<PendingSocialNbrHelper>();
   
    
	public SocialAnimationActor(String name, TiledAsset asset, TiledAsset fallbackAsset, UserAsset uAsset, TileActor baseTile, boolean isFlipped) {
		super(name, asset, fallbackAsset, uAsset, baseTile, isFlipped);
	}
	
	 int getNbrHelperAvailableCount() {
	        return this.nbrHelperAvailableCount;
	    }

	    int getnbrHelperRequiredCount() {
	        return this.nbrHelperRequiredCount;
	    }

	    @Override
	    public List<PendingSocialNbrHelper> getPendingSocialNbrHelper() {
	        return this.helperNbrHelperList;
	    }

	    /**
	     * False is returned at once, with no popup, when transitions are disallowed or one is
	     * already running. Otherwise the result depends on the helper stock, the remaining cost
	     * quantities and the regeneration limit, in that order.
	     */
	    @Override
	    protected boolean allPreConditionsCompleted() {
	        boolean canProceed = false;
	        if(canTransition && !isTransitioning) {

	            Asset a = userAsset.getAsset();
	            if(a != null) {
	                this.isNbrHelpReq = a.isNeighborHelpRequired();                    
	            }
	            // Cleared first so a cost without a helper collectable leaves a requirement of 0.
	            this.nbrHelperRequiredCount = 0;
	            this.socialHelpercollectable = null;

	            {
	                List<AssetStateCollectable> requiredCollectables = getCollectableCost(userAsset.getState());
	                if(requiredCollectables != null) {
	                    for (AssetStateCollectable requiredCollectable : requiredCollectables) {
	                        Collectable col = requiredCollectable.getCollectable();
	                        if(col.isSocialNbrHelperCollectable()) {
	                            // With more than one matching cost entry, the later one overwrites
	                            // the earlier.
	                            if(col.id.contains(Config.SOCIAL_NEIGHBOR_HELPER_COLLECTABLE)) {
	                                this.nbrHelperRequiredCount = requiredCollectable.quantity;
	                                this.socialHelpercollectable = col;     
	                            } 
	                        } 
	                    }
	                }
	            }

	            // Reset and refilled so repeated calls give fresh totals.
	            this.helperNbrHelperList.clear();
	            this.nbrHelperAvailableCount = 0;
	            for (PendingSocialNbrHelper req : PendingSocialNbrHelper.all) {
	                if(req.getStatus() == PendingSocialNbrHelper.PendingSocialNbrHelperStatus.HELPERSENTFROMREQUEST && userAsset.getAsset().id.equalsIgnoreCase(req.asset_id)){
	                    this.nbrHelperAvailableCount+=req.quantity;
	                    this.helperNbrHelperList.add(req);
	                }			
	            }

	            // response to social request automatically if we have the right no of requested collectables
	            {
	            // The subtraction accepts equality: 2 available and 2 required gives 0.
	            if(this.isNbrHelpReq && this.nbrHelperAvailableCount-this.nbrHelperRequiredCount >= 0) {
	                // Entries in this list already satisfy the same status and id test, so each
	                // one is answered.
	                for (PendingSocialNbrHelper req : getPendingSocialNbrHelper()) {
	                    if(req.getStatus() == PendingSocialNbrHelper.PendingSocialNbrHelperStatus.HELPERSENTFROMREQUEST && userAsset.getAsset().id.equalsIgnoreCase(req.asset_id)){
	                        SocialNetwork.respondToRequest(req, null, true, 0, true);
	                    }			
	                }
	            }   
	            }

	            // If the cost had no helper collectable, the stock from an earlier call stays in
	            // the field.
	            if(isNbrHelpReq) {
	                if(this.socialHelpercollectable!= null) {
	                    this.nbrCollectableCount = User.getCollectableCount(this.socialHelpercollectable.id);
	                }
	            }

	            // Compares the user's stock, not the pending total; stock 0 against 2 required
	            // opens the social popup and yields false.
	            if(isNbrHelpReq && this.nbrCollectableCount < this.nbrHelperRequiredCount) {
	                //display social completeAsset window
	                PopupGroup.addPopUp( new SocialCompleteAssetPopUp(this, isNbrHelpReq, this.nbrHelperAvailableCount, this.nbrHelperRequiredCount));
	            }  
	            else {
	                // A second cost lookup; the first entry with a positive quantity opens the
	                // standard popup and returns false.
	                List<AssetStateCollectable> requiredCollectables = getCollectableCost(userAsset.getState());
	                if(requiredCollectables  != null) {
	                    for (AssetStateCollectable requiredCollectable : requiredCollectables) {
	                        if(requiredCollectable.quantity > 0) {
	                            // Display the Normal open window                    
	                            PopupGroup.addPopUp( new CompleteAssetPopup(this, KiwiGame.getSkin(), 0,null));
	                            return canProceed;
	                        }
	                    }
	                }
	                // Special case for recharge objects like axe generators
	                if(userAsset.getMaxRegenerateCount() > 0 && userAsset.getState().getActivity().isLimitedHarvest() && userAsset.getRegenerateCount() >= userAsset.getMaxRegenerateCount()) {
	                    // Only reached when no cost quantity is positive; a limited-harvest asset
	                    // at or past a positive regenerate maximum shows the gold refill popup.
	                    ReFillPopup.show(DbResource.Resource.GOLD, JamPopup.JamPopupSource.AXE_GENERATOR, userAsset, UiText.RECHARGE_AXE_GENERATOR_POPUP_TITLE, "axe_refill");
	                } else {
	                    // Sole route to a true result.
	                    canProceed = true;
	                }
	                
	            } 
	        }
	        return canProceed;
	    }
}
