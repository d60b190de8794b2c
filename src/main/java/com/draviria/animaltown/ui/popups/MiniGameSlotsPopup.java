/*
 * Builds a full-screen slot-machine mini game with three reels, one for each of the first three
 * entries returned by SlotMachine.getAllSlotMachines, and a shared stop-spin button. Each SlotReel
 * gets this popup, and the public callbacks onSpinStart, onSpinStopping and onSpinStop track which
 * reel is spinning in activeReel. While a reel spins, the other reels are dimmed and cannot be
 * touched, and the stop button works only then. Game sounds are paused while the popup is open and
 * resumed on stash. Any reel still spinning at stash refunds its wager.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.minigame.SlotMachine;
import com.draviria.animaltown.minigame.SlotReel;
import com.draviria.animaltown.sound.SoundManager;
import com.draviria.animaltown.ui.Shop;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;

import java.util.ArrayList;
import java.util.List;

public class MiniGameSlotsPopup extends PopUp implements IClickListener {

    private Button closeButton;

    private Button stopSpinButton;

    private Container stopSpinButtonGrayout;

    private VerticalContainer slotsContainer;

    /**
     * The reel whose spin is in progress, or null when none is; the stop button sends its stop
     * request here.
     */
    public SlotReel activeReel;

    public Container resourceBar = null;

    /**
     * Set by the first spin and never cleared, so closing after any spin passes false to stash.
     */
    public boolean playedFlag = false;

    /**
     * Dimming overlays created in onSpinStart; with three reels each of the two idle reels holds
     * one of them.
     */
    private Image fadeImage1;

    private Image fadeImage2;

    private List<SlotReel> reels = new ArrayList<SlotReel>();

    public MiniGameSlotsPopup() {
        super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.MINI_GAME_SLOTS_POPUP);
        initializePopup();
        SoundManager.pauseAll();
    }

    private void initializePopup() {
        initTitleAndCloseButton(UiText.MINIGAME_SLOTS_POPUP_TITLE.getText(), Config.scale(415), (int) width, UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_H, LabelStyleName.BOLD_32_CUSTOM_BROWN, false);
        closeButton = (Button) getWidget(WidgetId.CLOSE_BUTTON.getName());

        slotsContainer = new VerticalContainer(Config.scale(580), Config.scale(350));

        Container dummyContainer = new Container();
        resourceBar = new Container();
        // The resource bar is filled inside a throwaway wrapper so it can be positioned here,
        // while the field keeps a handle for later Shop.updateResources calls.
        Shop.initResourceBar(dummyContainer, resourceBar);
        dummyContainer.x = Config.scale(390);
        dummyContainer.y = Config.scale(387);
        addActor(dummyContainer);

        Container reelsContainer = new Container(UiAsset.SLOT_BG);
        List<SlotMachine> machines = SlotMachine.getAllSlotMachines();
        // Needs at least three slot machines; fewer makes these get calls throw
        // IndexOutOfBoundsException.
        SlotReel silverReel = new SlotReel(machines.get(0), MiniGameSlotsPopup.this);
        reelsContainer.add(silverReel).padLeft(Config.scale(4)).padTop(Config.scale(10));
        SlotReel goldReel = new SlotReel(machines.get(1), MiniGameSlotsPopup.this);
        reelsContainer.add(goldReel).padLeft(Config.scale(4)).padTop(Config.scale(10));
        SlotReel axeReel = new SlotReel(machines.get(2), MiniGameSlotsPopup.this);
        reelsContainer.add(axeReel).padLeft(Config.scale(4)).padTop(Config.scale(10));

        reels.add(silverReel);
        reels.add(goldReel);
        reels.add(axeReel);

        slotsContainer.add(reelsContainer).padBottom(Config.scale(4));
        slotsContainer.addTextButton(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.STOP_SPIN_BUTTON, UiText.MINIGAME_SLOTS_STOP_SPIN.getText(),
                KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMBROWN), true).bottom().padBottom(7);
        stopSpinButton = (Button) slotsContainer.getWidget(WidgetId.STOP_SPIN_BUTTON.getName());
        stopSpinButtonGrayout = new Container(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE_GRAYOUT);
        // Starts the stop button disabled with the gray overlay on it, the same state it returns
        // to after each spin.
        onSpinStopping();

        slotsContainer.x = Config.scale(200);
        slotsContainer.setListener(this);
        addActor(slotsContainer);

        TextureAssetImage announcer = new TextureAssetImage(UiAsset.SLOT_ANNOUNCER);
        announcer.y = Config.scale(17);
        addActor(announcer);

    }


    @Override
    protected void pushRequiredTextureAssets() {
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            case CLOSE_BUTTON:
                // Passes true only if no spin has started since the popup opened.
                stash(!playedFlag);
                break;
            case STOP_SPIN_BUTTON:
                // A press with no spin running is ignored.
                if (activeReel != null) {
                    activeReel.stopSpin();
                }
                break;
        }
    }

    @Override
    public void stash(boolean closeAction) {
        super.stash(closeAction);
        for (SlotReel slotReel : reels) {
            slotReel.dispose();
            // A reel still spinning at close gives its wager quantity of the machine's resource
            // back to the user.
            if (slotReel.isSpinning()) {
                User.updateResourceCount(slotReel.slotMachine.getResource(), slotReel.wagerQuantity);
            }
        }
        // Pairs with SoundManager.pauseAll in the constructor and in onResume.
        SoundManager.resumeAll();
    }

    public void onSpinStart(SlotReel reel) {
        playedFlag = true;
        activeReel = reel;
        fadeImage1 = new TextureAssetImage(UiAsset.FADED_BG.getAsset());
        fadeImage1.action(FadeTo.$(0.4f, 0.1f));
        // Scales the faded texture to a 184 by 260 area whatever its own size; a 92 by 130 texture
        // gets scale 2 on both axes.
        fadeImage1.scaleX = 184.0f / fadeImage1.width;
        fadeImage1.scaleY = 260.0f / fadeImage1.height;

        fadeImage2 = new TextureAssetImage(UiAsset.FADED_BG.getAsset());
        fadeImage2.action(FadeTo.$(0.4f, 0.1f));
        fadeImage2.scaleX = 184.0f / fadeImage2.width;
        fadeImage2.scaleY = 260.0f / fadeImage2.height;

        // Walking the reels in order, the first idle reel gets fadeImage1, and because that image
        // now has a parent the second idle reel gets fadeImage2.
        for (SlotReel r : reels) {
            if (r != reel) {
                r.touchable = false;
                if (fadeImage1.parent != null) {
                    r.addActor(fadeImage2);
                } else {
                    r.addActor(fadeImage1);
                }
            }
        }
        // Enables the stop button and takes the gray overlay off it.
        stopSpinButton.touchable = true;
        stopSpinButtonGrayout.remove();

        // Refreshes the resource bar so a wager taken when the spin starts shows at once.
        Shop.updateResources(resourceBar);
    }

    public void onSpinStopping() {
        stopSpinButton.touchable = false;
        stopSpinButton.addActor(stopSpinButtonGrayout);
    }

    public void onSpinStop() {
        // The fade images exist only after onSpinStart, so they are removed only when a spin was
        // recorded.
        if (activeReel != null) {
            for (SlotReel r : reels) {
                r.touchable = true;
            }
            fadeImage1.remove();
            fadeImage2.remove();
        }
        activeReel = null;

        Shop.updateResources(resourceBar);
    }

    /**
     * Pauses sounds again when the popup comes back into focus.
     */
    public void onResume() {
        SoundManager.pauseAll();
    }
}
