/*
 * Builds one scroll tile for a game asset: its upper-cased name at the top, its market image, and
 * a bottom stats row. The stats row pairs the reward icon of the category's main resource with the
 * asset's shop rewards text. The constructor takes the widget id from SALE_ITEM suffixed with the
 * asset id, stores the asset, and then builds the content. The tile registers itself as the click
 * listener on both its inner container and itself, but clicking, focusing and unfocusing produce
 * no action.
 */
package com.draviria.animaltown.ui.popups;

import static com.draviria.animaltown.Config.scale;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;

public class LeIntroItem extends  Container implements IClickListener {
    private Asset backedAsset;
    private VerticalContainer itemContainer;
    private TextureAssetImage mainResIconImg;
    private Cell mainResIconImgCell;
    private Label rewardsLabel;
    Cell<Button>                costButton;
    Label                       levelLabel;

    public LeIntroItem(Asset asset) {
        // Suffixing the id with the asset id gives each tile a distinct widget id.
        super(UiAsset.SCROLL_ITEM_TILE, WidgetId.SALE_ITEM.setSuffix(asset.id));
        this.backedAsset = asset;
        // The inner container takes the tile's full width and height, and it is set to expand and
        // fill, so the market image is positioned relative to the whole tile.
        this.itemContainer = new VerticalContainer(UiAsset.SCROLL_ITEM_TILE.getWidth(), UiAsset.SCROLL_ITEM_TILE.getHeight());
        add(itemContainer).expand().fill().center();
        initContents();
    }

    private void initContents() {
        String s = backedAsset.name.toUpperCase();
        Label.LabelStyle style = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_DARK_BROWN.getName(), Label.LabelStyle.class);
        CustomLabel itemName = new CustomLabel(s, style, true);
        addActor(itemName);
        itemName.y = scale(220f);
        // Centres the name over the tile. For example, a 200 wide tile and a 120 wide label give x
        // = 40.
        itemName.x = (UiAsset.SCROLL_ITEM_TILE.getWidth() - itemName.width) / 2;

        GameAssetManager.TextureAsset marketTextureAsset = backedAsset.getMarketTextureAsset();
        Asset backedAsset = this.backedAsset;
        GameAssetManager.TextureAsset defaultMarketAsset = Asset.getDefaultMarketAsset();
        // Built from the asset's own market texture, with the shared texture from
        // Asset.getDefaultMarketAsset as its second texture.
        TextureAssetImage marketImage = new TextureAssetImage(marketTextureAsset, defaultMarketAsset, true);
        marketImage.x = scale(5f);
        marketImage.y = scale(46f);
        itemContainer.addActor(marketImage);
        unsetRequiredAsset(marketImage.getAsset());

        Container stats = new Container();
        Label.LabelStyle statsStyle = KiwiGame.getSkin().getStyle(LabelStyleName.SHOP_ITEM_STATS.getName(), Label.LabelStyle.class);
        AssetCategory category = this.backedAsset.getAssetCategory();
        // The reward icon depends on the asset's category rather than on the asset itself, through
        // the category's main resource.
        DbResource.Resource mainRes = category.getMainResource();


        GameAssetManager.TextureAsset marketRewardIcon = mainRes.getMarketRewardIcon();
        mainResIconImg = new TextureAssetImage(marketRewardIcon);
        mainResIconImgCell = stats.add(mainResIconImg).padTop(scale(5f));

        String rewardsTextForShop = backedAsset.getRewardsTextForShop();
        rewardsLabel = new Label(rewardsTextForShop, statsStyle);
        stats.add(rewardsLabel).center().expand();
        // The stats row is held to a preferred width of 130 scaled units and anchored to the
        // bottom right with padding.
        add(stats).prefWidth(scale(130f)).bottom().padBottom(scale(20f)).padRight(scale(20f)).expandX();
        // Both the inner container and the tile report clicks to this object.
        itemContainer.setListener(this);
        setListener(this);
    }

    @Override
    public void unfocus() {
    }

    @Override
    public void focus() {
    }

    @Override
    public void click(WidgetId widgetId) {

    }
}
