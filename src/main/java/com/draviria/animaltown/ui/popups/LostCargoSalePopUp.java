/*
 * Introduces the lost-cargo sale and decides when to show that introduction. The instance side
 * builds a popup with a title, an announcer image, an "open" button and three rows: text, an image
 * row and an availability line. Pressing "open" closes the popup with a "search" payload and pans
 * the camera to the first lost-cargo asset. The static checkandActivate gates on the lost-cargo
 * asset existing and XP level 5 or higher. It then sets up the HUD icon and schedules this popup
 * at most once per GameParameter.saleProgressiveTimer interval, keeping the last show time in a
 * user preference.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.sale.LostCargoSaleHudIcon;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.Utility;

import java.util.ArrayList;

public class LostCargoSalePopUp extends PopUp {
    public static String GOLDEN_SEED_POPUP_PREFERENCE_KEY = "goldenSeedPopupSeen";
    /**
     * Preference holding, as a decimal string, the server epoch time at which the intro popup was
     * last scheduled.
     */
    public static String LOST_CARGO_POPUP_PREFERENCE_KEY = "lostCargoPopupSeen";
    /**
     * Asset id whose presence in AssetHelper is required before the sale can activate.
     */
    private static String DEFAULT_LOST_CARGO_ASSET_ID = "gf_lost_cargo";
    protected Container content;
    protected VerticalContainer itemContainer;


    public LostCargoSalePopUp(WidgetId widgetId) {
        super(UiAsset.BACKGROUND_LARGE, widgetId);
        initializeLayout();
        initializeContent();
    }

    protected void initializeLayout() {
        // The returned title cell gives access to its inner cells, so the title and close button
        // can be padded separately. The negative bottom padding lets the title overlap the space
        // below it.
        Cell<Container> title = initTitleAndCloseButton(UiText.LOST_CARGO_INTRO_POPUP_TITLE.getText(), UiAsset.CLOSE_BUTTON_SQUARE, UiAsset.CLOSE_BUTTON_SQUARE_H, true);
        title.getWidget().getCell(POPUP_TITLE).padLeft(Config.scale(25.0)).padBottom(Config.scale(-14.0));
        title.getWidget().getCell(WidgetId.CLOSE_BUTTON.getName()).padTop(Config.scale(11.0)).right().padRight(Config.scale(24.0));
        content = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_3_SMALL_CURVE);
        content.x = Config.scale(230.0);
        content.y = Config.scale(90.0);
        addActor(content);
        String path = Config.UI_ASSET_PATH_PREFIX + "ui/announcers/garfield_medium.png";
        Image announcer = new TextureAssetImage(GameAssetManager.TextureAsset.get(path, false));
        announcer.x = Config.scale(35.0);
        announcer.y = content.y;
        // The announcer is drawn at 88% size, while its position is set in unscaled coordinates.
        announcer.scaleY = 0.88f;
        announcer.scaleX = 0.88f;
        addActor(announcer);

        // The "open" button reuses the PLANT_BUTTON id, which click turns into the search action.
        addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_D, WidgetId.PLANT_BUTTON, UiText.OPEN.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_WHITE), true).right().padRight(Config.scale(210.0)).bottom().padBottom(Config.scale( 25.0 ));
    }

    protected void initializeContent() {

        Label announcement = new Label(UiText.LOST_CARGO_INTRO_TEXT.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_18_CUSTOM_BLUE) );
        // 8 = left alignment
        announcement.setAlignment(8, 8);
        announcement.setWrap(true);
        // A wrapped label needs a fixed cell width to break lines, so the width is set here to a
        // scaled 400.
        content.add(announcement).width(Config.scale(400.0)).padLeft(Config.scale(30.0)).padTop(Config.scale(10.0));
        Container payoutContainer = new Container();
        Image lostCargoImage = new TextureAssetImage(UiAsset.LOST_CARGO_OPEN_IMAGE.getAsset());
        payoutContainer.add(lostCargoImage).left().padLeft(Config.scale(10.0));
        // Between the lost-cargo image and the golden seed items image, each padded 100 scaled
        // units apart.
        payoutContainer.addImage(UiAsset.QUEST_ARROW, true).padLeft(Config.scale(100.0));
        payoutContainer.addImage(UiAsset.GOLDEN_SEED_ITEMS).padLeft(Config.scale(100.0));
        // row() starts a new table row, so the content stacks as text, then images, then the
        // availability line.
        content.row();
        content.add(payoutContainer).padTop(Config.scale(7.0)).left();
        content.row();
        content.addLabel(UiText.GOLDEN_SEED_AVAILABILITY_TEXT.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_22_CUSTOM_YELLOW)).padLeft(Config.scale(0.0)).center().padLeft(Config.scale(10.0)).padBottom(Config.scale(10.0));
    }

    @Override
    public void click(WidgetId widgetId) {
            switch (widgetId) {
            case PLANT_BUTTON:
                // The payload is set before stash so that the close event carries "search".
                setEventPayloadOnClose("search");
                stash(true);
                
			if (UserAssetRenderer.lostCargoAssetList.size() > 0) {
			    // Unlike the reward popup, this takes the first asset in the list with no distance
			    // check.
			    UserAsset randomuserAsset = UserAssetRenderer.lostCargoAssetList.get(0);
			    if (randomuserAsset != null) {
					TileActor tileactor = TileActor.getTileActorAt( randomuserAsset.x, randomuserAsset.y);
					KiwiGame.gameStage.moveCameraToTileActor(tileactor);
				}
			}
			
                break;
            case CLOSE_BUTTON:
                stash(true);
                break;
        }
    }

    public static void checkandActivate() {
        // Uses server epoch time, so the interval check runs on the same clock as the stored
        // preference value.
        long currentTime = Utility.getCurrentEpochTimeOnServer();
        if (AssetHelper.getAsset(DEFAULT_LOST_CARGO_ASSET_ID) != null && User.currentLevelMap.get(DbResource.Resource.XP).level >= 5  ) {
            // The default "0" means a never-seen popup is scheduled once currentTime reaches
            // saleProgressiveTimer itself.
            long lostCargoPopupSeen = Long.parseLong(User.getPreference(LOST_CARGO_POPUP_PREFERENCE_KEY, "0"));
            // The HUD icon is set up whenever the asset and level gate passes, even when the popup
            // is not rescheduled.
            KiwiGame.uiStage.initializeHudInUIThread(LostCargoSaleHudIcon.class);

            // For example, with a timer of 86400 and a last-seen value of 1000, the popup is
            // scheduled again once currentTime is at least 87400.
            if (currentTime >= (GameParameter.saleProgressiveTimer + lostCargoPopupSeen)) {
                ArrayList args = new ArrayList();
                args.add(WidgetId.LOST_CARGO_INTRO_POPUP);
                PopupGroup.getInstance().schedulePopUp(LostCargoSalePopUp.class, args);
                // The time is saved only after scheduling, which starts the next interval from
                // this moment.
                User.setPreference(LOST_CARGO_POPUP_PREFERENCE_KEY, Long.toString(currentTime));
            }
        }
    }

    protected static boolean showLostCargoToAll(long currentTime) {
        // The result comes only from the lost_cargo feature flag in SaleSystem.
        return SaleSystem.FeatureClass.lost_cargo.isFeatureOn();
    }
   
    public static boolean showLostCargo(long currentTime) {

        return showLostCargoToAll(currentTime);
    }

    @Override
    protected void pushRequiredTextureAssets() {
        // Registers the lost-cargo image that initializeContent draws as a required texture for
        // this popup.
        setRequiredAsset(UiAsset.LOST_CARGO_OPEN_IMAGE.getAsset());
    }
}
