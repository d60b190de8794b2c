/*
 * Runs one slot reel inside MiniGameSlotsPopup: a betting layout, a charged spin over four
 * resource symbols, and a payout layout. startSpin fixes the outcome up front through
 * SlotProbabilityModel, deducts the wager and tells the Spinner which resource to land on.
 * onSpinCompleted then credits the reward, notifies quests, reports the spin through ServerApi and
 * rebuilds the layout to show the win. reward, rewardResource, resourceDiff and wagerQuantity
 * carry state between these steps, so a spin must start before it completes.
 */
package com.draviria.animaltown.minigame;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.minigame.SlotMachine;
import com.draviria.animaltown.db.minigame.Spinner;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.GameEventTask;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.ui.common.CompositeButton;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.ui.popups.MiniGameSlotsPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SlotReel extends Container implements IClickListener {

    public SlotMachine slotMachine;
    /**
     * Wager for the next spin; recomputed from SlotProbabilityModel after each completed spin.
     */
    public int wagerQuantity;
    private int symbolHeight;
    private float margin;
    private MiniGameSlotsPopup parentPopUp;
    /**
     * Null until the first spin; while null, the layout shows the maximum prize instead of the
     * "you won" view.
     */
    public SlotProbabilityModel.SlotReward reward;

    private List<Symbol> symbols;

    private Spinner spinner;
    private Container raySpinContainer;
    private Container payoutContainer;
    private VerticalContainer overlayContainer;
    public Resource rewardResource;
    private CompositeButton spinNowButton;
    private UiAsset wagerAsset;
    private float symbolHeightPlusMargin;
    /**
     * Net change for the whole spin (wager out, reward in), created in startSpin and sent to the
     * server in onSpinCompleted.
     */
    private Map<Resource, Integer> resourceDiff;
    private static final String MGSLOTS_GAME_EVENT = "mg_slots_spin";

    public SlotReel(SlotMachine slotMC, MiniGameSlotsPopup parentPopup) {
        super(UiAsset.SLOT_REEL_BG);
        slotMachine = slotMC;
        wagerQuantity = SlotProbabilityModel.getWagerAmount(slotMachine);
        symbolHeight = UiAsset.SILVER_SPIN_BG.getHeight();
        margin = 4F;
        symbolHeightPlusMargin = symbolHeight + margin;
        parentPopUp = parentPopup;
        raySpinContainer = new Container(UiAsset.RAY_SPIN_BG);
        payoutContainer = new Container(UiAsset.SLOTS_PAYOUT_BG);
        overlayContainer = new VerticalContainer();
        add(overlayContainer).top().padTop(13).center().expand().bottom().padBottom(13).maxSize(UiAsset.SILVER_SPIN_BG.getWidth(),UiAsset.SILVER_SPIN_BG.getHeight());
        setListener(this);
        // Runs before symbols and spinner are created, so spinner is still null on this first
        // call, which the null check inside allows for.
        initializeBettingAndRewardsLayout();
        symbols = new ArrayList<Symbol>();
        // The symbol list is handed to the Spinner in this order, and each Symbol loads its
        // texture as it is built.
        symbols.add(new Symbol(UiAsset.SILVER_SLOT_CHEST_PADDED.getAsset(),Resource.SILVER));
        symbols.add(new Symbol(UiAsset.GOLD_SLOT_CHEST_PADDED.getAsset(),Resource.GOLD));
        symbols.add(new Symbol(UiAsset.AXE_SLOT_CHEST_PADDED.getAsset(),Resource.AXE));
        symbols.add(new Symbol(UiAsset.CHEER_SLOT_CHEST_PADDED.getAsset(),Resource.CHEER));
        spinner = new Spinner(symbols,symbolHeight, this);
    }

    private void initializeBettingAndRewardsLayout() {
        // Detaches pieces from any earlier layout so the method can be rerun after every spin.
        raySpinContainer.remove();
        if(spinner!=null) {
            spinner.remove();
        }
        payoutContainer.clear();

        if(reward == null) {
            overlayContainer.addActor(raySpinContainer);
            overlayContainer.addImage(UiAsset.MAX_PRIZE_ICON).top();
            // Background, chest art and button icon follow the wagered resource; only SILVER, GOLD
            // and AXE machines set them here.
            if(Resource.SILVER.equals(slotMachine.getResource())) {
                overlayContainer.setBackground(UiAsset.SILVER_SPIN_BG);
                raySpinContainer.addImage(UiAsset.SILVER_SLOT_CHEST).padBottom(46).center().expand();
                wagerAsset = UiAsset.SILVER_SPIN_NOW_ICON;
            } else if(Resource.GOLD.equals(slotMachine.getResource())){
                overlayContainer.setBackground(UiAsset.GOLD_SPIN_BG);
                raySpinContainer.addImage(UiAsset.GOLD_SLOT_CHEST).padBottom(46).center().expand();
                wagerAsset =  UiAsset.GOLD_SPIN_NOW_ICON;
            } else if(Resource.AXE.equals(slotMachine.getResource())) {
                overlayContainer.setBackground(UiAsset.AXE_SPIN_BG);
                raySpinContainer.addImage(UiAsset.AXE_SLOT_CHEST).padBottom(46).center().expand();
                wagerAsset =  UiAsset.AXE_SPIN_NOW_ICON;
            }

            Label maxPrizeLabel = new Label(slotMachine.getMaximumReward() + "",
                    KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_CUSTOM_YELLOW, true));
            // Centres the label horizontally on the payout plate.
            maxPrizeLabel.x = (payoutContainer.width - maxPrizeLabel.width)/2f;
            maxPrizeLabel.y = -4;
            payoutContainer.addActor(maxPrizeLabel);
            overlayContainer.add(payoutContainer).padTop(65);
        } else {

            overlayContainer.addImage(UiAsset.YOU_WON_ICON).top().padTop(-8);

            Label prizeLabel = new Label(reward.quantity+"",
                    KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_CUSTOM_YELLOW, true));
            prizeLabel.x = (payoutContainer.width - prizeLabel.width)/2f;
            prizeLabel.y = -5;
            payoutContainer.addActor(prizeLabel);

            TextureAssetImage rewardIcon = null;
            if(rewardResource.equals(Resource.SILVER)) {
                rewardIcon = new TextureAssetImage(UiAsset.SILVER_REWARD_ICON);
            } else if(rewardResource.equals(Resource.CHEER)) {
                rewardIcon = new TextureAssetImage(UiAsset.CHEER_REWARD_ICON);
            } else if(rewardResource.equals(Resource.GOLD)) {
                rewardIcon = new TextureAssetImage(UiAsset.GOLD_REWARD_ICON);
            } else if(rewardResource.equals(Resource.AXE)) {
                rewardIcon = new TextureAssetImage(UiAsset.AXE_REWARD_ICON);
            }
            // Puts the icon 15 units right of the number but no further right than 17 units before
            // the plate's edge; with plate width 120, label x 40 and width 50, it is min(103, 105)
            // = 103.
            rewardIcon.x = Math.min(payoutContainer.width - 17, (prizeLabel.x + prizeLabel.width + 15));
            rewardIcon.y = 4 + (payoutContainer.height - rewardIcon.height)/2f;
            payoutContainer.addActor(rewardIcon);
            overlayContainer.add(payoutContainer).padTop(10).padLeft(-20).center().expand();
        }
        // The button is built once and reused, so its wager icon is the one chosen on the first
        // layout; later calls only refresh its value label.
        if(spinNowButton == null) {
            spinNowButton = new CompositeButton(UiAsset.SPIN_BUTTON, UiAsset.SPIN_BUTTON_H,
                    LabelStyleName.BOLD_18_CUSTOM_BROWN, wagerAsset, wagerAsset, TextButtonStyleName.COMPLETE_ASSET_SUB_BUTTON_LABEL,
                    WidgetId.SPIN_NOW_BUTTON, WidgetId.WAGER_LABEL, "", UiText.MINIGAME_SLOTS_SPIN_NOW.getText(), this, true);

            ((Cell) ((Button) spinNowButton.getWidget(WidgetId.SUB_BUTTON.getName())).getCells().get(0)).padLeft(9).top().padTop(-4);
        }
        spinNowButton.updateValueLabel(wagerQuantity + "");

        overlayContainer.add(spinNowButton).bottom().padLeft(5).center();
    }

    private void initializeSpinningLayout(){
        // Replaces the betting layout, so the reel now holds only the rays and the spinner.
        overlayContainer.clear();
        raySpinContainer.clear();
        overlayContainer.addActor(raySpinContainer);
        overlayContainer.add(spinner);
        // The outcome is already chosen, so the spinner is told which resource to stop on.
        spinner.startSpin(rewardResource);
    }

    private void chooseReward() {
        reward = SlotProbabilityModel.getReward(slotMachine, wagerQuantity);
        rewardResource = reward.resource;
    }

    public void startSpin() {
        Spinner.State state = spinner.getState();
        // Presses made while a spin is running are ignored, so the wager is charged once per spin.
        if (state != Spinner.State.STARTED) {
            chooseReward();
            initializeSpinningLayout();

            resourceDiff = User.getNewResourceDifferenceMap();
            // The wager is deducted locally before the reel turns, e.g. a 10-silver wager applies
            // SILVER -10.
            resourceDiff.put(slotMachine.getResource(),-wagerQuantity);
            User.updateResourceCount(resourceDiff);

            parentPopUp.onSpinStart(this);
        }
    }

    public void stopSpin() {
        Spinner.State state = spinner.getState();
        // Stopping only asks the spinner to stop and tells the popup; the payout happens in
        // onSpinCompleted.
        if (state != Spinner.State.STOPPED) {
            spinner.stopSpin();
            parentPopUp.onSpinStopping();
        }
    }

    public void onSpinCompleted() {
        // Only the reward is applied here, because the wager was already deducted in startSpin.
        Map<Resource, Integer> rewardsDiff  = User.getNewResourceDifferenceMap();
        rewardsDiff.put(rewardResource,reward.quantity);
        // If resourceDiff has a key for the reward resource, that entry becomes reward minus
        // wager, e.g. 25 - 10 = 15 when silver was both wagered and won; otherwise the reward is
        // stored as its own entry.
        if(resourceDiff.containsKey(rewardResource)){
            resourceDiff.put(rewardResource,reward.quantity - wagerQuantity);
        }else{
            resourceDiff.put(rewardResource,reward.quantity);
        }

        User.updateResourceCount(rewardsDiff);
        parentPopUp.onSpinStop();
        // The generic spin event is sent first, then one suffixed with the wagered resource.
        QuestTask.notifyAction(ActivityTaskType.GAME_EVENT, GameEventTask.TARGET, MGSLOTS_GAME_EVENT);
        // Sub event name carries the wagered resource, e.g. mg_slots_spin_axe.
        QuestTask.notifyAction(ActivityTaskType.GAME_EVENT, GameEventTask.TARGET, MGSLOTS_GAME_EVENT +  "_" + Utility.toLowerCase(slotMachine.getResource().name()));

        // The server receives the raw wager and reward alongside the net resourceDiff.
        ServerApi.takeAction(ServerAction.MINIGAME_SLOTS_SPIN, slotMachine, wagerQuantity, reward.resource, reward.quantity,resourceDiff);
        // The new wager is read before the rebuild, so the button's value label shows it.
        wagerQuantity = SlotProbabilityModel.getWagerAmount(slotMachine);
        initializeBettingAndRewardsLayout();
    }

    @Override
    public void click(WidgetId widgetId) {
        switch(widgetId) {
            case SPIN_NOW_BUTTON :
                // When the player has less of the wagered resource than the wager, JamPopup opens
                // instead of a spin.
                if(slotMachine.getResource().getUserCurrentQuantity() < wagerQuantity) {
                    JamPopup.show(null, slotMachine.getResource(), wagerQuantity, JamPopup.JamPopupSource.MINIGAME_SLOTS.setSuffix(slotMachine.getResourceName()), "", "");
                } else {
                    startSpin();
                }
        }
    }

    @Override
    public void unfocus() {

    }

    @Override
    public void focus() {

    }

    /**
     * Releases the textures that each Symbol marked as in-disposable when it was built.
     */
    public void dispose() {
        for(Symbol symbol: symbols) {
            symbol.textureAsset.removeFromInDisposableAsset();
        }
    }

    public boolean isSpinning() {
        return spinner.isSpinning();
    }

    private void updateWagerLabel() {
        Label wagerLabel = (Label)spinNowButton.getWidget(WidgetId.WAGER_LABEL.getName());
        wagerLabel.setText(wagerQuantity+"");
    }

    /**
     * Pairs a reel texture with the resource it stands for; the constructor marks the texture
     * in-disposable and loads it, and SlotReel.dispose undoes the mark.
     */
    public class Symbol {
        public GameAssetManager.TextureAsset textureAsset;
        public Resource resource;

        public Symbol(GameAssetManager.TextureAsset textureAsset, Resource resource) {
            this.textureAsset = textureAsset;
            this.textureAsset.setAsInDisposableAsset();
            this.resource = resource;
            this.textureAsset.load();
        }
    }
}
