/*
 * Shows the chest reward at the end of a memory game. It works in two views and a claim step. The
 * constructor draws a reward by weighted chance for the number of completed rounds, and then
 * builds a closed chest with a "Click Me!" prompt. Clicking the chest, or claiming, sets
 * chestShown and swaps in the open chest with the reward. With zero rounds that swap happens at
 * once, and the reward is 500 silver. A later click grants the reward, reports resource changes to
 * the server, and returns to the intro popup. act queues a single fade out and back in of the
 * chest name on its first frame.
 */
package com.draviria.animaltown.minigame.memory;

import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.FeatureReward;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sound.SoundConfig;
import com.draviria.animaltown.sound.SoundManager;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.GameStack;
import com.draviria.animaltown.ui.common.Label3D;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.GenericMiniGamePopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.DistributedProbabilityModel;
import com.draviria.backend.ServerAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoryGameRewardsPopUp extends GenericMiniGamePopup {
    Container rewardContainer, congratsContainer;
    Label titleLabel, foundLabel, resource1Label, resource2Label, resource3Label, resource4Label;
    Container resourceContainer;
    /**
     * Stays null when no rounds were completed. Each read of it is guarded by roundsCompleted > 0.
     */
    private FeatureReward rewardUserGot = null;
    /**
     * Decides what a click means. While false, a click reveals the open chest. Once true, a click
     * claims the reward.
     */
    private boolean chestShown = false;
    private LabelStyleName labelstyle = null;
    private Label clickMe = null;
    /**
     * fadeIn and fadeOut are one-shot flags that act reads to queue the fade actions exactly once.
     */
    private boolean fadeIn;
    private boolean fadeOut;
    VerticalContainer mainContainer;
    MemoryGameUIResource uiResource;
    GameStack titleStack = null;
    private long roundsCompleted;
    private boolean allCompletedOrGotWrong;
    private String mini_game_id, mini_game_source;

    public MemoryGameRewardsPopUp(WidgetId widgetId, MemoryGameUIResource uiResource, long roundsCompleted, boolean allCompleted, String miniGameId, String miniGameSource) {
        super(UiAsset.BACKGROUND_FULLSCREEN, widgetId, miniGameId, miniGameSource);
        chestShown = false;
        this.uiResource = uiResource;
        this.roundsCompleted = roundsCompleted;
        this.allCompletedOrGotWrong = allCompleted;
        this.mini_game_id = miniGameId;
        this.mini_game_source = miniGameSource;
        rewardContainer = new Container();
        congratsContainer = new Container();
        // The two containers must exist before this call, because it adds the chest name and the
        // chest button to them.
        initializeFirstBackground();

        // Set after the layout is built, so the first act call starts the chest-name fade.
        fadeIn = true;
    }

    /**
     * Reward rows are looked up by a round key, such as "memory_mini_game_round_2".
     */
    public static List<FeatureReward> getRewards(String whichRound) {
        List<FeatureReward> rewards = AssetHelper.getFeaturedRewards(whichRound);
        return rewards;
    }

    public FeatureReward getFeatureReward(String whichRound) {
        List<FeatureReward> list = getRewards(whichRound);

        List<Float> probabilityList = new ArrayList<Float>();
        // Probabilities are collected in list order, so the index the model returns picks the
        // matching reward from the same list.
        for (FeatureReward l : list) {
            probabilityList.add(Float.valueOf(l.probability));
        }
        DistributedProbabilityModel dpm = new DistributedProbabilityModel(probabilityList, true);

        FeatureReward featureReward = list.get(dpm.getNextIndex());

        return featureReward;
    }

    private void initializeFirstBackground() {
        if (roundsCompleted > 0) {
            // Three completed rounds draws from the "memory_mini_game_round_3" rewards, which
            // fixes the reward before any view is shown.
            rewardUserGot = getFeatureReward("memory_mini_game_round_" + roundsCompleted);
        }

        titleStack = initTitle(UiText.MEMORY_REWARD_POPUP_TITLE.getText(), Config.scale(395), (int) this.width,
                uiResource.getLabelStyleName(MemoryGameConfig.MEMORY_INTRO_TITLE_LABEL_STYLE), false);
        // The front label of the 3D title is found by its POPUP_TITLE actor name.
        titleLabel = ((Label3D) titleStack.findActor(POPUP_TITLE)).getFrontlLabel();
        Image mainBrownBg;

        mainBrownBg = new Image(UiAsset.INSET_NINE_PATCH_IMAGE.getTextureRegion());

        mainBrownBg.width = Config.scale(535);
        mainBrownBg.height = Config.scale(345);

        mainContainer = new VerticalContainer((int) mainBrownBg.width, (int) mainBrownBg.height);

        mainContainer.x = (this.width - mainContainer.width) / 2;
        // Dividing by 2.2 instead of 2 sets the panel below centre in y-up coordinates.
        mainContainer.y = (this.height - mainContainer.height) / 2.2f;
        addActor(mainContainer);

        mainContainer.addActor(mainBrownBg);

        labelstyle = uiResource.getLabelStyleName(MemoryGameConfig.MEMORY_REWARD_DESC_LABEL_STYLE);
        // Round 2 reads "The Bronze Chest". Round 0, or any value above 6, falls to the default
        // and reads "Wood".
        foundLabel = new Label("The " + getChestName((int) roundsCompleted) + " Chest", KiwiGame.getSkin().getStyle(labelstyle), POPUP_TITLE);
        foundLabel.x = (mainContainer.width - foundLabel.width) / 2;
        congratsContainer.add(foundLabel);

        mainContainer.add(congratsContainer).height(Config.scale(50));
        PopUp.addRotatingImage(mainContainer, 1.0f, mainContainer.width / 2, mainContainer.height / 2);

        rewardContainer.setListener(this);
        // The closed chest is a button with YES_BUTTON that reports to this popup, so pressing it
        // goes through click. Rounds above 6 get no chest image.
        rewardContainer.addTextButton(getChestImage((int) roundsCompleted), WidgetId.YES_BUTTON, "", KiwiGame.getSkin().getStyle(Config.SKIN_POPUP_BUTTON, TextButton.TextButtonStyle.class), true).space(20).padTop(Config.scale(35));

        clickMe = new Label("Click Me!", KiwiGame.getSkin().getStyle(uiResource.getLabelStyleName(MemoryGameConfig.MEMORY_GAME_ROUND_LABEL_STYLE)), "");
        rewardContainer.row();
        rewardContainer.add(clickMe);

        mainContainer.add(rewardContainer).padBottom(Config.scale(70)).padLeft(Config.scale(20)).expand();

        // With no completed rounds there is no chest to open, so the result view shows at once and
        // the first click claims the silver.
        if (roundsCompleted == 0) {
            chestShown = true;
            initializeSecondBackground();
        }
    }

    private void initializeSecondBackground() {
        // Removes the closed chest button and the "Click Me!" prompt before the result view is
        // added.
        rewardContainer.clear();
        ((Label3D) titleStack.getActors().get(0)).setText("YOU WON!");
        if (roundsCompleted > 0) {
            // The open chest is added to mainContainer, not rewardContainer, and is pulled up 70
            // units to sit where the closed chest was.
            mainContainer.addImage(getChestOpenImage((int) (roundsCompleted))).padTop(-Config.scale(70)).padLeft(Config.scale(10)).expand();
            Container rewardResourceContainer = new Container(uiResource.getUiAsset(MemoryGameConfig.REWARD_GLOW_BG));
            resource1Label = new Label("x" + rewardUserGot.quantity, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_WHITE), POPUP_TITLE);
            UiAsset reward;
            try {
                // The reward id is tried as a DbResource first. Any exception from that lookup
                // falls back to a Collectable with the same id.
                reward = new UiAsset(DbResource.findById(rewardUserGot.reward).getDooberTextureAsset());
            } catch (Exception e) {
                reward = new UiAsset(Collectable.findById(rewardUserGot.reward).getDooberTextureAsset());
            }
            rewardResourceContainer.addImage(reward).width(Config.scale(60)).height(Config.scale(60)).expand().right();
            rewardResourceContainer.add(resource1Label).expand().left();
            mainContainer.add(rewardResourceContainer).padTop(-Config.scale(35)).expand();
        }

        if (roundsCompleted == 0) {
            // The chest name line is reused for the consolation message.
            foundLabel.setText("Better luck next time.");
            resourceContainer = new Container();
            // The 500 shown here matches the silver credited in click.
            resource3Label = new Label("500", KiwiGame.getSkin().getStyle(labelstyle), POPUP_TITLE);
            resourceContainer.addImage(new UiAsset(DbResource.findById("silver").getDooberTextureAsset())).expand();
            resourceContainer.row();
            resourceContainer.add(resource3Label).align(Integer.valueOf(1)).padBottom(Config.scale(-30));
            rewardContainer.add(resourceContainer).padRight(Config.scale(15)).padTop(Config.scale(60));
        }

        // The claim button also reports to this popup through the listener set just below.
        mainContainer.addTextButton(ButtonSize.MEDIUM, uiResource.getUiAsset(MemoryGameConfig.MID_BUTTON), uiResource.getUiAsset(MemoryGameConfig.MID_BUTTON_H), WidgetId.MEMORY_GAME_CLAIM_BUTTON, UiText.CLAIM.getText(), KiwiGame.getSkin().getStyle(uiResource.getTextButtonStyleName(MemoryGameConfig.MEMORY_CLAIM_BUTTON_STYLE)), true).expand().bottom().padBottom(Config.scale(13));

        mainContainer.setListener(this);
    }

    /**
     * Rounds 0 and 1 both use the wood chest. Values outside 0 to 6 return null.
     */
    private UiAsset getChestImage(int round) {
        UiAsset image = null;
        switch (round) {
            case 0:
            case 1:
                image = uiResource.getUiAsset(MemoryGameConfig.TREASURE_CHEST_WOOD);
                break;
            case 2:
                image = uiResource.getUiAsset(MemoryGameConfig.TREASURE_CHEST_BRONZE);
                break;
            case 3:
                image = uiResource.getUiAsset(MemoryGameConfig.TREASURE_CHEST_SILVER);
                break;
            case 4:
                image = uiResource.getUiAsset(MemoryGameConfig.TREASURE_CHEST_GOLD);
                break;
            case 5:
                image = uiResource.getUiAsset(MemoryGameConfig.TREASURE_CHEST_PLATINUM);
                break;
            case 6:
                image = uiResource.getUiAsset(MemoryGameConfig.TREASURE_CHEST_EBONY);
                break;
        }
        return image;
    }

    private UiAsset getChestOpenImage(int round) {
        UiAsset image = null;
        switch (round) {
            case 0:
            case 1:
                image = uiResource.getUiAsset(MemoryGameConfig.TREASURE_CHEST_WOOD_OPEN);
                break;
            case 2:
                image = uiResource.getUiAsset(MemoryGameConfig.TREASURE_CHEST_BRONZE_OPEN);
                break;
            case 3:
                image = uiResource.getUiAsset(MemoryGameConfig.TREASURE_CHEST_SILVER_OPEN);
                break;
            case 4:
                image = uiResource.getUiAsset(MemoryGameConfig.TREASURE_CHEST_GOLD_OPEN);
                break;
            case 5:
                image = uiResource.getUiAsset(MemoryGameConfig.TREASURE_CHEST_PLATINUM_OPEN);
                break;
            case 6:
                image = uiResource.getUiAsset(MemoryGameConfig.TREASURE_CHEST_EBONY_OPEN);
                break;
        }
        return image;
    }

    private String getChestName(int round) {
        String name = "";
        switch (round) {
            case 1:
                name = "Wood";
                break;
            case 2:
                name = "Bronze";
                break;
            case 3:
                name = "Silver";
                break;
            case 4:
                name = "Gold";
                break;
            case 5:
                name = "Platinum";
                break;
            case 6:
                name = "Ebony";
                break;
            default:
                name = "Wood";
                break;
        }
        return name;
    }

    @Override
    protected void pushRequiredTextureAssets() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            case YES_BUTTON:
            case MEMORY_GAME_CLAIM_BUTTON:
                if (chestShown) {
                    SoundManager.play(SoundConfig.SoundName.POPUP_QUEST_COMPLETE);
                    // Resource changes for this claim are collected in this map before being
                    // applied.
                    Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
                    if (roundsCompleted > 0) {
                        // The reward type is compared without case, so "Collectable" or
                        // "COLLECTABLE" also take this path.
                        if (rewardUserGot.rewardType.equalsIgnoreCase("collectable")) {
                            User.addCollectableCountFromMinigame(Collectable.findById(rewardUserGot.reward), rewardUserGot.quantity, null, null);
                        } else {
                            // Any other reward type is looked up as a DbResource and credited by
                            // its quantity.
                            DbResource.Resource resource = DbResource.findById(rewardUserGot.reward).getResource();
                            resourcesDifference.put(resource, rewardUserGot.quantity);
                        }
                    } else {
                        resourcesDifference.put(DbResource.Resource.SILVER, 500);
                    }
                    // A collectable reward leaves the map empty; it was sent when it was added.
                    if (resourcesDifference.size() > 0) {
                        User.updateResourceCount(resourcesDifference);
                        Map<String, String> extraParams = new HashMap<String, String>();
                        // The session id comes from a static field on MemoryGameIntroPopUp and
                        // ties this exchange to the same game session.
                        extraParams.put("session_id", "" + MemoryGameIntroPopUp.sessionId);
                        extraParams.put("category", "minigame");
                        extraParams.put("minigame_id", "memory_game");
                        extraParams.put("minigame_source", mini_game_source);
                        extraParams.put("total_rounds", "" + roundsCompleted);
                        // Only the resource map is sent here, tagged with the source and the
                        // number of rounds completed.
                        ServerApi.takeAction(ServerAction.RESOURCE_EXCHANGE, resourcesDifference, "collect", extraParams, true);
                        KiwiGame.uiStage.updateResources();
                    }

                    stash(false);
                    // The false flag marks the return to the intro from the rewards popup, where
                    // the pivot popup passes true.
                    PopupGroup.addPopUp(new MemoryGameIntroPopUp(WidgetId.MG_MEMORY_GAME_INTRO_POPUP, uiResource, mini_game_id, mini_game_source, false));
                } else {
                    chestShown = true;
                    // This is the first click on a closed chest, and it only reveals the reward
                    // without granting anything.
                    initializeSecondBackground();
                }
                break;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (fadeIn) {// fade the chest name out over one second
            congratsContainer.action(FadeTo.$(0f, 1f));
            fadeIn = false;
            // Clearing fadeIn and setting fadeOut makes the next block run in this same act call.
            // Both actions are therefore queued on the first frame and never again.
            fadeOut = true;
        }

        if (fadeOut) {// after a one second delay, fade it back in over one second
            // The one-second delay equals the fade-out time, so the fade back in starts just as
            // the fade-out ends.
            congratsContainer.action(Delay.$(Sequence.$(FadeTo.$(1f, 1f)), 1f));
            fadeOut = false;
        }
    }

}
