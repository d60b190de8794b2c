/*
 * Fills a table with one helper slot for each title in the asset's neighborHelperList. The slots
 * are filled, in NeighborComparator order, with the neighbours whose pending helper request for
 * this asset has the status HELPERSENTFROMREQUEST, and any slots left over get a placeholder
 * neighbour with userId -1.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.social.data.PendingSocialNbrHelper;
import com.draviria.social.data.SocialNeighbor;

import java.util.ArrayList;
import java.util.Collections;

public class SocialNeighborHelperList extends SocialNeighborList {

    /**
     * Assigned only through initializeItemsTable, and it must be set before initializeVariables
     * adds widgets to it.
     */
    Table itemsContainer;
    int slotCount = 0;
    String[] titles = null;
    ArrayList<SocialNeighbor> nbrList = new ArrayList<>();
    Asset asset;

    public SocialNeighborHelperList(){

    }
    public SocialNeighborHelperList(Asset ast){
        this.asset = ast;
        initializeVariables(ast.neighborHelperList());
    }

    void initializeVariables(String[] titleList) {
        // A null or empty title list leaves slotCount and titles unchanged, so on a new instance
        // no slots are built.
        if(titleList != null && titleList.length > 0 ) {
            slotCount = titleList.length;
            titles = titleList;
        }

        // Cleared so that calling the method again does not stack duplicate neighbours.
        this.nbrList.clear();
        for(PendingSocialNbrHelper req: PendingSocialNbrHelper.all){
            // Reads asset.id whenever a request has the matching status, so asset must already be
            // set; the no-argument constructor leaves it null.
            if(req.getStatus() == PendingSocialNbrHelper.PendingSocialNbrHelperStatus.HELPERSENTFROMREQUEST && req.asset_id.equalsIgnoreCase(asset.id)){
                nbrList.add(req.getRequestingNeighbor());
            }
        }

        Collections.sort(nbrList, new NeighborComparator());
        // With 3 titles and 1 matching neighbour, slot 0 shows that neighbour and slots 1 and 2
        // get placeholders; matches beyond slotCount are not shown.
        for (int i = 0; i < slotCount; i++){

            // Slots without a helper get a placeholder neighbour
            SocialNeighbor nbr;
            if(i < nbrList.size()){
                nbr= nbrList.get(i);
            }else{
                nbr = new SocialNeighbor((long)-1, "KIWI", "", "");
            }
            // Every slot uses the ADD_NEIGHBORS id, is never locked, and takes selectAble from
            // SocialNeighborList.
            SocialNeighborWidget widget = new SocialNeighborHelperWidget(nbr, titles[i], WidgetId.ADD_NEIGHBORS, selectAble, false);
            addToContainer(widget, itemsContainer);
        }


    }


    @Override
    public void initializeItemsTable(Object obj) {
        this.itemsContainer = (Table)obj;
    }


}
