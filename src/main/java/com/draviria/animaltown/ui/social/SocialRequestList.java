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

/**
 * Inbox with three sections: neighbor requests (including helper requests), gifts sent to the
 * player, and gift requests.
 */
public class SocialRequestList extends SocialWidget.SocialContent<SocialRequestWidget> {

    @Override 
    protected void initializeLayout () {
        SocialRequestList list = this;
        // Removing a child does not detach it. It rebuilds the whole list from the static pending
        // collections, so a widget that removes itself triggers a full refresh.
        VerticalContainer requestContainer = new VerticalContainer() {
            @Override
            public void removeActor (Actor actor) {
                list.refresh();
            }
        }; 

        requestContainer.add(new TextureAssetImage(UiAsset.SOCIAL_NEIGHBOUR_REQUESTS)).expand().padBottom(Config.scale(5));
        
        // hack for helper request
        boolean psudoEmptyInbox = true;
        // Only helper entries with HELPERREQUEST status make the neighbor section non-empty.
        for (PendingSocialNbrHelper req: PendingSocialNbrHelper.all) {
            if (req.getStatus() == PendingSocialNbrHelper.PendingSocialNbrHelperStatus.HELPERREQUEST) {
                psudoEmptyInbox = false;
            }
        }
        
        if (PendingSocialNeighbor.all.isEmpty() && psudoEmptyInbox ) {
            Label noNeighborRequests = new Label(UiText.NO_NEIGHBOR_REQUESTS.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_16_CUSTOM_BLUE));
            requestContainer.add(noNeighborRequests).expand();
        } else {
            for (PendingSocialNeighbor req: PendingSocialNeighbor.all) {
                // Rejected requests are skipped. If every request is rejected, the section shows
                // no "no requests" label.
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


        Cell<Label> giftsLabelCell = requestContainer.add(new TextureAssetImage(UiAsset.SOCIAL_GIFTS_FOR_YOU)).expand().padBottom(Config.scale(5));
        // Emptiness is checked on the whole gift list, so a list holding only requests or helper
        // gifts shows the header with neither entries nor the "no gifts" label.
        if (PendingSocialGift.all.isEmpty()) {
             giftsLabelCell.padTop(Config.scale(30));         
             Label noNeighborRequests = new Label(UiText.NO_GIFTS.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_16_CUSTOM_BLUE));
             requestContainer.add(noNeighborRequests).expand(); 
        } else {
            for (PendingSocialGift req: PendingSocialGift.all) {
                // Both directly sent gifts and gifts sent in answer to a request are listed. Gifts
                // whose name contains the helper collectable are excluded.
                if ((req.getStatus() == PendingSocialGift.PendingSocialGiftStatus.GIFTSEND || req.getStatus() == PendingSocialGift.PendingSocialGiftStatus.GIFTSENTFROMREQUEST ) && !req.name.contains(Config.SOCIAL_NEIGHBOR_HELPER_COLLECTABLE)) {
                    addToContainer(new SocialRequestWidget(req), requestContainer);
                }
            }
        }
        Cell<Label> giftReqLabelCell = requestContainer.add(new TextureAssetImage(UiAsset.SOCIAL_GIFT_REQUESTS)).expand().padBottom(Config.scale(5));

        // This uses the same whole-list check as the gifts section, so only GIFTREQUEST entries
        // appear below it.
        if (PendingSocialGift.all.isEmpty() ) {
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
        // Scrolling is vertical only.
        scrollPane.setScrollingDisabled(true,false);
        this.add(scrollPane).expand().fill().pad(Config.scale(0)).padBottom(Config.scale(12)).padTop(Config.scale(12)).padLeft(Config.scale(0));
    }

}
