/*
 * Builds the full-screen memory-game pivot popup, which explains the game and opens its intro when
 * the player presses GO. The constructor stores the UI resource and then calls initializePopup.
 * That method sets up the title and close button and a centred inset panel. It then lets
 * addAnnouncer and addRightContainer fill the panel, and adds the GO button last. click stashes
 * the popup on every handled button, and only OKAY_BUTTON and YES_BUTTON go on to push
 * MemoryGameIntroPopUp. The same fixed game id and source strings are passed to the superclass and
 * forwarded to that next popup.
 */
package com.draviria.animaltown.minigame.memory;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.GenericMiniGamePopup;
import com.draviria.animaltown.util.Utility;

public class MemoryGamePivotPopUp extends GenericMiniGamePopup {


    /**
     * mainContainer holds the panel background and every panel child, and rightContainer is the
     * text column placed inside it, whose width sets the wrap width of each label.
     */
    Container mainContainer, rightContainer;

    MemoryGameUIResource uiResource;

    /**
     * These fixed strings go to the superclass constructor and are passed again to the intro popup
     * in click.
     */
    private static String miniGameId = "memory_game";
    private static String miniGameSource = "auto";


    public MemoryGamePivotPopUp(WidgetId widgetId, MemoryGameUIResource uiResource) {
        super(UiAsset.BACKGROUND_FULLSCREEN, widgetId, miniGameId, miniGameSource);
        this.uiResource = uiResource;
        // Layout reads uiResource for assets and label styles, so this call must come after the
        // field is set.
        initializePopup();
    }

    @Override
    protected void pushRequiredTextureAssets() {

    }

    public void initializePopup() {
        Image mainBrownBg;
        initTitleAndCloseButton(UiText.MEMORY_INTRO_POPUP_TITLE.getText(), Config.scale(395), (int) this.width,
                uiResource.getUiAsset(MemoryGameConfig.CLOSE_BUTTON_SQUARE),
                uiResource.getUiAsset(MemoryGameConfig.CLOSE_BUTTON_SQUARE_H),
                uiResource.getLabelStyleName(MemoryGameConfig.MEMORY_INTRO_TITLE_LABEL_STYLE), true);

        mainBrownBg = new Image(UiAsset.INSET_NINE_PATCH_IMAGE.getTextureRegion());

        // The panel is 700 by 325 scaled units, and mainContainer takes exactly this size so its
        // children are laid out inside the background.
        mainBrownBg.width = Config.scale(700);
        mainBrownBg.height = Config.scale(325);


        mainContainer = new Container((int) mainBrownBg.width, (int) mainBrownBg.height);

        mainContainer.x = (this.width - mainContainer.width) / 2;
        // Dividing by 2.3 instead of 2 sets the panel below true centre in y-up scene2d
        // coordinates. With a height of 800 and a panel of 325, y is about 206.5 rather than
        // 237.5.
        mainContainer.y = (this.height - mainContainer.height) / 2.3f;
        addActor(mainContainer);

        // Children are drawn in the order they are added, so the background goes in first and
        // stays behind the announcer and the text column.
        mainContainer.addActor(mainBrownBg);

        addAnnouncer();
        addRightContainer();
        // The GO button carries OKAY_BUTTON, so pressing it goes through click and opens the intro
        // popup.
        addTextButton(ButtonSize.SMALL_MEDIUM, UiAsset.BUTTON_MID, UiAsset.BUTTON_MID_H, WidgetId.OKAY_BUTTON, "GO!", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_WHITE), true).padBottom(Config.scale(10));
    }

    public void addAnnouncer() {
        TextureAssetImage announcer = new TextureAssetImage(uiResource.getUiAsset(MemoryGameConfig.MEMORY_BEFORE_INTRO_POPUP));
        // The announcer is shrunk to 70% and pushed slightly below and left of the panel origin.
        announcer.scaleY = 0.7f;
        announcer.scaleX = 0.7f;
        announcer.y = Config.scale(-10);
        announcer.x = Config.scale(-20);
        mainContainer.addActor(announcer);
    }

    public void addRightContainer() {
        // At x 300 with width 380, the column spans 300 to 680 of the 700-wide panel, leaving the
        // left side for the announcer.
        rightContainer = new Container(Config.scale(380), Config.scale(325));
        rightContainer.x = Config.scale(300);
        mainContainer.addActor(rightContainer);

        Label.LabelStyle lStyle = KiwiGame.getSkin().getStyle(uiResource.getLabelStyleName(MemoryGameConfig.MEMORY_INTRO_DESC_LABEL_STYLE));
        Label firstLabel = new Label(UiText.MEMORY_PIVOT_POPUP1_LABEL.getText(), lStyle);
        firstLabel.setWrap(true);
        // Alignment 1 is libgdx's centre alignment, and the same value is used for every label in
        // this column.
        firstLabel.setAlignment(1);
        // A wrapping label needs a fixed cell width, so each label is given the column width.
        rightContainer.add(firstLabel).width((int) rightContainer.width).space(Config.scale(10));
        rightContainer.row();
        Label secondLabel = new Label(UiText.MEMORY_PIVOT_POPUP2_LABEL.getText() + " ", lStyle);
        secondLabel.setWrap(true);
        secondLabel.setAlignment(1);
        rightContainer.add(secondLabel).width((int) rightContainer.width);
        rightContainer.row();
        Label secondLabel1 = new Label(UiText.MEMORY_PIVOT_POPUP2_SUB_LABEL.getText(), KiwiGame.getSkin().getStyle(uiResource.getLabelStyleName(MemoryGameConfig.MEMORY_PIVOT_DESC_LABEL_NAME)));
        secondLabel1.setWrap(true);
        secondLabel1.setAlignment(1);
        rightContainer.add(secondLabel1).width((int) rightContainer.width);
        rightContainer.row();

        Container thirdRow = new Container();
        // Every "@" in the localized text is replaced with a space before display.
        Label thirdLabel = new Label(UiText.MEMORY_PIVOT_POPUP3_LABEL.getText().replaceAll("@", " "), lStyle);
        thirdLabel.setWrap(true);
        thirdLabel.setAlignment(1);
        thirdRow.add(thirdLabel).width((int) rightContainer.width);

        String[] startingGrid = GameParameter.memoryMiniGameStartingGrid.split(",");
        // The grid parameter must have at least two comma-separated integers, or parsing throws.
        // For example, "3,4" gives i = 4.
        int i = Integer.parseInt(startingGrid[0]) + Integer.parseInt(startingGrid[1]) - 3;
        int totalTreasuresAllowed = 200;
        Label thirdLabel1 = new Label("" + totalTreasuresAllowed, KiwiGame.getSkin().getStyle(uiResource.getLabelStyleName(MemoryGameConfig.MEMORY_PIVOT_DESC_1_LABEL_NAME)));
        int fontSize = Utility.getFontSize(KiwiGame.getSkin().getStyle(uiResource.getLabelStyleName(MemoryGameConfig.MEMORY_PIVOT_DESC_1_LABEL_NAME)));
        // The count label is placed by hand with addActor, not through table layout, so it
        // overlays the row. Its x is four times the style's font size, for example 80 for a size
        // of 20.
        thirdLabel1.x = fontSize * 4;
        // Its y sits 5 scaled units below the wrapped label's height.
        thirdLabel1.y = thirdLabel.height - Config.scale(5);
        thirdRow.addActor(thirdLabel1);
        rightContainer.add(thirdRow).space(Config.scale(10));
    }

    @Override
    public void click(WidgetId widgetId) {
        // Widget ids other than these three are ignored.
        switch (widgetId) {
            case CLOSE_BUTTON:
                stash(false);
                break;
            case OKAY_BUTTON:
            case YES_BUTTON:
                stash(false);
                // The final true argument marks this as the entry from the pivot popup, where the
                // rewards popup passes false.
                PopupGroup.addPopUp(new MemoryGameIntroPopUp(WidgetId.MG_MEMORY_GAME_INTRO_POPUP, uiResource, miniGameId, miniGameSource, true));
                break;
        }
    }
}
