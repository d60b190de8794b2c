/*
 * Wraps one market subcategory as a container holding a single text button whose normal and
 * highlighted images come from the subcategory and whose label is its name. The container's id
 * carries the subcategory id as suffix, and clicks are reported to the given listener with the
 * container itself as the source.
 */
package com.draviria.animaltown.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.AssetSubCategory;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.UiUtility;
import com.draviria.animaltown.ui.common.WidgetId;

public class ShopSubCategory extends Container{
  public static String CATEGORY_BOX_STYLE = "shop_category_menu";
  private Cell<Button> buttonCell;
  private AssetSubCategory assetSubCategory;
  public ShopSubCategory(Skin skin, AssetSubCategory assetSubCategory, IClickListener listener){
    super(WidgetId.MARKET_SUB_CATEGORY_BUTTON.setSuffix(assetSubCategory.id));
    this.assetSubCategory = assetSubCategory;
    intializeContent(skin, listener);
  }
  private void intializeContent(Skin skin, IClickListener listener){
    // Takes the skin's category style through UiUtility.cloneTextButtonStyle rather than handing
    // the skin's object straight to the button.
    TextButton.TextButtonStyle categoryBoxStyle = UiUtility.cloneTextButtonStyle(skin.getStyle(CATEGORY_BOX_STYLE, TextButton.TextButtonStyle.class));
    // The next step gives the button's first inner cell a bottom padding of -10 scaled units.
    buttonCell =  addTextButton(new UiAsset(assetSubCategory.getMarketCategoryAsset()), new UiAsset(assetSubCategory.getMarketCategoryAsset_H()), WidgetId.MARKET_CATEGORY_BUTTON_INNER, assetSubCategory.name, categoryBoxStyle, true);
    ((Cell) buttonCell.getWidget().getCells().get(0)).padBottom(Config.scale(-10));
    setListener(listener);
  }
  /**
   * Exposes the button's cell so callers can adjust its layout.
   */
  public Cell<Button> getButtonCell(){
    return buttonCell;
  }
  @Override
  public void click(Actor actor, float x, float y) {
    super.click(this, x, y);
  }
}
