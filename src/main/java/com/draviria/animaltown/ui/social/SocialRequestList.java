/*
 * Builds the social inbox tab as one vertically scrolling column with three sections: neighbor and
 * helper requests, gifts received, and gift requests. Each section first scans the static all
 * collections to decide between a "none" label and entries, then makes a second pass that adds a
 * SocialRequestWidget for each matching record. Gift records whose name contains the helper
 * collectable marker are left out of both gift sections.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.social.data.AllNeighborsDetail;
import com.draviria.social.data.PendingSocialGift;
import com.draviria.social.data.PendingSocialNbrHelper;
import com.draviria.social.data.PendingSocialNeighbor;

public class SocialRequestList extends SocialWidget.SocialContent<SocialRequestWidget> {

    @Override 
    protected void initializeLayout () {
        SocialRequestList list = this;
        // Removing any child rebuilds the whole list from the current collections through
        // refresh(), instead of detaching just that actor.
        VerticalContainer requestContainer = new VerticalContainer() {
            @Override
            public void removeActor (Actor actor) {
                list.refresh();
            }
        }; 

        requestContainer.add(new TextureAssetImage(UiAsset.SOCIAL_NEIGHBOUR_REQUESTS)).expand().padBottom(Config.scale(5));
        
        // hack for helper request
        boolean psudoEmptyInbox = true;
        // Helper entries with HELPERREQUEST status and neighbor requests that are not rejected
        // make the neighbor section non-empty.
        for (PendingSocialNbrHelper req: PendingSocialNbrHelper.all) {
            // Only helper records with HELPERREQUEST status count; other helper statuses are
            // neither counted nor listed.
            if (req.getStatus() == PendingSocialNbrHelper.PendingSocialNbrHelperStatus.HELPERREQUEST) {
                psudoEmptyInbox = false;
            }
        }
        for (PendingSocialNeighbor req: PendingSocialNeighbor.all) {
            if (req.status != AllNeighborsDetail.NeighborRequestStatus.REQUESTREJECTED.value) {
                psudoEmptyInbox = false;
            }
        }
        
        if (psudoEmptyInbox ) {
            Label noNeighborRequests = new Label(UiText.NO_NEIGHBOR_REQUESTS.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_16_CUSTOM_BLUE));
            requestContainer.add(noNeighborRequests).expand();
        } else {
            for (PendingSocialNeighbor req: PendingSocialNeighbor.all) {
                // Rejected requests are skipped. If every request is rejected, the section shows
                // the "no requests" label instead.
                if(req.status != AllNeighborsDetail.NeighborRequestStatus.REQUESTREJECTED.value) {
                    addToContainer(new SocialRequestWidget(req), requestContainer);
                }
            }
            // code to populate invites for social network helper
            for (PendingSocialNbrHelper req: PendingSocialNbrHelper.all) {
                if (req.getStatus() == PendingSocialNbrHelper.PendingSocialNbrHelperStatus.HELPERREQUEST) {
                    addToContainer(new SocialRequestWidget(req), requestContainer);
                }
            }
        }


        // The header cell is kept so it can get extra top padding when this section turns out
        // empty.
        Cell<Label> giftsLabelCell = requestContainer.add(new TextureAssetImage(UiAsset.SOCIAL_GIFTS_FOR_YOU)).expand().padBottom(Config.scale(5));
        // The section counts as empty when no gift below would be listed, and then shows the
        // "no gifts" label.
        boolean noGifts = true;
        for (PendingSocialGift req: PendingSocialGift.all) {
            // Both GIFTSEND and GIFTSENTFROMREQUEST count as received gifts. This test must match
            // the listing loop below, or the section could end up with neither a label nor
            // entries.
            if ((req.getStatus() == PendingSocialGift.PendingSocialGiftStatus.GIFTSEND || req.getStatus() == PendingSocialGift.PendingSocialGiftStatus.GIFTSENTFROMREQUEST ) && !req.name.contains(Config.SOCIAL_NEIGHBOR_HELPER_COLLECTABLE)) {
                noGifts = false;
            }
        }
        if (noGifts) {
             giftsLabelCell.padTop(Config.scale(30));         
             Label noNeighborRequests = new Label(UiText.NO_GIFTS.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_16_CUSTOM_BLUE));
             requestContainer.add(noNeighborRequests).expand(); 
        } else {
            for (PendingSocialGift req: PendingSocialGift.all) {
                if ((req.getStatus() == PendingSocialGift.PendingSocialGiftStatus.GIFTSEND || req.getStatus() == PendingSocialGift.PendingSocialGiftStatus.GIFTSENTFROMREQUEST ) && !req.name.contains(Config.SOCIAL_NEIGHBOR_HELPER_COLLECTABLE)) {
                    addToContainer(new SocialRequestWidget(req), requestContainer);
                }
            }
        }
        Cell<Label> giftReqLabelCell = requestContainer.add(new TextureAssetImage(UiAsset.SOCIAL_GIFT_REQUESTS)).expand().padBottom(Config.scale(5));

        // The section counts as empty when no GIFTREQUEST entry would be listed; only GIFTREQUEST
        // entries appear below it.
        boolean noGiftRequests = true;
        // Must use the same test as the loop at the end of this section, for the same reason as
        // the gifts section.
        for (PendingSocialGift req: PendingSocialGift.all) {
            if ((req.getStatus() == PendingSocialGift.PendingSocialGiftStatus.GIFTREQUEST ) && !req.name.contains(Config.SOCIAL_NEIGHBOR_HELPER_COLLECTABLE)) {
                noGiftRequests = false;
            }
        }
        if (noGiftRequests ) {
            giftReqLabelCell.padTop(Config.scale(30));         
            Label noNeighborRequests = new Label(UiText.NO_GIFT_REQUESTS.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_16_CUSTOM_BLUE));
            requestContainer.add(noNeighborRequests).expand();
        } else {
            for (PendingSocialGift req: PendingSocialGift.all) {
                if ((req.getStatus() == PendingSocialGift.PendingSocialGiftStatus.GIFTREQUEST ) && !req.name.contains(Config.SOCIAL_NEIGHBOR_HELPER_COLLECTABLE)) {
                    addToContainer(new SocialRequestWidget(req), requestContainer);
                }
            }
        }


        FlickScrollPane scrollPane = new FlickScrollPane(requestContainer);
        // Only vertical scrolling is enabled; the column never scrolls sideways.
        scrollPane.setScrollingDisabled(true,false);
        this.add(scrollPane).expand().fill().pad(Config.scale(0)).padBottom(Config.scale(12)).padTop(Config.scale(12)).padLeft(Config.scale(0));
    }

}
