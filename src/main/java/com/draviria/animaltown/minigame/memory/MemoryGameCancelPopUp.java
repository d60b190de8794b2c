/*
 * A confirmation dialog shown over the memory mini-game's main popup. The constructor stores the
 * main popup and the UI resource, then builds the layout at once: a title and close button, an
 * inset panel with a wrapped description, a scaled announcer image and Yes/No buttons. No or close
 * hides only this dialog and sets the static MemoryGameMainPopUp.allowActToExecute flag to true.
 * Yes pauses the mini-game sound, stashes this dialog and the main popup, and calls
 * removeFromInDisposableAsset on a fixed list of game assets.
 */
package com.draviria.animaltown.minigame.memory;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.sound.SoundManager;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.GenericMiniGamePopup;

public class MemoryGameCancelPopUp extends GenericMiniGamePopup {

    /**
     * Supplies every asset and style name looked up by MemoryGameConfig key, both in
     * initializeContent and in the Yes branch of click.
     */
    protected MemoryGameUIResource uiResource;
    /**
     * The main game popup; only the Yes branch touches it, stashing it with true.
     */
    protected MemoryGameMainPopUp memoryPopup;
    /**
     * Holds the inset background and the description label; the character image is added to the
     * popup itself, not to this container.
     */
    protected VerticalContainer announcement;
    protected TextureAssetImage character;

    public MemoryGameCancelPopUp(WidgetId widgetId, MemoryGameMainPopUp memoryGameMainPopUp, MemoryGameUIResource uiResource, String id, String source) {
        super(UiAsset.BACKGROUND_MEDIUM, widgetId, id, source);
        this.memoryPopup = memoryGameMainPopUp;
        this.uiResource = uiResource;
        // Runs after both fields are assigned, because building the layout reads uiResource on
        // almost every step.
        initializeContent();
    }

    @Override
    protected void pushRequiredTextureAssets() {

    }

    public void initializeContent() {
        // The title sits 62 scaled units below the popup's top edge and spans the full popup
        // width; the close button images and the title label style also come from uiResource.
        initTitleAndCloseButton(UiText.MEMORY_GAME_CANCEL_POPUP_TITLE.getText(), (int)height - Config.scale(62.0), (int)width, uiResource.getUiAsset(MemoryGameConfig.CLOSE_BUTTON), uiResource.getUiAsset(MemoryGameConfig.CLOSE_BUTTON_H), uiResource.getLabelStyleName(MemoryGameConfig.MEMORY_GAME_CANCEL_TITLE_LABLE_STYLE),true);

        // The inset's fixed size also sets the container's size, so changing these two numbers
        // resizes the whole panel and the label width derived from it.
        Image shopBg = new Image(UiAsset.INSET_NINE_PATCH_IMAGE.getTextureRegion());
        shopBg.width = Config.scale(430.0);
        shopBg.height = Config.scale(218.0);

        announcement = new VerticalContainer((int)shopBg.width, (int)shopBg.height);
        // Centres the panel horizontally, then shifts it 3 scaled units left: x = (width - 430s) /
        // 2 - 3s, where s is the scale factor.
        announcement.x = (width - shopBg.width)/2 - Config.scale(3.0);
        announcement.y = Config.scale(80.0);
        addActor(announcement);
        // Added as a plain child rather than a layout cell, so it keeps the fixed size set above
        // instead of being sized by the container's layout.
        announcement.addActor(shopBg);

        // Shown at 60% size and placed at scaled (84, 74), over the left part of the panel; the
        // description label is kept in the panel's right two thirds to leave room for it.
        character = new TextureAssetImage(uiResource.getUiAsset(MemoryGameConfig.MEMORY_GAME_CANCEL_ANNOUNCER));
        character.scaleX = 0.6f;
        character.scaleY = 0.6f;
        character.y = Config.scale(74.0);
        character.x = Config.scale(84.0);
        addActor(character);

        // Yes button sits on the left third of the popup, No button on the right
        Cell<TextButton> yesButtonCell = addTextButton(ButtonSize.SMALL, uiResource.getUiAsset(MemoryGameConfig.SMALL_BUTTON), uiResource.getUiAsset(MemoryGameConfig.SMALL_BUTTON_H),
                WidgetId.YES_BUTTON, UiText.YES.getText(), KiwiGame.getSkin().getStyle(uiResource.getTextButtonStyleName(MemoryGameConfig.MEMORY_GAME_CANCEL_BUTTON_LABLE_STYLE)), true)
                    .bottom().padBottom(-uiResource.getUiAsset(MemoryGameConfig.SMALL_BUTTON).getHeight()).left()
                    .padLeft(""+(int) (width*2/3 - uiResource.getUiAsset(MemoryGameConfig.SMALL_BUTTON).getWidth())/2);
        // The left pad is (int)(width * 2/3 - buttonWidth) / 2; the cast applies before the
        // integer halving. For example, width 601 and button width 100 give (int)300.67 = 300,
        // halved to 150. The inner padBottom raises the button's own first cell 6 scaled units.
        yesButtonCell.getWidget().getCells().get(0).padBottom(Config.scale(6.0));
        Cell<TextButton> noButtonCell = addTextButton(ButtonSize.SMALL, uiResource.getUiAsset(MemoryGameConfig.SMALL_BUTTON), uiResource.getUiAsset(MemoryGameConfig.SMALL_BUTTON_H),
                WidgetId.NO_BUTTON, UiText.NO.getText(), KiwiGame.getSkin().getStyle(uiResource.getTextButtonStyleName(MemoryGameConfig.MEMORY_GAME_CANCEL_BUTTON_LABLE_STYLE)), true)
                    .bottom().padBottom(Config.scale(20.0)).right()
                    .padRight(""+(int) (width*2/3 - uiResource.getUiAsset(MemoryGameConfig.SMALL_BUTTON).getWidth())/2);
        // Mirrors the Yes button with the same formula applied as right padding, and gives the
        // same 6-unit inner pad.
        noButtonCell.getWidget().getCells().get(0).padBottom(Config.scale(6.0));
        // Moves the close button from the title setup 8 scaled units down and 21 in from the right
        // edge.
        getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(8.0)).padRight(Config.scale(21.0));
        Label l_announcementLabel = new Label(UiText.MEMORY_GAME_CANCEL_DESC.getText(), KiwiGame.getSkin().getStyle(uiResource.getLabelStyleName(MemoryGameConfig.MEMORY_INTRO_DESC_LABEL_STYLE)));
        // Alignment value 1 is libgdx's centre constant, so wrapped lines are centred both
        // horizontally and vertically.
        l_announcementLabel.setAlignment(1, 1);
        l_announcementLabel.setWrap(true);
        // The int cast binds to announcement.width alone, so the width is (int)width * 2 / 3 -
        // 20s. At scale 1 this is 430 * 2 / 3 = 286, minus 20, giving 266. Right alignment keeps
        // the left third clear for the character.
        announcement.add(l_announcementLabel).expand().right().width((int) announcement.width*2/3-Config.scale(20.0)).padRight(Config.scale(5.0));
    }

    @Override
    public void click(WidgetId widgetId) {
        // Closing, No and Yes are the only ids handled; any other widget id falls to the empty
        // default.
        switch (widgetId) {
            case NO_BUTTON:
            case CLOSE_BUTTON:
                stash(false);
                // Only the dismiss path sets this shared static flag; the Yes path leaves it as it
                // is.
                MemoryGameMainPopUp.allowActToExecute = true;
                break;
            case YES_BUTTON:
                // Done before the popups are stashed, so the mini-game sound is paused even though
                // the main popup is going away.
                SoundManager.pauseMiniGameSound(Config.MiniGameName.MEMORY_GAME, true,true);
                stash(false);
                // The main popup is stashed with true, unlike this dialog, which uses false in
                // both branches.
                memoryPopup.stash(true);

                // Only the assets listed from here down get this call. The highlight tile, the end
                // banner, the flare, the open chests, the HUD images and the direction tiles are
                // not released here.
                uiResource.getUiAsset(MemoryGameConfig.TILE_USED).getAsset().removeFromInDisposableAsset();

                uiResource.getUiAsset(MemoryGameConfig.RESOURCE1).getAsset().removeFromInDisposableAsset();
                uiResource.getUiAsset(MemoryGameConfig.RESOURCE2).getAsset().removeFromInDisposableAsset();
                uiResource.getUiAsset(MemoryGameConfig.RESOURCE3).getAsset().removeFromInDisposableAsset();
                uiResource.getUiAsset(MemoryGameConfig.RESOURCE4).getAsset().removeFromInDisposableAsset();

                uiResource.getUiAsset(MemoryGameConfig.MINI_GAME_FINISHED).getAsset().removeFromInDisposableAsset();
                uiResource.getUiAsset(MemoryGameConfig.WRONG_BLOCK_IMAGE).getAsset().removeFromInDisposableAsset();

                uiResource.getUiAsset(MemoryGameConfig.MINI_GAME_COUNT_DOWN_3).getAsset().removeFromInDisposableAsset();
                uiResource.getUiAsset(MemoryGameConfig.MINI_GAME_COUNT_DOWN_2).getAsset().removeFromInDisposableAsset();
                uiResource.getUiAsset(MemoryGameConfig.MINI_GAME_COUNT_DOWN_1).getAsset().removeFromInDisposableAsset();
                uiResource.getUiAsset(MemoryGameConfig.MINI_GAME_COUNT_DOWN_GO).getAsset().removeFromInDisposableAsset();

                uiResource.getUiAsset(MemoryGameConfig.TREASURE_CHEST_WOOD).getAsset().removeFromInDisposableAsset();
                uiResource.getUiAsset(MemoryGameConfig.TREASURE_CHEST_BRONZE).getAsset().removeFromInDisposableAsset();
                uiResource.getUiAsset(MemoryGameConfig.TREASURE_CHEST_SILVER).getAsset().removeFromInDisposableAsset();
                uiResource.getUiAsset(MemoryGameConfig.TREASURE_CHEST_GOLD).getAsset().removeFromInDisposableAsset();
                uiResource.getUiAsset(MemoryGameConfig.TREASURE_CHEST_PLATINUM).getAsset().removeFromInDisposableAsset();
                uiResource.getUiAsset(MemoryGameConfig.TREASURE_CHEST_EBONY).getAsset().removeFromInDisposableAsset();

                break;
            default:
                break;
        }
    }
}
