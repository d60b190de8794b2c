/*
 * Base for small popups, which subclasses fill with their own content. It lays out a title, an
 * optional close button, a brown vertical container for text, a scaled announcer image and a
 * confirm button with the YES_BUTTON id. Subclasses must implement initializeContent; neither
 * constructor here calls it. The static get returns the popup registered under an id, or builds
 * one through the public no-argument constructor of a class and registers it, and activates it in
 * both cases. Both the close and confirm buttons stash the popup with false.
 */
package com.draviria.animaltown.ui.popups;

import static com.draviria.animaltown.Config.scale;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;

import java.lang.reflect.Constructor;

public abstract class GenericSmallPopUp extends PopUp {
    protected VerticalContainer announcement ;
    protected TextureAssetImage character;
    public GenericSmallPopUp(final WidgetId widgetId, final String title, final UiAsset announcer,
            final String confirmButtonText) {
        // This constructor always adds a close button.
        this(widgetId, title, announcer, confirmButtonText, true);
    }
    public GenericSmallPopUp(final WidgetId widgetId, final String title, final UiAsset announcer,
            final String confirmButtonText, final boolean addCloseButton) {
        super(UiAsset.BACKGROUND_MEDIUM, widgetId);
        // The title is upper-cased. This initTitleAndCloseButton overload takes the close-button
        // flag before the label style.
        this.initTitleAndCloseButton(title.toUpperCase(), (int)height - Config.scale(63), (int)width, UiAsset.CLOSE_BUTTON_SMALL,
                UiAsset.CLOSE_BUTTON_SMALL_H, addCloseButton, LabelStyleName.RATE_APP_POPUP_TITLE, false);


        this.announcement = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN_SMALL);


        announcement.x = scale(197);
        announcement.y = scale(80);
        this.addActor(announcement);

        character = new TextureAssetImage(announcer);
        character.x = Config.scale(25);
        character.y = Config.scale(20);
        // The chained assignment sets both scales to 0.8.
        character.scaleY = character.scaleX = 0.8f;
        this.addActor(character);

        final Cell<TextButton> nextButtonCell = (Cell<TextButton>)addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE,
                UiAsset.BUTTON_BASE_H, WidgetId.YES_BUTTON, confirmButtonText,
                KiwiGame.getSkin().getStyle(TextButtonStyleName.RATE_APP_POPUP_BUTTON), true)
                        .expand().bottom().padBottom(Config.scale(20)).right().padRight(scale(117));

        // The first cell of the button's own table loses its bottom padding.
        nextButtonCell.getWidget().getCells().get(0).padBottom(0);
    }
    @Override
    protected void pushRequiredTextureAssets() {

    }
    public abstract void initializeContent();
    /**
     * The cast to PopUp and every reflective step are inside the try block.
     */
    public static <T> T get(Class<T> clazz, WidgetId widgetId) {
        PopUp popUp = PopupGroup.findPopUp(widgetId);
        if(popUp ==null) {
            try{
                // getConstructor only finds a public constructor with no arguments. A class
                // without one lands in the catch block, and get returns null.
                Constructor<T> ct=clazz.getConstructor();
                T obj = ct.newInstance();
                popUp = (PopUp)obj;
                PopupGroup.addPopUp(popUp);
            } catch (Exception e) {
                // Any failure prints its stack trace, and get returns null without registering
                // anything.
                e.printStackTrace();
                return null;
            }
        }
        // A popup that is found and one that is newly built are both activated.
        popUp.activate();
        // The cast is unchecked because of erasure. If another class is registered under the id,
        // the caller gets a ClassCastException when it assigns the result.
        return (T)popUp;
    }
    @Override
    public void click(final WidgetId widgetId) {
        switch(widgetId) {
            case CLOSE_BUTTON:
            // Close and confirm fall through to the same stash.
            case YES_BUTTON:
                stash(false);
                break;
            default:
                break;
        }
    }
}
