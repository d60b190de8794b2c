/*
 * One tile of a sale bundle, showing a quantity and name label above a large sale tile that holds
 * a 90% scale picture. A bundle entry is either an Asset or a DbResource; which constructor is
 * used decides both the label text and the image. For a resource, the picture is the packed shop
 * plan nearest below the quantity.
 */
package com.draviria.animaltown.ui.sale;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.PackedAsset;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.VerticalContainer;

public class BundleItem extends VerticalContainer {
    /**
     * Built once in initVerticalContainer; stays null if neither asset nor resource is set.
     */
    private String title;
    private Asset asset = null;
    private int quantity;
    private DbResource resource;
    public BundleItem(Asset asset, int quantity) {
       this.asset = asset;
       this.quantity = quantity;
       initVerticalContainer();
    }
    public BundleItem(DbResource resource, int quantity) {
        this.resource = resource;
        this.quantity = quantity;
        initVerticalContainer();
     }

    private void initVerticalContainer() {
        width = UiAsset.SALE_ITEM_TILE_LARGE.getWidth();
        // The extra 20 scaled units of height leave room for the label above the tile.
        height = UiAsset.SALE_ITEM_TILE_LARGE.getHeight() + Config.scale(20);
        if(asset != null) {
    		// Names longer than 7 characters keep their first 8 characters plus "..", with no
    		// plural. For example, "Sunflower" with quantity 3 gives "3 Sunflowe..". Shorter names
    		// get an "s" when the quantity is above 1, as in "2 Cows", or no "s" for "1 Cow".
    		if(asset.name.length() > 7)
                title = quantity + " " +asset.name.substring(0, 8) + "..";
            else if(quantity > 1)
                title  = quantity + " " + asset.name + "s";
                else
                title = quantity + " " + asset.name;
    		
    	}
    	else if (resource != null) {
    		// Resources use the translated resource name without pluralising, for example the
    		// quantity followed by the translation.
    		title = quantity + " " + IntlTranslation.getTranslation(resource.getName());
    	}
        Label label = new Label(title, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_20_CUSTOM_BLUE.getName(), Label.LabelStyle.class));
        add(label).padRight(Config.scale(30));
        Container imageContainer = new Container(UiAsset.SALE_ITEM_TILE_LARGE);
        add(imageContainer);
        TextureAssetImage image = getImage();
        // Resource plan images use a fixed offset of 45 scaled units to the left. Asset images are
        // centred vertically from their scaled height.
        if(asset == null) {
        	image.y = Config.scale(0);
        	image.x = Config.scale(-45);
        }
        else {
        	// Centres using the 0.9 scale; for example, a tile 100 high and an image 80 high give
        	// (100 - 72) / 2 = 14.
        	image.y = (UiAsset.SALE_ITEM_TILE_LARGE.getHeight() - image.height*image.scaleY)/2;
        	image.x = Config.scale(5);
        }
        imageContainer.addActor(image);
    }
    
    private TextureAssetImage getImage() {
        TextureAssetImage image = null;
        if(asset != null) {
            image = new TextureAssetImage(asset.getMarketTextureAsset());
            image.scaleY = 0.9f;
            image.scaleX = 0.9f;
        } else if(resource != null) {
            // Picks the plan nearest below the bundle quantity. It requests that plan's image from
            // the "resources_shop" pack, naming the plan with the next lower id as the fallback
            // asset.
            Plan plan = Plan.getNearestFloorPlan(resource, quantity);
            String defaultAsset = "plan-" + (plan.id - 1);

            PackedAsset packedAsset = PackedAsset.get("resources_shop", "plan-" + plan.id ,
                    defaultAsset, Config.SHOP_PLAN_ITEM_WIDTH, Config.SHOP_PLAN_ITEM_HEIGHT);
            image = new TextureAssetImage(packedAsset);
            image.scaleY = 0.9f;
            image.scaleX = 0.9f;
        }
        return image;
    }
    
}
