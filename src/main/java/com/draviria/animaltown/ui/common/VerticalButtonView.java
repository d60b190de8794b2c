/*
 * Builds a clickable button from a background asset, an icon asset and a text value, adding each
 * piece as a row of the VerticalContainer parent. The constructors differ in the parent call, the
 * label style and the layout. Some stack icon and label in a Group with hand-set offsets so the
 * text sits over the icon's right half. Others place them side by side as cells of an inner
 * Container. A click forwards the stored widgetId to the listener and then plays the common sound.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.sound.SoundManager;
import com.draviria.animaltown.ui.CustomSkin;

public class VerticalButtonView extends VerticalContainer {
    WidgetId widgetId = null;
    CustomSkin skin;
    /**
     * Only the side-by-side constructors set this; the Group-based ones leave it null, which is
     * why setText checks it.
     */
    private Label resourceLabel = null;

    IClickListener listener;

    public VerticalButtonView(UiAsset backgroundAsset, UiAsset resourceAsset, ButtonSize widget, String value, IClickListener actor, Skin skin, WidgetId widgetId, boolean space) {
        super(widget, backgroundAsset, widgetId);
        this.skin = (CustomSkin) skin;
        this.listener = actor;
        this.widgetId = widgetId;
        // The flag is set on the skin object passed in, so it stays set for anything else using
        // that skin afterwards.
        this.skin.useOrigFont = true;
        Label.LabelStyle style = this.skin.getStyle(LabelStyleName.BOLD_18_WHITE.getName(), Label.LabelStyle.class);
        Container mainContainer = new Container();
        Image image = (Image) new TextureAssetImage(resourceAsset.getAsset());
        Label label = new Label(value, style);
        Group imageGroup = new Group();
        // A Group has no layout of its own, so it is given the icon's size for the container cell
        // to measure, and its children are placed by their x and y alone.
        imageGroup.width = image.width;
        imageGroup.height = image.height;
        // Puts the label past the icon's middle: for an icon 40 wide it starts at 20 plus
        // Config.scale(10) from the group's left edge.
        label.x = (imageGroup.width / 2) + (Config.scale(10));
        label.y = Config.scale(4);
        image.x = Config.scale(10);
        imageGroup.addActor(image);
        imageGroup.addActor(label);
        mainContainer.add(imageGroup).left().padLeft(Config.scale(2)).padTop(Config.scale(5));
        // VerticalContainer.add starts a new row, so this content goes below anything the parent
        // added.
        add(mainContainer);
    }

    public VerticalButtonView(UiAsset backgroundAsset, UiAsset resourceAsset, String value, IClickListener actor, Skin skin, WidgetId widgetId, int isRefillPopup) {
        // Uses the background-only parent constructor with no ButtonSize, and unlike the other
        // constructors leaves useOrigFont on the skin unchanged.
        super(backgroundAsset, widgetId);
        this.skin = (CustomSkin) skin;
        this.listener = actor;
        this.widgetId = widgetId;
        Label.LabelStyle style = skin.getStyle(LabelStyleName.BOLD_18_CUSTOM_BLUE.getName(), Label.LabelStyle.class);
        Container mainContainer = new Container();
        Image image = (Image) new TextureAssetImage(resourceAsset.getAsset());
        mainContainer.add(image).left().padLeft(0).padTop(8);
        resourceLabel = new Label(value, style);

        // expand lets the label take the spare width beside the icon; the negative bottom pad
        // lowers it slightly.
        mainContainer.add(resourceLabel).expand().padBottom(-5).padLeft(Config.scale(5));
        add(mainContainer);
    }

    public VerticalButtonView(UiAsset backgroundAsset, UiAsset resourceAsset, String value, IClickListener actor, Skin skin, WidgetId widgetId) {
        super(backgroundAsset, widgetId);
        this.skin = (CustomSkin) skin;
        this.listener = actor;
        this.widgetId = widgetId;
        this.skin.useOrigFont = true;
        Label.LabelStyle style = this.skin.getStyle(LabelStyleName.BOLD_18_CUSTOM_BLUE.getName(), Label.LabelStyle.class);
        Container mainContainer = new Container();
        Image image = (Image) new TextureAssetImage(resourceAsset.getAsset());
        mainContainer.add(image).left().padLeft(Config.scale(0)).padBottom(Config.scale(-4));
        resourceLabel = new Label(value, style);
        mainContainer.add(resourceLabel).expand().padBottom(Config.scale(4)).padLeft(Config.scale(3));
        add(mainContainer).padTop(Config.scale(4));
    }

    public VerticalButtonView(ButtonSize widget, UiAsset backgroundAsset, UiAsset resourceAsset, String value, IClickListener actor, Skin skin, WidgetId widgetId) {
        super(widget, backgroundAsset, widgetId);
        this.skin = (CustomSkin) skin;
        this.listener = actor;
        this.widgetId = widgetId;
        this.skin.useOrigFont = true;
        Label.LabelStyle style = this.skin.getStyle(LabelStyleName.BOLD_18_WHITE.getName(), Label.LabelStyle.class);
        Container mainContainer = new Container();
        Image image = (Image) new TextureAssetImage(resourceAsset.getAsset());
        mainContainer.add(image).left().padLeft(Config.scale(0)).padBottom(Config.scale(-4));
        resourceLabel = new Label(value, style);
        // Same layout as the previous constructor except for the white style, the ButtonSize
        // parent and a negative left pad that pulls the text toward the icon.
        mainContainer.add(resourceLabel).expand().padBottom(Config.scale(4)).padLeft(Config.scale(-1));
        add(mainContainer);
    }

    public VerticalButtonView(ButtonSize widget, UiAsset backgroundAsset, UiAsset resourceAsset, String value, IClickListener actor, Skin skin, WidgetId widgetId, boolean space) {
        super(widget, backgroundAsset, widgetId);
        this.skin = (CustomSkin) skin;
        this.listener = actor;
        this.widgetId = widgetId;
        this.skin.useOrigFont = true;
        Label.LabelStyle style = this.skin.getStyle(LabelStyleName.BOLD_18_CUSTOM_BLUE.getName(), Label.LabelStyle.class);
        Container mainContainer = new Container();
        Image image = (Image) new TextureAssetImage(resourceAsset.getAsset());
        Label label = new Label(value, style);
        Group imageGroup = new Group();
        imageGroup.width = image.width;
        imageGroup.height = image.height;
        // Offsets are larger than in the first Group variant, and the icon is also dropped by
        // Config.scale(-5), so text and icon line up differently.
        label.x = (imageGroup.width / 2) + (Config.scale(13));
        label.y = Config.scale(0);
        image.x = Config.scale(10);
        image.y = Config.scale(-5);
        imageGroup.addActor(image);
        imageGroup.addActor(label);
        mainContainer.add(imageGroup).left().padLeft(Config.scale(3)).padBottom(Config.scale(-6));
        add(mainContainer);
    }

    @Override
    public void click(Actor actor, float x, float y) {
        // The listener runs before the sound plays and receives only the widgetId.
        listener.click(widgetId);
        SoundManager.play(WidgetId.COMMON.getSoundName());
    }

    public void setText(String text) {
        // For Group-based buttons no label is kept, so the call does nothing there.
        if (resourceLabel != null) {
            resourceLabel.setText(text);
        }
    }
}
