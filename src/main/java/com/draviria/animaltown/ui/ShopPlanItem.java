/*
 * Builds one shop tile for a resource bundle plan, or for a free offer-wall resource, as a
 * vertical container with a background image, a title, quantity labels, optional sale and value
 * badges and a buy button. The plan constructor takes the plan's first item, picks the image,
 * builds the localized title and a dollar price, then lays out either the shop tile through
 * initialize or the pop-up tile through initializeForPopUp. The resource constructor leaves the
 * plan fields empty and shows a free earn button instead. Clicks open the offer wall when a
 * resource is set, otherwise they pass the plan to the upsell check, with the shared static origin
 * naming the source.
 */
package com.draviria.animaltown.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.PackedAsset;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.PlanItem;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.ui.popups.ResourceUpsellPopUp;
import com.draviria.animaltown.ui.sale.IconSaleGroup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.intl.IntlFontGenerator;
import com.draviria.intl.IntlUtils;

import java.util.Map;

public class ShopPlanItem extends VerticalContainer implements IClickListener{
  private static final String TAPJOY_SUFFIX    = "tapjoy";
  /**
   * Shared by every instance: purchaseResource may overwrite it with the shop's pop-up source for
   * one call and then resets it to the market name, and earnFree reads whatever value it holds at
   * that moment.
   */
  private static String       origin           = JamPopup.JamPopupSource.MARKET.getName();
  private static String       SHOP_RESOURCE_BUY_BUTTON = "shopresourcebuybutton";
  Label                       heading;
  Plan                        plan;
  PlanItem                    item;
  GameAssetManager.TextureAsset         asset;
  String                      labelName;
  String                      planCost;
  private DbResource.Resource activeResource   = null;	//Specifies whether it belongs to a tapjoy cell
  /**
   * Title prefixes indexed by (plan.id - 1) % 6, so plans 1 to 6 and 7 to 12 reuse the same six
   * words; the array belongs to each instance and is rewritten in place when the locale is not
   * English.
   */
  private final String[] labelPrefix= {"STACK OF","PILE OF","POT OF","BOX OF","CRATE OF","CHEST OF"};
  ShopItemListener            listener;
  
  /**
   * Listener used only by pop-up tiles; unlike the outer click method it reacts solely to
   * RESOURCE_BUY_BUTTON and ignores any other widget id.
   */
  private class ShopItemListener implements IClickListener{

    @Override
    public void click(WidgetId widgetId) {
      switch (widgetId) {
        case RESOURCE_BUY_BUTTON:
          if(activeResource != null){ //Resource tapjoy offer is active
            earnFree();
          }else{
            purchaseResource(widgetId);
          }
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
  
  public ShopPlanItem(UiAsset bgImage, Plan plan, int order, boolean isResourcePlan) {
    super(bgImage, WidgetId.RESOURCE_PLAN_ITEM_PANEL.setSuffix(plan.id+""));
    this.plan = plan;
    // Prefixes must be translated before createLabelName reads them below.
    if(!IntlUtils.LOCALE.equalsIgnoreCase(IntlFontGenerator.IntlLanguages.ENGLISH.getLocaleCode())){
      setIntlArrayOfResouces();
    }
    // The plan must hold at least one item; only the first one drives the title, the counts and
    // the sale badge.
    item = (PlanItem) plan.getPlanItems().toArray()[0];
    // For plan id 3 the packed image plan-3 is requested, with plan-2 passed as the alternative
    // name.
    String defaultAsset = "plan-"+(plan.id-1);
    asset = PackedAsset.get("resources_shop", "plan-"+plan.id, defaultAsset);
    createLabelName();
    // For an original cost of 4.99 this gives "$4.99".
    planCost = String.format("$%.2f", plan.getOriginalCost());

    // Shop tiles are laid out by initialize; other tiles get the click listener and the pop-up
    // layout, where order picks the sale bubble size.
    if(isResourcePlan){
    	initialize();
    }else{
    	listener = new ShopItemListener();
    	initializeForPopUp(order,isResourcePlan);
    }
  }
  
  /**
   * Builds a free earn tile for a resource; the fields plan and item stay null, so initialize
   * takes its FREE branch and skips every plan-based badge.
   */
  public ShopPlanItem(UiAsset bgImage, DbResource.Resource resource) {
    super(bgImage, WidgetId.RESOURCE_PLAN_ITEM_PANEL.setSuffix(TAPJOY_SUFFIX));
    if(!IntlUtils.LOCALE.equalsIgnoreCase(IntlFontGenerator.IntlLanguages.ENGLISH.getLocaleCode())){
      setIntlArrayOfResouces();
    }
    this.activeResource = resource;
    // The cheapest exclusive bundle for this resource is looked up only to choose the tile image.
    Plan plan = AssetHelper.getMinimumBundle("exclusive_"+Utility.toLowerCase(resource.name()));
    String defaultAsset = "plan-"+(plan.id-1);
    asset = PackedAsset.get("resources_shop", "plan-"+plan.id, defaultAsset);
    labelName = UiText.EARN.getText() + " " + Utility.toUpperCase(resource.getName());
    // Japanese puts the resource name before the earn word, with no space between them.
    if(IntlUtils.LOCALE.equalsIgnoreCase(IntlFontGenerator.IntlLanguages.JAPANESE.getLocaleCode())){
      labelName = Utility.toUpperCase(resource.getName()) + UiText.EARN.getText();
    }
    planCost = UiText.FREE.getText();
    initialize();
  }
  
  /**
   * Lays out the pop-up tile: image, sale bubble, title, price box, struck-through original
   * quantity, new quantity and a small buy button.
   */
  private void initializeForPopUp(int order,boolean isResourcePlan){

	TextureAssetImage itemBg = new TextureAssetImage(asset);
	itemBg.x = Config.scale(8);
	itemBg.y = Config.scale(90);
	addActor(itemBg);
    unsetRequiredAsset(itemBg.getAsset());
    Group iconSaleGroup;
    
    // Order 1 uses the smallest bubble and fonts, order 2 the middle ones, and any other order the
    // largest.
    if(order == 1){
    	iconSaleGroup = IconSaleGroup.getIconSaleGroup(item.salePercentage, UiText.MORE.getText(), LabelStyleName.BOLD_20_WHITE, LabelStyleName.BOLD_10_WHITE, 0, UiAsset.SALE_BUBBLE1);
    }else if(order == 2){
    	iconSaleGroup = IconSaleGroup.getIconSaleGroup(item.salePercentage, UiText.MORE.getText(), LabelStyleName.BOLD_22_WHITE, LabelStyleName.BOLD_12_WHITE, 0, UiAsset.SALE_BUBBLE2);
    }else{
    	iconSaleGroup = IconSaleGroup.getIconSaleGroup(item.salePercentage, UiText.MORE.getText(), LabelStyleName.BOLD_24_WHITE, LabelStyleName.BOLD_12_WHITE, 0, UiAsset.SALE_BUBBLE3);
    }
    iconSaleGroup.x = Config.scale(170);
    iconSaleGroup.y = Config.scale(150);
    addActor(iconSaleGroup);
    heading = new Label(labelName, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_DARK_BROWN));
    add(heading).padTop(Config.scale(3));
    
    Group resourceCountGroup = new Group();
    Container priceContainer = new Container();
    priceContainer.setBackground(UiAsset.PRICE_BUTTON);
    
    Label priceLabel = new Label(planCost,KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_WHITE,true));
    priceLabel.setWrap(true);
    // Centers the price text horizontally inside the price box.
    priceLabel.x = (priceContainer.width-priceLabel.width)/2;
    priceContainer.addActor(priceLabel);

    TextureAssetImage textureAssetImage = new TextureAssetImage(UiAsset.SALE_CROSS_MARK);
    textureAssetImage.scaleY = .5f;
    
    Label strikeResourceCount = new Label(""+" "+item.getOriginalQuantity(), KiwiGame.getSkin().getStyle(LabelStyleName.PLAN_ITEM_TITLE,true));
    resourceCountGroup.width = strikeResourceCount.width;
    // Stretches the cross mark to the label's width, so an 80-unit label over a 40-unit mark gives
    // scaleX 2.
    textureAssetImage.scaleX = strikeResourceCount.width/textureAssetImage.width;
    
    // A Group does not size itself from its children, so its height is set by hand to 60% of the
    // cross mark's asset height.
    resourceCountGroup.height = UiAsset.SALE_CROSS_MARK.getHeight()*.6f;
    resourceCountGroup.addActor(strikeResourceCount);
    resourceCountGroup.addActor(textureAssetImage);
    
    Label resourceCount = new Label(item.getQuantity() + " " + Utility.toUpperCase(item.getDBResource().getResource().getName())+"!", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_22_DARK_BROWN));
    // Pop-up layout: price, struck count, new count and a BUY button whose clicks go to
    // ShopItemListener.
    if(!isResourcePlan){
        // 1 = center alignment
        add(priceContainer).padTop(Config.scale(4)).align(1);
        add(resourceCountGroup).center().padTop(Config.scale(125)).padRight(Config.scale(110));
        add(resourceCount).padBottom(Config.scale(4));
        
        addTextButton(ButtonSize.SMALL, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.RESOURCE_BUY_BUTTON,
            UiText.BUY.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.FUE_OKAY_BUTTON), true).center().expand().padBottom(Config.scale(12));
        setListener(listener);
    }else{					
      itemBg.x = Config.scale(10);
      itemBg.y = Config.scale(40);
      add(resourceCountGroup).center().padTop(Config.scale(2));
      add(resourceCount).center().padTop(Config.scale(0)).padLeft(Config.scale(3));
      addTextButton(UiAsset.RESOURCE_BUY_BUTTON, WidgetId.RESOURCE_BUY_BUTTON,
          planCost, KiwiGame.getSkin().getStyle(SHOP_RESOURCE_BUY_BUTTON, TextButton.TextButtonStyle.class), true).expand().bottom().padBottom(Config.scale(30));
      setListener(this);
    }
  }

  /**
   * Lays out the shop tile in one of three forms: the free earn tile shows only the title; a plan
   * on sale shows the original count struck through and the sale count in orange-red; otherwise
   * the title and count are plain.
   */
  private void initialize() {
    TextureAssetImage itemBg = new TextureAssetImage(asset);
    itemBg.x = Config.scale(-31);
    itemBg.y = Config.scale(20);
    addActor(itemBg);
    unsetRequiredAsset(itemBg.getAsset());

    heading = new Label(labelName, KiwiGame.getSkin().getStyle(LabelStyleName.PLAN_ITEM_TITLE));
    // A plan counts for the sale only when its product id is listed in the progressive sale's
    // extra info; a null plan or product id leaves this false.
    boolean isValid = false;
    if(plan != null && plan.productIdentificationNumber != null){
      if(SaleSystem.FeatureClass.progressive_sale.getExtraInfo()!= null && SaleSystem.FeatureClass.progressive_sale.getExtraInfo().contains(plan.productIdentificationNumber)){
        isValid = true;
      }
    }
    
    // Matches the text set by the resource constructor, so offer-wall tiles get only the title,
    // expanded to the top.
    if(planCost == UiText.FREE.getText()){
      add(heading).expand().top().padTop(Config.scale(3));
    } else if (item != null && (SaleSystem.isProgressiveSaleOn() || SaleSystem.isResourceSaleOn()) && isValid && item.salePercentage>0){
      add(heading).padTop(Config.scale(3));
      Group resourceCountGroup = new Group();
      TextureAssetImage textureAssetImage = new TextureAssetImage(UiAsset.SALE_CROSS_MARK);
      textureAssetImage.scaleY = .6f;
      textureAssetImage.scaleX = .6f;
      
      Label strikeResourceCount = new Label(item.getOriginalQuantity() + " "  + Utility.toUpperCase(item.getDBResource().getResource().getName()), KiwiGame.getSkin().getStyle(LabelStyleName.PLAN_ITEM_TITLE));
      resourceCountGroup.width = strikeResourceCount.width;
      resourceCountGroup.height = UiAsset.SALE_CROSS_MARK.getHeight()*.6f;
      resourceCountGroup.addActor(strikeResourceCount);
      resourceCountGroup.addActor(textureAssetImage);
      add(resourceCountGroup).center().padTop(Config.scale(-2));
      
      Label resourceCount = new Label(item.getQuantity() + " " + Utility.toUpperCase(item.getDBResource().getResource().getName()), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_ORANGE_RED));
      add(resourceCount).expand().top().padTop(Config.scale(-3));
    }
    else {
      add(heading).padTop(Config.scale(3));
      Label resourceCount = new Label(item.getQuantity() + " " + Utility.toUpperCase(item.getDBResource().getResource().getName()), KiwiGame.getSkin().getStyle(LabelStyleName.PLAN_ITEM_TITLE));
      add(resourceCount).expand().top();
    }
    
    
    // The button shows planCost, so either the price or the FREE text; the extra padding goes on
    // the first cell of the button's own table, lifting its label.
    Cell<Button> buyBtn = addTextButton(UiAsset.RESOURCE_BUY_BUTTON, WidgetId.RESOURCE_BUY_BUTTON,
        planCost, KiwiGame.getSkin().getStyle(SHOP_RESOURCE_BUY_BUTTON, TextButton.TextButtonStyle.class), true)
        .bottom().padBottom(Config.scale(30)).padRight(Config.scale(17));
    ((Cell) buyBtn.getWidget().getCells().get(0)).padBottom(Config.scale(2));
    if ((SaleSystem.isProgressiveSaleOn() || SaleSystem.isResourceSaleOn()) && item != null && isValid && item.salePercentage>0){
        // Shows the sale percentage above MORE on two lines near the top right of the tile.
        Group iconSaleGroup = IconSaleGroup.getIconSaleGroup(item.salePercentage, "%" + "\n" + UiText.MORE.getText(), LabelStyleName.BOLD_10_WHITE, 15);
        iconSaleGroup.x = Config.scale(165);
        iconSaleGroup.y = UiAsset.SALE_ICON.getHeight() + Config.scale(40);
        addActor(iconSaleGroup);
    }

    // The great-value icon marks a 19.99 plan only when no sale mode is on or the item has no sale
    // percentage, so it never appears together with the sale icon, and free tiles never get it.
    if(plan != null && plan.getOriginalCost() == 19.99 && (!(SaleSystem.isProgressiveSaleOn() || SaleSystem.isResourceSaleOn()) || item.salePercentage<=0)){
      TextureAssetImage icon = new TextureAssetImage(UiAsset.SHOP_GREAT_VALUE_ICON.getAsset());
      icon.x = Config.scale(10);
      icon.y = Config.scale(55);
      addActor(icon);
    }
    setListener(this);
  }
  @Override
  public void focus() {
  }

  @Override
  public void unfocus() {
  }

  @Override
  public void click(WidgetId widgetId) {
    if(activeResource != null) //Resource tapjoy offer is active
      earnFree();
    else
      purchaseResource(widgetId);
   
  }

  private void earnFree() {
    // The payload is the current origin followed by three separators.
    String devPayLoad = origin + "|||";
    KiwiGame.tapjoyInstance.displayTapjoyOfferWall(activeResource, devPayLoad);
  }
  
  public void purchaseResource(WidgetId widgetId) {
    // A pop-up source recorded by Shop replaces the market origin for this purchase only.
    if(Shop.jamPopupSource != null){
      origin = Shop.jamPopupSource;
    }
    //this is for handling resource upsell.
    DbResource.Resource resourceActive = ((PlanItem) plan.getPlanItems().toArray()[0]).getDBResource().getResource();
    int qtyToBeBought = ((PlanItem) plan.getPlanItems().toArray()[0]).getQuantity();
    // The plan's quantity for its resource is stored in the map returned by
    // User.getNewResourceDifferenceMap before the upsell check runs.
    Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
    resourcesDifference.put(resourceActive,  qtyToBeBought);
    // The check receives the plan, its resource and the current origin, with the last three
    // arguments null.
    ResourceUpsellPopUp.check(plan, resourceActive, origin, null,null,null);
    
    // Restores the default so later clicks start again from the market origin.
    origin = JamPopup.JamPopupSource.MARKET.getName();
  }
  
  /**
   * Replaces each prefix with the UiText entry found by its first word, for example "STACK" from
   * "STACK OF"; because it reads the current entry, it expects the English prefixes.
   */
  public void setIntlArrayOfResouces(){
    for(int resIndex=0;resIndex<labelPrefix.length;resIndex++){
      String word = labelPrefix[resIndex].split(" ")[0];
      labelPrefix[resIndex] = UiText.getUiText(word).getText();
    }
  }
  /**
   * For plan id 8 the index is (8 - 1) % 6 = 1, so English titles read "PILE OF" plus the
   * upper-cased resource name; Japanese puts the name first and the prefix after it with a
   * trailing space. Plan ids below 1 give a negative index.
   */
  public void createLabelName(){
    if(IntlUtils.LOCALE.equalsIgnoreCase(IntlFontGenerator.IntlLanguages.JAPANESE.getLocaleCode())){
      labelName=Utility.toUpperCase(item.getDBResource().getResource().getName())+labelPrefix[(plan.id-1)%6]+" ";
    }else{
      labelName=labelPrefix[(plan.id-1)%6]+" "+Utility.toUpperCase(item.getDBResource().getResource().getName());
    }
  }
}
