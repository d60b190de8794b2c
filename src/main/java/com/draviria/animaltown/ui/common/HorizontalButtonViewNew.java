/*
 * A wide button with a currency inset on the left that holds a value label, and a main text label
 * filling the rest. The first constructor always uses the XXLARGE size and a GOLD or SILVER inset.
 * The second takes a size, an inset asset and one label style for both labels. The third takes a
 * size and a GOLD or SILVER inset. Click and touch handlers switch between the normal asset
 * bgAsset and the pressed asset bgAsset_d. disable and enable switch to the BUTTON_BASE assets and
 * fade the inset. Both labels can be retitled later, and the inset can be dropped from the layout.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.CustomSkin;

public class HorizontalButtonViewNew extends Container
{
    /**
     * The int-type constructors create it only for GOLD or SILVER. Any other type leaves it null
     * when the value label is added to it.
     */
    Container currencyContainer = null;

    /**
     * bgAsset is the normal look and bgAsset_d the pressed look. The click and touch handlers use
     * them, while disable and enable use the BUTTON_BASE assets instead.
     */
    UiAsset bgAsset;
    UiAsset bgAsset_d;

    CustomSkin skin;

    Label totalValueLabel;
    /**
     * Kept so that hideCurrencyContainer can take the inset out of the layout.
     */
    Cell<Container > currencyContainerCell;

    Label mainButtonLabel;
    Cell<Label> mainButtonLabelCell;

    private ButtonSize btnSize;

    /**
     * Values for the constructors' type argument, choosing the gold or silver cost inset.
     */
    public static final int GOLD            = 0;
    public static final int SILVER          = 1;

    public HorizontalButtonViewNew(UiAsset uiAsset, UiAsset uiAsset_d, WidgetId widgetId, String totalValue, String mainButtonString, IClickListener listener, int type)
    {
        // The button starts on BUTTON_BASE, not uiAsset. bgAsset appears only once a touch or
        // click sets the background.
        super(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE, widgetId);
        this.btnSize = ButtonSize.XXLARGE;
        bgAsset = uiAsset;
        bgAsset_d = uiAsset_d;
        skin = KiwiGame.getSkin();


        if(type == GOLD)
        {
            currencyContainer = new Container(UiAsset.COST_DISPLAY_GOLD);
        }
        else if(type == SILVER)
        {
            currencyContainer = new Container(UiAsset.COST_DISPLAY_SILVER);
        }


        // Sets useOrigFont on the shared skin from KiwiGame.getSkin() before the style lookups and
        // leaves it set.
        skin.useOrigFont = true;
        Label.LabelStyle valueLabelStyle = skin.getStyle(LabelStyleName.BUTTON_VIEW_VALUE.getName(), Label.LabelStyle.class);
        totalValueLabel = new Label(totalValue, valueLabelStyle);
        // The value label is centred in the inset, with 25 scaled pixels kept free at the inset's
        // left.
        currencyContainer.add(totalValueLabel).center().expand().padLeft(Config.scale(25));
        // This constructor pads the inset at the bottom, and unlike the others it leaves the inset
        // touchable.
        currencyContainerCell = add(currencyContainer).left().padLeft(Config.scale(6)).padBottom(Config.scale(4));

        Label.LabelStyle mainButtonLabelStyle = skin.getStyle(LabelStyleName.BUTTON_VIEW_TEXT.getName(), Label.LabelStyle.class);
        mainButtonLabel = new Label(mainButtonString, mainButtonLabelStyle, WidgetId.LABEL_NAME.getName());
        mainButtonLabelCell = add(mainButtonLabel).expand().padBottom(Config.scale(8)).padRight(Config.scale(10));

        setListener(listener);
    }

    public HorizontalButtonViewNew(ButtonSize btnSize, UiAsset uiAsset, UiAsset uiAsset_d, WidgetId widgetId, String totalValue, String mainButtonString, LabelStyleName labelStyle, IClickListener listener, UiAsset inset)
    {
        super(btnSize, UiAsset.BUTTON_BASE, widgetId);
        bgAsset = uiAsset;
        bgAsset_d = uiAsset_d;
        this.btnSize = btnSize;
        skin = KiwiGame.getSkin();
        currencyContainer = new Container(inset);
        skin.useOrigFont = true;
        // One label style, passed in by the caller, serves both the value label and the main
        // label.
        Label.LabelStyle valueLabelStyle = skin.getStyle(labelStyle.getName(), Label.LabelStyle.class);
        totalValueLabel = new Label(totalValue, valueLabelStyle);
        currencyContainer.add(totalValueLabel).center().expand().padLeft(Config.scale(25));
        currencyContainer.touchable = false;
        // A wider left pad of 16 scaled pixels and no bottom pad.
        currencyContainerCell = add(currencyContainer).left().padLeft(Config.scale(16)).padBottom(0);

        Label.LabelStyle mainButtonLabelStyle = skin.getStyle(labelStyle.getName(), Label.LabelStyle.class);
        mainButtonLabel = new Label(mainButtonString, mainButtonLabelStyle, WidgetId.LABEL_NAME.getName());
        mainButtonLabelCell = add(mainButtonLabel).expand().padBottom(Config.scale(4)).padRight(Config.scale(20)).padLeft(Config.scale(5));

        setListener(listener);
    }

    public HorizontalButtonViewNew(ButtonSize btnSize, UiAsset uiAsset, UiAsset uiAsset_d, WidgetId widgetId, String totalValue, String mainButtonString, IClickListener listener, int type)
    {
        super(btnSize, UiAsset.BUTTON_BASE, widgetId);
        bgAsset = uiAsset;
        bgAsset_d = uiAsset_d;
        this.btnSize = btnSize;
        skin = KiwiGame.getSkin();

        if(type == GOLD)
        {
            currencyContainer = new Container(UiAsset.COST_DISPLAY_GOLD);
        }
        else if(type == SILVER)
        {
            currencyContainer = new Container(UiAsset.COST_DISPLAY_SILVER);
        }

        skin.useOrigFont = true;
        Label.LabelStyle valueLabelStyle = skin.getStyle(LabelStyleName.BUTTON_VIEW_VALUE.getName(), Label.LabelStyle.class);
        totalValueLabel = new Label(totalValue, valueLabelStyle);
        currencyContainer.add(totalValueLabel).center().expand().padLeft(Config.scale(25));
        // The currency inset is untouchable, so a tap on it reaches the button.
        currencyContainer.touchable = false;
        // Here the inset is padded from the top instead of the bottom.
        currencyContainerCell = add(currencyContainer).left().padLeft(Config.scale(6)).padTop(Config.scale(2));

        Label.LabelStyle mainButtonLabelStyle = skin.getStyle(LabelStyleName.BUTTON_VIEW_TEXT.getName(), Label.LabelStyle.class);
        mainButtonLabel = new Label(mainButtonString, mainButtonLabelStyle, WidgetId.LABEL_NAME.getName());
        mainButtonLabelCell = add(mainButtonLabel).expand().padBottom(Config.scale(4)).padRight(Config.scale(10));

        setListener(listener);
    }

    public void updateTotalValueLabel(String text)
    {
        totalValueLabel.setText(text);
    }

    public void updateMainButtonLabel(String text)
    {
        mainButtonLabel.setText(text);
    }

    /**
     * ignore stops the cell from taking space in the layout, and remove detaches the inset actor.
     * The main label then lays out without it.
     */
    public void hideCurrencyContainer()
    {
        currencyContainerCell.ignore();
        currencyContainer.remove();
    }

    @Override
    public void click(Actor actor, float x, float y)
    {
        // The pressed asset is set only for the duration of the super.click call, and the normal
        // asset is set right after.
        setBackground(btnSize, bgAsset_d);
        super.click(actor, x, y);
        setBackground(btnSize, bgAsset);
    }

    public void disable()
    {
        touchable = false;
        setBackground(btnSize, UiAsset.BUTTON_BASE_D);
        // Fades the inset to 0.7 alpha over 0.05 seconds. enable fades it back to 1.
        currencyContainer.action(FadeTo.$(0.7f, 0.05f));
    }

    public void enable()
    {
        touchable = true;
        setBackground(btnSize, UiAsset.BUTTON_BASE);
        currencyContainer.action(FadeTo.$(1f, 0.05f));
    }

    @Override
    public boolean touchDown(final float x, final float y, final int pointer)
    {
        boolean result = super.touchDown(x, y, pointer);

        // isPressed is read after super.touchDown, so the background reflects the state that call
        // leaves.
        if (isPressed)
            setBackground(btnSize, bgAsset_d);
        else
            setBackground(btnSize, bgAsset);

        return result;
    }

    @Override
    public void touchUp(final float x, final float y, final int pointer)
    {
        super.touchUp(x, y, pointer);
        // Same check after super.touchUp, so releasing shows whichever asset matches the press
        // state left behind.
        if (isPressed)
            setBackground(btnSize, bgAsset_d);
        else
            setBackground(btnSize, bgAsset);
    }
}
