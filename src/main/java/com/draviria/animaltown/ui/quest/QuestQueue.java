/*
 * Shows the player's visible quests as a vertical, step-scrolled column of icons on the HUD.
 * rePopulateQuestHud is the entry point: it clears the column, sorts the given list in place with
 * QuestHUDComparator, adds each quest's icon cell and then shows or hides the box. The quest count
 * it stores in numOfVisibleQuests is read later by activate to decide whether the scroll arrows
 * appear. slideLeft and slideRight move the whole box off and back on screen with timed MoveTo
 * actions.
 */
package com.draviria.animaltown.ui.quest;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.quests.QuestStatus;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.StepScrollBox;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QuestQueue extends StepScrollBox {

    public VerticalContainer questIconList;
    /**
     * The position of a status in this list is its display rank, so earlier entries sort nearer
     * the top; List.indexOf gives -1 for any status not listed, which ranks it ahead of every
     * listed status.
     */
    List<QuestStatus> hudOrder = Arrays.asList(QuestStatus.ACTIVATED,QuestStatus.FORCE_ACTIVATED, QuestStatus.READY_FOR_ACTUAL_EXPIRY, QuestStatus.USER_EXPIRED);
    /**
     * Set on each repopulate and read by activate, so activate reflects the most recent list
     * passed in.
     */
    private int numOfVisibleQuests = 0;

    public QuestQueue() {
        super(WidgetId.QUEST_BUTTONS_GROUP, WidgetId.QUEST_HUD_PANE, Config.QUEST_HUD_WIDTH, Config.QUEST_HUD_HEIGHT);
        getCell(WidgetId.QUEST_SCROLL_UP_BUTTON.getName()).padTop(Config.QUEST_SCROLL_UP_BUTTON_PADDING).left().padLeft(Config.QUEST_SCROLL_BUTTON_LEFT_PADDING);
        getCell(WidgetId.QUEST_SCROLL_DOWN_BUTTON.getName()).padTop(Config.QUEST_SCROLL_UP_BUTTON_PADDING).left().padLeft(Config.QUEST_SCROLL_BUTTON_LEFT_PADDING);

        width = Config.QUEST_HUD_WIDTH;
        // Total height covers the pane plus both scroll button images and the top padding applied
        // to each button cell in the constructor, which is why the padding is counted twice.
        height = Config.QUEST_HUD_HEIGHT + UiAsset.QUEST_SCROLL_DOWN_BUTTON.getHeight() + UiAsset.QUEST_SCROLL_UP_BUTTON.getHeight() + Config.QUEST_SCROLL_UP_BUTTON_PADDING * 2;
        questIconList = getScrollBox();
        questIconList.align(2);
        deactivate();
    }

    /**
     * Sorts the caller's list itself, so the caller sees the new order afterward; an empty list
     * clears and hides the box at once.
     */
    public void rePopulateQuestHud(List<Quest> visibleQuests) {
        numOfVisibleQuests = visibleQuests.size();
        List<Quest> orderedQuests;

        if(numOfVisibleQuests == 0) {
            questIconList.clear();
            deactivate();
        } else {
           questIconList.clear();

            //sort the quests by special, status, bundled, seen and priority.
            Collections.sort(visibleQuests, new QuestHUDComparator());


            orderedQuests = visibleQuests;

            int i = 0;
            for (Quest quest : orderedQuests) {
                if(quest!=null)Gdx.app.log("Dana-QuestUI", "Quest Queue  "+ quest.id);
                if(i == 0){
                    // The first icon gets extra top padding of QUEST_HUD_BOTTOM_PADDING plus 10
                    // before scaling; every icon is shifted left by the arrow group width plus a
                    // scaled 38 so it overlaps the arrow area.
                    questIconList.add(quest.getQuestUI().getQuestIconUI()).padTop(Config.scale(Config.QUEST_HUD_BOTTOM_PADDING + 10)).left().padLeft(-Config.ARROW_GROUP_WIDTH - Config.scale(38));
                }else if(i == numOfVisibleQuests - 1){
                    questIconList.add(quest.getQuestUI().getQuestIconUI()).padTop(Config.QUEST_HUD_PADDING).left().padLeft(-Config.ARROW_GROUP_WIDTH - Config.scale(38));
                }
                else{
                    questIconList.add(quest.getQuestUI().getQuestIconUI()).padTop(Config.QUEST_HUD_PADDING).left().padLeft(-Config.ARROW_GROUP_WIDTH - Config.scale(38));
                }
                i++;
            }
            // While visiting a neighbor or in a neighbor village the activation state is left as
            // it was, though the icon list is still rebuilt.
            if(!KiwiGame.isVisitingNeighbor && !KiwiGame.isNeighborVillage) {
                if (numOfVisibleQuests > 0 && !KiwiGame.gameStage.editMode) {
                    // Activating here also runs the override below, which refreshes scroll button
                    // visibility for the new count.
                    activate();
                } else {
                    deactivate();
                }
            }
        }
    }

    /**
     * Orders quests as follows: special quests before non-special ones, then by hudOrder rank;
     * among non-special quests of equal rank, bundled before unbundled; remaining ties go to
     * compareSeenStatus.
     */
    private class QuestHUDComparator implements Comparator<Quest> {
        @Override
        public int compare(Quest o1, Quest o2) {
            int returnValue = -1;
            if(o1.isSpecialQuest()){
                if(o2.isSpecialQuest()){
                    if(hudOrder.indexOf(o1.getStatus()) < hudOrder.indexOf(o2.getStatus())){
                        returnValue = -1;
                    }
                    else if(hudOrder.indexOf(o1.getStatus()) > hudOrder.indexOf(o2.getStatus())){
                        returnValue = 1;
                    }
                    else{
                        returnValue = compareSeenStatus(o1,o2);
                    }
                }
                else{
                    returnValue = -1;
                }
            }
            else {
                if (o2.isSpecialQuest()) {
                    returnValue = 1;
                }
                else{
                    if(hudOrder.indexOf(o1.getStatus()) < hudOrder.indexOf(o2.getStatus())){
                        returnValue = -1;
                    }
                    else if(hudOrder.indexOf(o1.getStatus()) > hudOrder.indexOf(o2.getStatus())){
                        returnValue = 1;
                    }
                    else{
                        if(o1.isBundledQuest()){
                            if(o2.isBundledQuest()){
                                returnValue = compareSeenStatus(o1,o2);
                            }
                            else{
                                returnValue = -1;
                            }
                        }
                        else if(o2.isBundledQuest()){
                            returnValue = 1;
                        }
                        else{
                            returnValue = compareSeenStatus(o1,o2);
                        }
                    }
                }
            }
            return returnValue;
        }

        /**
         * Unseen quests come before seen ones, and within the same seen state a lower priority
         * value comes first; for example priorities 2 and 5, both unseen, return -1 so the
         * priority 2 quest is listed higher.
         */
        private int compareSeenStatus(Quest o1, Quest o2){
            int returnValue = -1;
            if(o1.isSeen()){
                if(o2.isSeen()){
                    if(o1.getPriority() < o2.getPriority()){
                        returnValue = -1;
                    }
                    else if(o1.getPriority() == o2.getPriority()){
                        returnValue = 0;
                    }
                    else{
                        returnValue = 1;
                    }
                }
                else{
                    returnValue = 1;
                }
            }
            else{
                if(o2.isSeen()){
                    returnValue = -1;
                }
                else{
                    if(o1.getPriority() < o2.getPriority()){
                        returnValue = -1;
                    }
                    else if(o1.getPriority() == o2.getPriority()){
                        returnValue = 0;
                    }
                    else{
                        returnValue = 1;
                    }
                }
            }
            return returnValue;
        }
    }

    private List<Quest> sortVisibleQuests(List<Quest> visibleQuests) {
        List<Quest> orderedQuests = new ArrayList<Quest>();
        int questIndex = 0;
        for (Quest quest : visibleQuests) {
            if (quest.isSpecialQuest()) {
                orderedQuests.add(0,quest);
                questIndex++;
            } else {
                if (!quest.isSeen()) {
                    orderedQuests.add(questIndex, quest);
                } else {
                    orderedQuests.add(quest);
                }
            }
        }
        return orderedQuests;
    }

    @Override
    public boolean activate() {
        // Scroll arrows are needed only when more icons exist than fit: with 4 quests they are
        // shown, with 3 or fewer they are hidden.
        if(numOfVisibleQuests > 3) {
            showScrollButtons(true);
        } else {
            showScrollButtons(false);
        }
        return super.activate();
    }

    //restarts the arrow animation of each quest icon
    public void restartAnimation() {
        // Each cell's widget is taken as a Container whose first actor is the QuestIcon; empty
        // containers are skipped, so cells without an icon are ignored.
        for(Cell c : questIconList.getAllCells()) {
            Container questIcon = (Container)c.getWidget();
            if(questIcon.getActors()!=null && questIcon.getActors().size()>0){
                QuestIcon qIcon = (QuestIcon)questIcon.getActors().get(0);
                qIcon.restartArrowAnimation();
            }
        }
    }

    /**
     * Scans the icon cells in display order and returns true on the first whose quest id equals
     * the given id, false when none match or the list is empty.
     */
    public boolean isQuestActive(String quest_id) {
        QuestIcon questIcon;
        for(Cell c : questIconList.getAllCells()) {
            questIcon = (QuestIcon)c.getWidget();
            if(questIcon.quest.id.equals(quest_id)) {
                return true;
            }
        }
        return false;
    }

    public void slideLeft() {

        // Targets x equal to minus the HUD width, and since the box is exactly that wide it ends
        // just past the left edge; y stays where it is.
        Action slideLeftAction = MoveTo.$(-Config.QUEST_HUD_WIDTH, y, Config.HUD_HIDE_DURATION);
        this.action(slideLeftAction);
    }

    public void slideRight() {
        // Returns the box to the scaled origin on x over the same duration used for hiding,
        // keeping the current y.
        Action slideRightAction = MoveTo.$(Config.scale(0), y, Config.HUD_HIDE_DURATION);
        this.action(slideRightAction);
    }

    /**
     * Both visibility and touchability are switched together so hidden arrows also stop receiving
     * taps.
     */
    private void showScrollButtons(boolean show) {
        Button upBtn = (Button)getCell(WidgetId.QUEST_SCROLL_UP_BUTTON.getName()).getWidget();
        upBtn.visible = show;
        upBtn.touchable = show;

        Button downBtn = (Button)getCell(WidgetId.QUEST_SCROLL_DOWN_BUTTON.getName()).getWidget();
        downBtn.visible = show;
        downBtn.touchable = show;
    }
}
