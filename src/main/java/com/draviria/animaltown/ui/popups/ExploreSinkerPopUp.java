/*
 * Asks the player to confirm exploring a SinkActor, showing one tile per resource cost with that
 * resource's icon and a "Cost: n name" label. The constructor stores the actor and cost map, then
 * initializeContent builds one tile per map entry, and populateCostContent fills each tile. A yes
 * click deducts the costs on the actor and starts its state transition, but only if the actor's
 * jam check passes. The static get reuses a popup already registered under the same widget id.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.SinkActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.ScalableBgGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExploreSinkerPopUp extends GenericSmallPopUp {

    /**
     * Public mutable scale factors that every cost tile background receives through its
     * ScalableBgGroup constructor.
     */
    public static float PURCHASE_BG_SCALEX = 0.645f; 
    public static float PURCHASE_BG_SCALEY = 0.65f;

    /**
     * Icon scale for each supported resource; populateCostContent unboxes this lookup, so a cost
     * key missing here throws NullPointerException.
     */
    private Map<Resource, Float> resIconsScale = Collections.unmodifiableMap(new HashMap<Resource, Float>() {
        {
            put(Resource.SILVER, 0.9f);
            put(Resource.AXE, 0.73f);
            put(Resource.GOLD, 0.73f);
            put(Resource.CHEER, 0.73f);
        }
    });
   

    private SinkActor backedActor;

    /**
     * The caller's map, stored by reference after a cast, so the caller must pass a HashMap or the
     * constructor throws ClassCastException.
     */
    private HashMap<Resource, Integer> resCosts;

    public ExploreSinkerPopUp(SinkActor backedActor, Map<Resource, Integer> costs) {
        // Every "#" in the title text is replaced with the actor's asset id in upper case.
        super(WidgetId.EXPLORE_SINKER_POPUP, UiText.EXPLORE_ACTOR.getText().replaceAll("#", backedActor.userAsset.getAsset().id.toUpperCase()), UiAsset.JAM_POPUP_ANNOUNCER,
                UiText.OKAY.getText());
        this.backedActor = backedActor;
        getCell(WidgetId.CLOSE_BUTTON.getName()).padRight(Config.scale(18)).padTop(Config.scale(12));
        this.resCosts = (HashMap<Resource, Integer>) costs;
        // Must run after resCosts is assigned, because initializeContent iterates it.
        initializeContent();
        character.scaleY = character.scaleX = 0.8f;
        character.x = Config.scale(13);
        character.y = Config.scale(29);
    }

    @Override
    public void initializeContent() {
        // Tiles follow HashMap key order, not the order the caller built the costs in; only the
        // first tile gets top padding, which pushes the list down from the announcement top.
        int i = 0;
        for (Resource res : resCosts.keySet()) {
            ScalableBgGroup costTile = new ScalableBgGroup(UiAsset.JAM_POPUP_PURCHASE_OPTION_BACKGROUND, WidgetId.getValue(res.getAbsoluteName()), PURCHASE_BG_SCALEX, PURCHASE_BG_SCALEY);
            Cell<ScalableBgGroup> cell = announcement.add(costTile);
            if (i == 0) {
                cell.top().padTop(Config.scale(17));
            }
            i++;
            cell.padBottom(Config.scale(7)).center().expandX();
            populateCostContent(costTile.getContainer(), res, resCosts.get(res));
        }
    }

    private void populateCostContent(Container costTile, Resource res, Integer cost) {
        TextureAssetImage resIcon = new TextureAssetImage(res.getLargeResourceIcon());
        // Only SILVER, AXE, GOLD and CHEER have a scale here; any other resource fails on
        // unboxing.
        resIcon.scaleX = resIcon.scaleY = resIconsScale.get(res);
        // Centres the scaled icon vertically in the tile, then raises it 2 px; e.g. tile height 80
        // and icon height 60 at scale 0.73 gives (80 - 43.8) / 2 + 2 = 20.1.
        resIcon.y = (costTile.height - resIcon.height * resIcon.scaleY) / 2f + 2f;
        resIcon.x = Config.scale(10);
        costTile.addActor(resIcon);
        String costText = "Cost: " + cost + " " + res.getCamelNamePlural();
        Label costLabel = new Label(costText, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_CUSTOM_BROWN));
        // The left padding is the icon's x plus 58 scaled, so the label starts past the icon.
        costTile.add(costLabel).padBottom(Config.scale(12)).left().padLeft((int) resIcon.x + Config.scale(58)).expandX();
    }

    @Override
    public void click(WidgetId widgetId) {
        // The close button stashes with true; a yes click stashes with false, and only when
        // checkAndShowJamPopUp returns true. Deduction runs after the stash, and a false check
        // leaves this popup open with nothing deducted.
        switch (widgetId) {
        case CLOSE_BUTTON:
            stash(true);
            break;

        case YES_BUTTON:
            if (backedActor.checkAndShowJamPopUp()) {
                stash(false);
                backedActor.deductCostsAndStartStateTransition();
            }
            break;
        default:
            break;
        }
    }

    /**
     * When a popup with this widget id already exists it is only activated, so the backedActor and
     * costs passed here are ignored and the earlier ones remain.
     */
    public static ExploreSinkerPopUp get(SinkActor backedActor, Map<Resource, Integer> costs) {
        PopUp popUp = PopupGroup.findPopUp(WidgetId.EXPLORE_SINKER_POPUP);
        if (popUp != null) {
            popUp.activate();
        } else {
            popUp = new ExploreSinkerPopUp(backedActor, costs);
            PopupGroup.addPopUp(popUp);
        }
        return (ExploreSinkerPopUp) popUp;
    }

}
