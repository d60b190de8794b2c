/*
 * Builds the level-up popup: a large background with a rotating glow, the announcer character, the
 * new level number, a scrollable row of rewards and, on the first frame, a scrollable row of newly
 * unlocked market assets. The constructor lays out everything except the unlocked assets, which
 * act adds once, guarded by the showUnlockAssets flag. Clicks come back through click. Share
 * publishes a level-up message to Facebook with this popup as the response listener, so a
 * successful post stashes it through onSuccess. Close or okay chains to the rate-app and optional
 * Google+ popups, stashes this popup and refreshes the market's level-up items.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.ContentBundle;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.Level;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.social.SocialNetwork;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.Label3D;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.UiUtility;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.common.particleEmitter;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.social.SocialNetworkEmptyResponseListener;
import com.draviria.social.data.PublishData;

import java.util.List;
import java.util.Map;

public class XpPopUp extends PopUp implements IClickListener ,SocialNetworkEmptyResponseListener{

    /**
     * The new level; its level number is handed to the rate-app and Google+ popups when the popup
     * is closed.
     */
    Level curLevel = null;
    VerticalContainer unlockedItemsDisplayTile;
    List<Asset> unlockedAssets = null;
    /**
     * False until the first act call builds the unlocked-assets section, then true so that section
     * is built only once.
     */
    private boolean showUnlockAssets = false;
    public static int MAX_NAME_LEN = 7;
    
    /**
     * levelUpRewards must be non-null with non-null amounts, while levelSpecialRewards may be
     * null; the share button is added only when Facebook login is enabled in Config.
     */
    public XpPopUp(Map<Resource, Integer> levelUpRewards, Map<String, Integer> levelSpecialRewards, List<Asset> unlockedAssets, Level newLevel) {
        super(UiAsset.BACKGROUND_LARGE, WidgetId.XP_POPUP);
        this.curLevel = newLevel;
        this.unlockedAssets = unlockedAssets;
        initializePopup(newLevel);
        showRewards(levelUpRewards, levelSpecialRewards);
        if(Config.FBLOGIN_ENABLED)
        {
            UiUtility.addShareButton(this);
        }
    }

    private void initializePopup(Level level) {
        initializeBackgroundDecorations(level.levelAnnouncer);
        initTitleAndCloseButton(UiText.LEVEL_UP.getText(), Config.scale(365), (int) width, UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_D, LabelStyleName.BOLD_52_CUSTOM_WHITE, true);
        getCell(WidgetId.CLOSE_BUTTON.getName()).padRight(Config.scale(21)).padTop(Config.scale(12));
        KiwiGame.getSkin().useOrigFont = true;
        // The level number is a standalone actor, centred horizontally and 100 scaled units above
        // the vertical middle, rather than a table cell.
        Label3D levelLabel = new Label3D(level.level + "", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_52_CUSTOM_BLUE.getName(), LabelStyle.class), "");
        levelLabel.x = width / 2f;
        levelLabel.y = (height / 2f) + Config.scale(100);
        
        addActor(levelLabel);
    }

    private void initializeBackgroundDecorations(String announcer) {
        addRotatingImage(XpPopUp.this, UiAsset.LEVEL_UP_GLOW, 1, width / 2f,  height - Config.XP_POPUP_LEVEL_TOP_PADDING);
        // An empty announcer falls back to a fixed default character, and the name selects the
        // image file, so announcer "bear" loads ui/leveluppopup/bear_levelup.png under the asset
        // path prefix.
        String characterName = announcer.equals("") ? "garfield" : announcer;
        UiAsset characterTexture = new UiAsset(Config.UI_ASSET_PATH_PREFIX + "ui/leveluppopup/" + characterName+"_levelup.png");
        Image characters = new TextureAssetImage(characterTexture);
        characters.x = Config.scale(32);
        // Aligns the top of the character image with the top edge of the popup.
        characters.y = (height - characterTexture.getHeight());
        addActor(characters);
        
        unlockedItemsDisplayTile = new VerticalContainer(InsetSize.BACKGROUND_TILE_BROWN);
        // The brown tile is centred horizontally, then moved 7 scaled units left, and its top sits
        // at the character image's bottom edge plus 2 scaled units, so the two overlap slightly.
        unlockedItemsDisplayTile.x = (width - InsetSize.BACKGROUND_TILE_BROWN.getWidth())/2f - Config.scale(7);
        unlockedItemsDisplayTile.y = characters.y - InsetSize.BACKGROUND_TILE_BROWN.getHeight() + Config.scale(2);
        addActor(unlockedItemsDisplayTile);
        
        particleEmitter emitter = new particleEmitter(0f, Config.scale(100), Config.scale(50), 0, Config.scale(3));
        addActor(emitter);
    }

    

    /**
     * Fills the brown tile with the unlocked-items heading and a horizontally scrolling row of
     * asset tiles; act calls it once.
     */
    private void showUnlockedAssetsContainer(List<Asset> unlockedAssets) {
        CustomLabel msg = new CustomLabel(UiText.YOU_HAVE_UNLOCKED.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_CUSTOM_BLUE.getName(), LabelStyle.class), true);
        unlockedItemsDisplayTile.add(msg).top().expand().padTop(Config.scale(7));
        
        Table itemsTable = new Container();

        for (Asset asset : unlockedAssets) {
            // Skips assets in a hidden market category unless that category is special, assets
            // whose display order is not positive, and bundled assets whose bundle is not live.
            if ((asset.getAssetCategory().isHiddenInMarket() && !asset.getAssetCategory().isSpecialCategory()) || asset.displayOrder <= 0||(asset.isBundled() && !ContentBundle.isLiveBundle(asset.bundleid))) {
                continue;
            }
            GameAssetManager.TextureAsset texture = asset.getMarketTextureAsset();
            // Assets without a market texture get no tile.
            if (texture != null) {
                UnlockedAssets unlockedAsset = new UnlockedAssets(asset, texture);
                itemsTable.add(unlockedAsset).padRight(Config.scale(7));;
            }
        }

        FlickScrollPane scrollPane = new FlickScrollPane(itemsTable);
        // The preferred width fits five unlocked-item backgrounds plus 35 scaled units; any
        // further tiles are reached by scrolling.
        unlockedItemsDisplayTile.add(scrollPane).prefWidth(UiAsset.LEVEL_UP_UNLOCKED_BG.getWidth() * 5 + Config.scale(35)).padBottom(Config.scale(27));
       
    }

    /**
     * One 108 by 109 tile that shows an unlocked asset's market image at half size over the
     * level-up unlocked background; the default market asset is passed to the image together with
     * the texture.
     */
    private class UnlockedAssets extends VerticalContainer {
        TextureAssetImage texImage;

        public UnlockedAssets(Asset asset, GameAssetManager.TextureAsset texture) {
            super(108, 109);
            this.setBackground(UiAsset.LEVEL_UP_UNLOCKED_BG);
            this.texImage = new TextureAssetImage(texture, Asset.getDefaultMarketAsset(), true);
            texImage.scaleX = 0.5f;
            texImage.originX = Config.scale(15);
            texImage.scaleY = 0.5f;
            texImage.originY = Config.scale(30);
            addActor(texImage);
        }

        public void draw(SpriteBatch batch, float parentAlpha) {

            super.draw(batch, parentAlpha);

        }

        
    }
    
    private void showRewards (Map<Resource, Integer> levelUpRewards, Map<String, Integer> levelSpecialRewards) {
        
        CustomLabel msg = new CustomLabel(IntlTranslation.getTranslation(UiText.YOU_RECEIVED.getText()) + ":", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_CUSTOM_BLUE.getName(), LabelStyle.class));
        msg.x = Config.scale(495);
        msg.y = (height - Config.scale(90));
        msg.touchable = false;
        this.addActor(msg);
        Table rewardsTable = new Container();
        for (Resource res : levelUpRewards.keySet ()) {
            // Resources whose amount is zero are left out of the row.
            if (levelUpRewards.get(res) != 0) {
                rewardsTable.add(new HappinessPopUp.Rewards(res, null, levelUpRewards.get(res), LabelStyleName.BOLD_14_CUSTOM_BLUE)).padLeft(Config.scale(5));
            }
        }
        if (levelSpecialRewards != null) {
            for (String compositeSpecialReward : levelSpecialRewards.keySet ()) {
                // Special reward keys join a type and an id with '#', so each key must contain
                // '#'; only the part after the first '#' is shown, so key "x#12" passes "12" with
                // that key's amount.
                String[] splitTypeId = compositeSpecialReward.split("#", 2);
                rewardsTable.add(new HappinessPopUp.Rewards(null, splitTypeId[1], levelSpecialRewards.get(compositeSpecialReward), LabelStyleName.BOLD_14_CUSTOM_BROWN)).padLeft(Config.scale(5));
            }
        }
        FlickScrollPane scrollPane = new FlickScrollPane(rewardsTable);
        scrollPane.x = Config.scale(473);
        scrollPane.y = Config.scale(255);
        scrollPane.height = Config.scale(110);
        // The visible width fits three reward backgrounds plus 15 scaled units; any further
        // rewards are reached by scrolling.
        scrollPane.width = UiAsset.HAPPY_LEVEL_UP_REWARDS_BG.getWidth() * 3 + Config.scale(15);
        this.addActor(scrollPane);
    }

    @Override
    public void focus() {
    }

    @Override
    public void unfocus() {
    }

    @Override
    protected void pushRequiredTextureAssets() {
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
        case SOCIAL_SHARE_BUTTON:
             PublishData data = new PublishData();
             // Fills the placeholder in the level-up feed text with the user's current XP level,
             // read from User rather than from curLevel.
             data.messsage = (new Utility.PlaceholderMessage(UiText.NEWS_FEED_MESSAGE_XP_LEVELUP.getText(), User.getLevel(Resource.XP)).toString());
             // This popup is passed as the response listener, so a successful post closes it
             // through onSuccess.
             SocialNetwork.publish(SocialNetworkName.FACEBOOK,XpPopUp.this, data);
             User.logFaceBookShareEvent("levelup", Integer.toString(User.getLevel(Resource.XP)));
             break;
        case CLOSE_BUTTON:
        case HAPPY_OKAY_BUTTON :
        	// Closing first offers the rate-app popup and, when enabled, the Google+ popup for the
        	// new level, then stashes this popup and adds the level's new items to the market.
        	RateAppPopupInternal.showRateAppPopUp(curLevel.level);
            if (GameParameter.GOOGLE_PLUS_ENABLED) {
            	GooglePlusAppPopup.showGooglePlusAppPopUp(curLevel.level);
            }
            stash(false);
            KiwiGame.uiStage.market.addLevelUpCategoryItems();
        default:
            break;
        }
    }

    @Override
    public void act(float delta) {
        // The unlocked-assets section is built here rather than in the constructor; the flag keeps
        // later frames from adding it again.
        if (!this.showUnlockAssets) {
            this.showUnlockedAssetsContainer(this.unlockedAssets);
            showUnlockAssets = true;
        }
        super.act(delta);
    }

        @Override
        public void onSuccess(Boolean responseObj) {
            // Closes the popup once the share has succeeded.
            this.markToStash();
        }

        @Override
        public void onError() {
            
        }

}
