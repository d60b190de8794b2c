/*
 * Confirms and carries out removing either one neighbor or a group of neighbors. The constructor
 * used decides the mode: a single widget, or a list when neighborWidget stays null. On yes, the
 * neighbors are dropped from SocialNeighbor.all and from pending gifts, and the server is told
 * with no callback. The owning list widget is then refreshed, and the invite slot count grows by
 * the number removed before the popup closes.
 */
package com.draviria.animaltown.ui.social;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.social.KiwiNetwork;
import com.draviria.social.data.PendingSocialGift;
import com.draviria.social.data.SocialNeighbor;

import java.util.ArrayList;
import java.util.List;

public class SocialRemoveNeighborConfirmPopup extends SocialGenericSmallPopUp {

    SocialNeighborWidget neighborWidget;
    List<SocialNeighborWidget> neighborWidgetList;

    KiwiNetwork.KiwiNetworkRequestHandler reqHandler;
    VerticalContainer mainContainer = null;
    Container container = null;

    public SocialRemoveNeighborConfirmPopup(SocialNeighborWidget neighborWidget){
        super(WidgetId.REMOVE_NEIGHBOUR_CONFIRM_POPUP, "Remove Neighbor?", UiText.DEFAULT_MANAGE_NEIGHBOR_CONFIRM);
        this.neighborWidget = neighborWidget;
        resetDescription();
        setListener(this);
    }
    
    public SocialRemoveNeighborConfirmPopup(List<SocialNeighborWidget> neighborWidgetList ){
        super(WidgetId.REMOVE_NEIGHBOUR_CONFIRM_POPUP, "Remove Neighbor?", UiText.DEFAULT_MANAGE_NEIGHBOR_CONFIRM);
        this.neighborWidgetList = neighborWidgetList;
        resetDescription();
        setListener(this);
    }

    @Override
    protected void pushRequiredTextureAssets() {
    }
    /**
     * The prompt names the neighbor for a single widget or a one-item list; for more, or for an
     * empty list, it uses the generic plural wording.
     */
    public void resetDescription(){
        String str =(neighborWidget == null) ? "Are you sure you \nwant to remove \nthe selected neighbors" :
        "Are you sure you \nwant to remove\n " + (neighborWidget.target).networkUserName+" ?";
        if(neighborWidget == null && neighborWidgetList != null && neighborWidgetList.size() == 1 ){
            str = "Are you sure you \nwant to remove\n " + neighborWidgetList.get(0).target.networkUserName+" ?";
        }

        promptLabel.setText(str);
    }

    /**
     * The local list and pending gifts are updated at once, without waiting for the server call,
     * which has no callback.
     */
    private void removeNeighborWidget(SocialNeighborWidget widget){
        SocialNeighbor.all.remove(widget.target);
        ServerApi.SocialServerApi.removeNeighbor(widget.target, null);
        List<SocialNeighbor> temp = new ArrayList<SocialNeighbor>();
        temp.add(widget.target);
        PendingSocialGift.remove(temp);
        widget.parentWidget.refresh();
    }
    /**
     * All targets go to the server in one call; only the first widget's parent is refreshed, and
     * an empty list skips the refresh.
     */
    private void removeNeighborWidgets(List<SocialNeighborWidget> widgetList) {
        ArrayList<SocialNeighbor> neighbors = new ArrayList<SocialNeighbor>();
        for(SocialNeighborWidget socialNeighborWidget:widgetList){
            SocialNeighbor.all.remove(socialNeighborWidget.target);
            neighbors.add(socialNeighborWidget.target);
        }
        ServerApi.SocialServerApi.removeNeighbors(neighbors, null);
        PendingSocialGift.remove(neighbors);
        if(widgetList!=null && widgetList.size() > 0){
            widgetList.get(0).parentWidget.refresh();
        }
    }
    @Override
    public void click(WidgetId actorId) {
        switch (actorId) {
        case YES_BUTTON:
        	int neighborCount;
            if (neighborWidget == null) {
                removeNeighborWidgets(neighborWidgetList);
                neighborCount = neighborWidgetList.size();
            } else {
                removeNeighborWidget(neighborWidget);
                neighborCount = 1;
            }
            // Notification counts are recomputed after the neighbor and gift lists have changed.
            User.initSocialNotificationCount();
            KiwiGame.uiStage.updateSocialNotificationCount();
            // Each removed neighbor frees an invite slot: with 3 slots and 2 neighbors removed,
            // inviteslotcollectable becomes 5.
            int updateCount = User.getCollectableCount("inviteslotcollectable");
            updateCount += neighborCount;
            User.getCollectables().put("inviteslotcollectable", updateCount);
            SocialWidget.neighbourList.refresh();
            // Closing goes through the parent's close handling, just as the close button would.
            super.click(WidgetId.CLOSE_BUTTON);
            break;
        case CLOSE_BUTTON:
        	super.click(actorId);
        	break;
        default:
        	super.click(actorId);
        	break;

        }

    }
}
