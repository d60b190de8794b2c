/*
 * Shows a confirmation dialog before the game's language is switched. It has a title with a close
 * button, a wrapped description inside a brown box, an announcer image, and Cancel and Restart
 * buttons. The caller sets the target code through setLocaleCode before showing it. On Restart the
 * code is written to the device language preferences, generated intl fonts are cleared,
 * translations and language-specific config values are refreshed, and the exit thread is started.
 * Close and Cancel only stash the popup.
 */
package com.draviria.animaltown.ui.popups;

import static com.draviria.animaltown.Config.scale;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.intl.IntlFontGenerator;

public class LanguageConfirmationPopUp extends PopUp implements IClickListener {

    /**
     * Target locale for the restart path. It stays null until setLocaleCode is called, and it is
     * handed to setLanguagePreferences unchanged.
     */
    private String localeCode = null;

    public LanguageConfirmationPopUp(UiAsset popUpBg, WidgetId widgetId) {
        super(popUpBg, widgetId);

        // The title is placed 63 scaled units below the top edge and spans the popup width. Both
        // values come from the superclass constructor, so this call must follow super.
        initTitleAndCloseButton(UiText.RESTART_GAME.getText(), (int)height - scale(63), (int)width, UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H, LabelStyleName.SPEEDUP_POPUP_TITLE, false);
        getCell(WidgetId.CLOSE_BUTTON).padTop(scale(8)).padRight(scale(20));

        // Content is built after the title and close button, so those widgets already exist when
        // the rest is added.
        initializeContent();
    }

    @Override
    protected void pushRequiredTextureAssets() {
    }

    public void initializeContent() {
        VerticalContainer vc = new VerticalContainer(437, 233);
        VerticalContainer announcement = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN_SMALL);
        // The announcement box is placed at a fixed scaled position on the popup rather than
        // through the table layout.
        announcement.x = scale(193f);
        announcement.y = scale(80f);
        addActor(announcement);

        Label promptLabel = new Label(UiText.RESTART_GAME_DESC.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.RATE_APP_POPUP_DESC));
        // centered both horizontally and vertically
        promptLabel.setAlignment(1, 1);
        // Wrapping lets the longer description break over several lines inside the announcement
        // box.
        promptLabel.setWrap(true);
        promptLabel.x = scale(90f);
        promptLabel.y = scale(80);

        announcement.add(promptLabel).padLeft(scale(150)).padTop(scale(10));
        TextureAssetImage character = new TextureAssetImage(UiAsset.EVERYONE_IS_BUSY_ANNOUNCER);
        character.x = scale(30);
        character.y = scale(100);
        addActor(character);

        // Cancel and Restart share one size and style. Their opposite left paddings (-230 and 240)
        // and different bottom paddings (-54 and 21) push them apart so they sit side by side at
        // the bottom.
        addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.CANCEL_BUTTON, UiText.CANCEL.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_WHITE), true).bottom().padLeft(scale(-230)).padBottom(scale(-54));
        addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.RESTART_BUTTON, UiText.RESTART.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_WHITE), true).bottom().padLeft(scale(240)).padBottom(scale(21));
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
        case RESTART_BUTTON:
            // The preference is stored first, so the chosen language is saved before fonts,
            // translations and config values are rebuilt.
            KiwiGame.deviceApp.setLanguagePreferences(localeCode, "true");
            IntlFontGenerator.cleanIntlFonts();
            IntlTranslation.onLanguageSwitch();
            Config.setLangSpecificValues();
            // The exit thread is started last, once every piece of language state has been
            // updated.
            KiwiGame.startExitThread();
            break;
        case CLOSE_BUTTON:
        case CANCEL_BUTTON:
            // The popup is stashed without touching any language setting.
            stash(true);
            break;
        default:
            break;
        }
    }

    public String getLocaleCode() {
        return localeCode;
    }

    /**
     * Must be called before Restart can be clicked, or a null code reaches the preferences call;
     * LanguageSettingsPopUp calls it before adding the popup.
     */
    public void setLocaleCode(String localeCode) {
        this.localeCode = localeCode;
    }

}
