/*
 * Announces a new animal citizen in a large popup. A rotating flare image and a particle emitter
 * sit behind a brown window that shows a translated description. The citizen's market image and
 * the producer's market image appear side by side on item backgrounds, and an announcer picture is
 * placed on the left. The OK and close buttons both close the popup with stash(false). The
 * constructor stores the producer before building the window because the window reads it.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.draviria.animaltown.AssetScaledCenterAlignedImage;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.Citizen;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.common.particleEmitter;

public class NewCitizenPopup extends PopUp implements IClickListener {
    private Citizen backedCitizen;
    /**
     * The asset that produced the citizen; its market image is shown in the second slot.
     */
    private Asset citizenProducer;

    public NewCitizenPopup(Citizen citizen, Asset citizenProducer) {
        super(UiAsset.BACKGROUND_LARGE, WidgetId.NEW_ANIMAL_CITIZEN_POPUP);
        // Must be set before initAnnouncementWindow, which reads it to build the house image;
        // calling it earlier would dereference null.
        this.citizenProducer = citizenProducer;
        // Added first, so the rotating image is drawn beneath everything added later, centered
        // near the top of the popup.
        PopUp.addRotatingImage(this, 1, width / 2, height - Config.scale(90));
        particleEmitter emitter = new particleEmitter(0, Config.scale(175), Config.scale(50), 0, Config.scale(3));
        backedCitizen = citizen;
        initAnnouncementWindow(citizen);
        // The emitter is created earlier but added only after the announcement window, so its
        // particles draw on top of the window.
        addActor(emitter);
        initTitleAndCloseButton(UiText.NEW_ANIMAL_CITIZEN_ANNOUNCEMENT.getText(), Config.scale(370), (int) width, UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_H, LabelStyleName.NEW_ANIMAL_CITIZEN_POPUP_TITLE, false);
        // Pushes the close button in from the top right corner of the large background.
        getCell(WidgetId.CLOSE_BUTTON.getName()).padTop(Config.scale(12)).padRight(Config.scale(24));

        addOkButton();
    }
    private void initAnnouncementWindow(Citizen citizen) {
        Container announceMentWindow = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_3_SMALL_CURVE);
        announceMentWindow.x = Config.scale(242);
        announceMentWindow.y = Config.scale(78);
        addActor(announceMentWindow);

        // Every "#" in the information text is replaced by the citizen's name, translated through
        // IntlTranslation.
        Label label = new Label(UiText.NEW_ANIMAL_CITIZEN_INFORMATION.getText().replaceAll("#", IntlTranslation.getTranslation(citizen.getName())), KiwiGame.getSkin().getStyle(LabelStyleName.NEW_ANIMAL_CITIZEN_POPUP_DESC));
        label.setWrap(true);
        label.setAlignment(2, 1);
        label.x = Config.scale(90);
        label.y = Config.scale(200);

        announceMentWindow.addActor(label);

        Container image = new Container(UiAsset.SELL_ITEM_ITEMBG);
        TextureAssetImage animalCitizenImage = new AssetScaledCenterAlignedImage(citizen.getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true, image);
        image.addActor(animalCitizenImage);
        image.x = Config.scale(40);
        image.y = Config.scale(25);
        announceMentWindow.addActor(image);

        Container image2 = new Container(UiAsset.SELL_ITEM_ITEMBG);
        TextureAssetImage houseImage = new AssetScaledCenterAlignedImage(citizenProducer.getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true, image2);
        image2.addActor(houseImage);
        // Places the producer slot 198 scaled units right of the citizen slot on the same
        // baseline, so both sit in one row.
        image2.x = image.x + Config.scale(198);
        image2.y = image.y;
        announceMentWindow.addActor(image2);


        Image panda = new TextureAssetImage(UiAsset.NEW_ANIMAL_CITIZEN_ANNOUNCER.getAsset());
        panda.x = Config.scale(35);
        // Centers the announcer vertically in the popup, then raises it 3 scaled units.
        panda.y = (height - panda.height)/2 + Config.scale(3);
        addActor(panda);

    }

    private void addOkButton() {
        TextButton.TextButtonStyle nextButtonStyle = skin.getStyle(Config.SKIN_POPUP_SELL_BUTTON, TextButton.TextButtonStyle.class);
        addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.SUMMARY_OK_BUTTON, UiText.OKAY.getText(), nextButtonStyle, true)
                .expand().bottom().right().padBottom(Config.scale(18)).padRight(Config.scale(190));
        setListener(this);
    }

    @Override
    protected void pushRequiredTextureAssets() {
        // flare, item background, announcer, citizen and producer images
        setRequiredAsset(UiAsset.FLARE.getAsset(), UiAsset.SELL_ITEM_ITEMBG.getAsset(), UiAsset.NEW_ANIMAL_CITIZEN_ANNOUNCER.getAsset(), backedCitizen.getMarketTextureAsset(), backedCitizen.getProducerAssetMarketTextureAsset());
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            // OK and close share one path and close the popup the same way.
            case SUMMARY_OK_BUTTON:
            case CLOSE_BUTTON:
                stash(false);
                break;
        }
    }

    @Override
    public void unfocus() {

    }

    @Override
    public void focus() {

    }

}
