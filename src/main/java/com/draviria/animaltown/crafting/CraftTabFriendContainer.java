/*
 * Builds one tab of the craft popup for a craftable item, from either a collectable or a location
 * resource, with an icon on the left and an upper-cased name beside it. Each constructor picks the
 * two icon assets and then calls addLabel, which sizes the name, stores its cell and applies the
 * activated look. activateContainer, deactivateContainer and fadeContainer swap the icon, its
 * offset and the label style on the shared fields. A click selects the tab through the parent
 * class and then asks the popup to show this item's required items.
 */
package com.draviria.animaltown.crafting;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.CustomSkin;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.FriendContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.Utility;
import com.draviria.intl.KiwiSkin;

/**
 * A tab of the craft popup for one craftable item: its icon and name, like the market's
 * TabFriendContainer. Clicking it selects the tab and shows the item's requirements in the popup.
 */
public class CraftTabFriendContainer extends FriendContainer {
    private Cell<Label> text = null;
    private GameAssetManager.TextureAsset icon;
    /**
     * Shown by activateContainer and fadeContainer; icon is shown by deactivateContainer.
     */
    private GameAssetManager.TextureAsset icon_d;
    private TextureAssetImage activeIcon;
    /**
     * Font sizes for the activated and deactivated label, fixed once in addLabel.
     */
    private int actSize = 0;
    private int deactSize = 0;
    private final Craftitem craftitem;
    private final CraftPopup craftPopup;

    public CraftTabFriendContainer(ContainerStyle style, Collectable collectable, Craftitem craftitem, WidgetId id, CraftPopup craftPopup) {
        super(style, id);
        this.craftitem = craftitem;
        this.craftPopup = craftPopup;

        icon = Config.HIGH_RESOLUTION ? collectable.getDooberTextureAsset_hd() : collectable.getDooberTextureAsset();
        // A collectable has one image, so both states show the same asset.
        icon_d = icon;
        activeIcon = new TextureAssetImage(icon_d);
        addActor(activeIcon);

        String name = Utility.toUpperCase(collectable.name);
        CustomLabel label = new CustomLabel(name, KiwiGame.getSkin().getStyle(LabelStyleName.SHOP_RESOURCE_TAB_D));
        addLabel(label, name, KiwiSkin.FontColor.CUSTOMBROWN);
    }

    public CraftTabFriendContainer(ContainerStyle style, DbResource.Resource resource, Craftitem craftitem, WidgetId id, CraftPopup craftPopup) {
        super(style, id);
        this.craftitem = craftitem;
        this.craftPopup = craftPopup;

        DbResource.Resource locationResource = resource.getLocationResource();
        icon = locationResource.getMarketTabAsset(UiAsset.UiAssetType.ACTIVATED);
        icon_d = locationResource.getMarketTabAsset(UiAsset.UiAssetType.DEACTIVATED);
        activeIcon = new TextureAssetImage(icon_d);
        // Market tab images are drawn at 80% of their size here.
        activeIcon.scaleX = 0.8f;
        activeIcon.scaleY = 0.8f;
        addActor(activeIcon);

        String name = Utility.toUpperCase(locationResource.getCamelNamePlural());
        CustomLabel label = new CustomLabel(name, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_12_WHITE));
        addLabel(label, name, KiwiSkin.FontColor.WHITE);
    }

    /** Adds the name, with font sizes that fit it beside the icon in both states. */
    private void addLabel(CustomLabel label, String name, KiwiSkin.FontColor color) {
        // The label is replaced by one whose size fits the room left after the 83-unit icon
        // margin.
        label = CustomSkin.getOptimizedLabel(label, name, KiwiSkin.FontSize.THIRTY_TWO.getSize(),
                KiwiSkin.FontWeight.BOLD, color, 0, ((int) width - Config.scale(83)));
        // CustomSkin picks these sizes for the widths scale(73) and scale(105), the room the name
        // has in each state.
        actSize = CustomSkin.getOptimizedLabelSize(label, name, KiwiSkin.FontSize.THIRTY_TWO.getSize(),
                KiwiSkin.FontWeight.BOLD, color, 0, Config.scale(73));
        deactSize = CustomSkin.getOptimizedLabelSize(label, name, KiwiSkin.FontSize.THIRTY_TWO.getSize(),
                KiwiSkin.FontWeight.BOLD, color, 0, Config.scale(105));
        // text stays null until this line, which is why the state methods check it.
        text = add(label).padBottom(Config.scale(7)).left().padLeft(Config.scale(83)).expand();
        // Every tab starts in the activated look; this call must come after text is set, or the
        // label keeps its first style.
        activateContainer();
    }

    @Override
    public void activateContainer() {
        super.activateContainer();
        activeIcon.setAsset(icon_d);
        activeIcon.x = Config.scale(10);
        // Centres a 64-unit icon vertically, 2 units higher: with scale 1 and height 100, y = 18 +
        // 2 = 20.
        activeIcon.y = (height - Config.scale(64)) / 2 + Config.scale(2);
        if (text != null) {
            text.padLeft(Config.scale(73));
            // The style is always white in this state, whatever colour the constructor passed.
            text.getWidget().setStyle(KiwiGame.getSkin().getLabelStyle(actSize, KiwiSkin.FontWeight.BOLD, KiwiSkin.FontColor.WHITE));
        }
    }

    @Override
    public void deactivateContainer() {
        super.deactivateContainer();
        activeIcon.setAsset(icon);
        activeIcon.x = Config.scale(5);
        activeIcon.y = (height - Config.scale(64)) / 2 + Config.scale(2);
        if (text != null) {
            // The name starts 5 units before the icon's right edge, e.g. 64 - 5 = 59 for a 64-wide
            // icon placed at 5.
            text.padLeft((int) (activeIcon.width + Config.scale(-5)));
            text.getWidget().setStyle(KiwiGame.getSkin().getLabelStyle(deactSize, KiwiSkin.FontWeight.BOLD, KiwiSkin.FontColor.WHITE));
        }
    }

    @Override
    public void fadeContainer() {
        super.fadeContainer();
        // Only the icon changes here; position and label keep the last state's values.
        activeIcon.setAsset(icon_d);
    }

    /** Selects this tab (the others of its group come back) and shows its item in the popup. */
    @Override
    public void click(Actor actor, float x, float y) {
        super.click(actor, x, y);
        // Runs after the parent's click, so the tab is already selected when the popup refreshes.
        craftPopup.initCraftItemRequiredItems(craftitem);
    }

    /** A click on the tab from code, e.g. to select the first tab when the popup opens. */
    public void click(int x, int y) {
        click(this, x, y);
    }
}
