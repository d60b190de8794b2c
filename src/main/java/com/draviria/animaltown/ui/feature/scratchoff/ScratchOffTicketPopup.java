/*
 * Runs a scratch-off ticket minigame in a full-screen popup: the left side holds four ticket slots
 * in a 2x2 grid drawn through a ScratchImage frame buffer, and the right side shows the ticket
 * count, a description and three purchase buttons built from the first three "scratch_ticket"
 * plans. Dragging on a slot while tickets remain picks that slot and spends one ticket. From then
 * on, each drag point inside the slot paints the scratch pattern and strikes nearby sample points
 * from a 17-point grid. Once at most 40 percent of the points remain, tapping the revealed reward
 * grants it, resets the shared scratch state (scratchingTicket, ticketAdded, unscratchedX/Y) and
 * draws a new reward. Static helpers open the popup automatically during the sale window and clear
 * leftover tickets.
 */
package com.draviria.animaltown.ui.feature.scratchoff;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.ScratchFeatureConfig;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.FeatureReward;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.PlanItem;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.feature.scratchoffticket.UiResource;
import com.draviria.animaltown.minigame.MiniGameManager;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.Doober;
import com.draviria.animaltown.ui.common.HorizontalButtonViewNew;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.IUiResource;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUpDoober;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.ScratchImage;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.GenericMiniGamePopup;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.ui.popups.ScratchOffConfirmationPopUp;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.DistributedProbabilityModel;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ScratchOffTicketPopup extends GenericMiniGamePopup {

    /**
     * Shade drawn over the whole ticket area when no ticket is being scratched and none are left;
     * see HideAndShowTicketPatch.
     */
    UiAsset FBO_Shade;
    /**
     * Cover drawn over the three slots that are not being scratched while one ticket is in play.
     */
    UiAsset ticket_cover;
    GameAssetManager.TextureAsset topLeftTextureAsset;
    GameAssetManager.TextureAsset topRightTextureAsset;
    GameAssetManager.TextureAsset bottomLeftTextureAsset;
    GameAssetManager.TextureAsset bottomRightTextureAsset;
    /**
     * Weighted picker over featuredRewards, built in getFeatureReward from each reward's
     * probability.
     */
    DistributedProbabilityModel dpm;


    /**
     * Static foreground images of the four slots; the one the player picks is hidden and redrawn
     * inside the frame buffer so it can be scratched.
     */
    TextureAssetImage topLeftTA;
    TextureAssetImage topRightTA;
    TextureAssetImage bottomLeftTA;
    TextureAssetImage bottomRightTA;

    /**
     * Purchase plans loaded by name; addPurchaseTicketsWindow and click index entries 0 to 2, so
     * at least three are needed.
     */
    protected List<Plan> plans = null;
    /**
     * Currency used for every purchase, chosen from the first plan's gold cost in initializePopup.
     */
    private DbResource.Resource resource = DbResource.Resource.GOLD;
    private TextureRegion fboRegion = null;
    ScratchImage scratchImage = null;
    int ticketWidth = Config.scale(149);
    int ticketHeight = Config.scale(160);

    /**
     * Slot origins in popup coordinates: slot 0 is top-left, 1 top-right, 2 bottom-left and 3
     * bottom-right. The right column starts one ticketWidth further right, and the top row one
     * ticketHeight higher.
     */
    int xoffsetFBO = Config.scale(70);
    int xoffsetFBO1 = xoffsetFBO + ticketWidth;
    int xoffsetFBO2 = xoffsetFBO;
    int xoffsetFBO3 = xoffsetFBO + ticketWidth;

    int yoffsetFBO = Config.scale(50) + ticketHeight;
    int yoffsetFBO1 = Config.scale(50) + ticketHeight;
    int yoffsetFBO2 = Config.scale(50);
    int yoffsetFBO3 = Config.scale(50);

    /**
     * Position of leftContainer in the popup; ScratchContainer adds these to its local touch
     * points to turn them back into popup coordinates.
     */
    int leftContainerOffsetx = Config.scale(40);
    int leftContainerOffsety = Config.scale(42);
    /**
     * Unscaled amount taken off each slot's width and height before the sample grid is laid out,
     * so the grid covers a slightly smaller area than the slot.
     */
    int patternOffset = 25;
    /**
     * Local copy of the ticket collectable count; it is lowered when a slot is picked and raised
     * on purchase, and it gates touchDragged.
     */
    int ticketCount = 0;
    Label ticketCountLabel;
    ScratchContainer leftContainer = null;
    int rightContainerWidth = Config.scale(350);
    int rightContainerHeight = Config.scale(380);

    /**
     * Sample points (as Float) for each slot, filled once by fillCoordinateForAllFBO; index i of
     * an X list pairs with index i of the matching Y list.
     */
    ArrayList fboX = new ArrayList<Float>();
    ArrayList fboY = new ArrayList<Float>();
    ArrayList fbo1X = new ArrayList<Float>();
    ArrayList fbo1Y = new ArrayList<Float>();
    ArrayList fbo2X = new ArrayList<Float>();
    ArrayList fbo2Y = new ArrayList<Float>();
    ArrayList fbo3X = new ArrayList<Float>();
    ArrayList fbo3Y = new ArrayList<Float>();
    /**
     * Loaded at construction and used as the candidate list for every getFeatureReward call.
     */
    List<FeatureReward> featuredRewards = getRewards();
    /**
     * Reward animation from the last collect; while it exists and is not DISAPPEARING,
     * touchDragged ignores input.
     */
    PopUpDoober popUpDoober = null;
    public static String SCRATCH_OFF_TICKET_POPUP_ID = "scratc_off_ticket_popup";
    private static String SCRATCH_OFF_TICKET_POPUP_PREFERENCE_KEY = "scratchoff_ticket_pref";

    /**
     * Which slot is being scratched; NONE means no ticket is in play.
     */
    public static enum TicketPosition {
        NONE,
        TOPLEFT,
        TOPRIGHT,
        BOTTOMLEFT,
        BOTTOMRIGHT
    }

    public int getTicketCount() {
        return ticketCount;
    }


    /**
     * Set once per ticket by setScratchingTicket and reset to NONE only after the reward is
     * collected.
     */
    TicketPosition scratchingTicket = TicketPosition.NONE;
    /**
     * Guards touchDragged so the reward panel for the current ticket is added to leftContainer
     * once.
     */
    boolean ticketAdded = false;
    FeatureReward featureReward = null;
    /**
     * Sample points of the current ticket that have not been scratched yet; null until the first
     * scratch stroke lands in the slot, which also blocks SCRATCH_REWARD.
     */
    ArrayList unscratchedX = null;
    ArrayList unscratchedY = null;
    IUiResource<ScratchFeatureConfig> uiResource;
    private String title;
    private String desc;
    /**
     * title and desc get their defaults and then any PopupDefinition override before
     * initializePopup, because the title bar and the description label read them there. Each
     * ";"-separated announcerImage entry overwrites uiResource.ticketImages in order, starting at
     * index 0. sessionId is set afterwards and is sent with every server action from this popup.
     */
    public ScratchOffTicketPopup(UiAsset uiAssetBG, UiResource uiResource, String miniGameId, String miniGameSource) {
        super(uiAssetBG, WidgetId.MG_SCRATCH_OFF_TICKET_FULLGAME_POPUP, miniGameId, miniGameSource);
        this.uiResource = uiResource;
        title = UiText.PICK_YOUR_PRIZE.getText();
        desc= UiText.SCRATCH_OFF_INTRO.getText();
        PopupDefinition def = AssetHelper.getInstance(PopupDefinition.class, SCRATCH_OFF_TICKET_POPUP_ID);
        if (def != null) {
            title = def.title;
            desc = def.description;
            String[] images = def.announcerImage.split(";");
            int i = 0;
            for (String image : images) {
                uiResource.ticketImages[i] = image;
                i++;
            }
        }

        initializePopup();
        sessionId = Utility.getCurrentEpochTime();
    }

    /**
     * Adds 17 sample points for a width x height box at (x, y): four at one third in from the
     * corners, the centre, four edge midpoints pulled in by a third, and eight points halfway
     * between the centre and the box edges. ofset comes from integer division, so width 120 gives
     * 40. For x=y=0, width 120 and height 135, the first points are (40,40), (80,95), (80,40),
     * (40,95) and the centre is (60,67.5).
     */
    public void fillArrayList(ArrayList xList, ArrayList yList, int width, int height, int x, int y) {
        float ofset = width / 3;
        xList.add(x + ofset);
        yList.add(y + ofset);
        xList.add(x + width - ofset);
        yList.add(y + height - ofset);
        xList.add(x + width - ofset);
        yList.add(y + ofset);
        xList.add(x + ofset);
        yList.add(y + height - ofset);

        // Written as (x + x + width) / 2 in float, so an odd width keeps its half pixel; the same
        // form recurs below and evaluates to the centre again.
        float centerX = (x + x + width) / 2f;
        float centerY = (y + y + height) / 2f;
        xList.add(centerX);
        yList.add(centerY);

        xList.add(x + width / 2f);
        yList.add(y + height - ofset);

        xList.add(x + width - ofset);
        yList.add(y + height / 2f);

        xList.add(x + ofset);
        yList.add(y + height / 2f);

        xList.add(x + width / 2f);
        yList.add(y + ofset);

        // Halfway between the box origin and the centre; with the example above this is
        // (30,33.75).
        xList.add((x + centerX) / 2f);
        yList.add((y + centerY) / 2f);

        xList.add(((x + width) + centerX) / 2f);
        yList.add(((y + height) + centerY) / 2f);

        xList.add(((x + width) + centerX) / 2f);
        yList.add((y + centerY) / 2f);

        xList.add((x + centerX) / 2f);
        yList.add(((y + height) + centerY) / 2f);

        xList.add((((x + x + width) / 2f) + centerX) / 2f);
        yList.add(((y + height) + centerY) / 2f);

        xList.add(((x + width) + centerX) / 2f);
        yList.add((((y + y + height) / 2f) + centerY) / 2f);

        xList.add((x + centerX) / 2f);
        yList.add((((y + y + height) / 2f) + centerY) / 2f);

        xList.add((((x + x + width) / 2f) + centerX) / 2f);
        yList.add((y + centerY) / 2f);

    }

    /**
     * Each list is filled only while it is empty, so repeated calls do not add duplicate points.
     * Every slot gets the same 17-point pattern shifted to its own origin, which lets the reward
     * threshold use fboX.size() for any slot.
     */
    public void fillCoordinateForAllFBO() {

        if (fboX.size() == 0 && fboY.size() == 0) {
            fillArrayList(fboX, fboY, ticketWidth - patternOffset, ticketHeight - patternOffset, xoffsetFBO, yoffsetFBO);
        }
        if (fbo1X.size() == 0 && fbo1Y.size() == 0) {
            fillArrayList(fbo1X, fbo1Y, ticketWidth - patternOffset, ticketHeight - patternOffset, xoffsetFBO1, yoffsetFBO1);
        }
        if (fbo2X.size() == 0 && fbo2Y.size() == 0) {
            fillArrayList(fbo2X, fbo2Y, ticketWidth - patternOffset, ticketHeight - patternOffset, xoffsetFBO2, yoffsetFBO2);
        }
        if (fbo3X.size() == 0 && fbo3Y.size() == 0) {
            fillArrayList(fbo3X, fbo3Y, ticketWidth - patternOffset, ticketHeight - patternOffset, xoffsetFBO3, yoffsetFBO3);
        }
    }

    /**
     * Builds the whole popup in order: the title bar, plan loading and currency choice, asset
     * pinning, the background, the ticket area, the side panel and the sample grids.
     * addLeftContainer must run before addRightContainer reads plans and before any touch arrives,
     * because it creates scratchImage, the slot images and the first reward.
     */
    protected void initializePopup() {
        initTitleAndCloseButton(title, Config.scale(410), (int) (width),
                UiAsset.CLOSE_BUTTON_SQUARE, UiAsset.CLOSE_BUTTON_SQUARE_H, true,
                uiResource.getLabelStyleName(ScratchFeatureConfig.TITLE_LABEL_STYLE), false);
        getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(12)).padRight(Config.scale(7));

        //load all plans
        plans = AssetHelper.getPlansWithName("scratch_ticket");
        if(plans.size()==0) {
            KiwiGame.deviceApp.logHandledExceptions(new Exception("Unreachable Code: plans for scratch are not addded in : "+Config.LOCALE_CODE));
            this.stash();
        }

        if (plans != null && plans.size() > 0) {
            // A positive gold cost on the first plan makes every purchase cost gold; otherwise AXE
            // is charged.
            if (plans.get(0).getCostGold() > 0) {
                resource = DbResource.Resource.GOLD;
            } else {
                resource = DbResource.Resource.AXE;
            }
        }



        // Both cover textures are marked as not disposable while the popup is open; the
        // CONFIRM_CLOSE branch of click undoes this.
        FBO_Shade = uiResource.getUiAsset(ScratchFeatureConfig.FBO_BLACK_TEXTURE);
        FBO_Shade.getAsset().setAsInDisposableAsset();

        ticket_cover = uiResource.getUiAsset(ScratchFeatureConfig.TICKET_COVER);
        ticket_cover.getAsset().setAsInDisposableAsset();

        setRequiredAsset(uiResource.getUiAsset(ScratchFeatureConfig.TICKET_COVER).getAsset());
        setRequiredAsset(uiResource.getUiAsset(ScratchFeatureConfig.FBO_BLACK_TEXTURE).getAsset());

        setRequiredAsset(uiResource.getTextureAsset(ScratchFeatureConfig.TICKET_ICON));

        // Centred horizontally and placed at the shared market background height; it is added
        // before the ticket area so it draws underneath.
        Container mainBrownBg = new Container(InsetSize.BACKGROUND_FULLSCREEN_WINDOW);
        mainBrownBg.x = (width - mainBrownBg.width) / 2;
        mainBrownBg.y = Config.MARKET_BROWN_BG_Y;

        addActor(mainBrownBg);

        addLeftContainer();
        addRightContainer();
        // Runs after the slot positions are known; the grids are in popup coordinates, the same
        // space that touchDragged receives.
        fillCoordinateForAllFBO();
    }

    /**
     * Reads the current ticket count from the user's collectables into ticketCount and shows it
     * next to a ticket icon. The negative left padding pulls the number back over the icon. The
     * wrapped description label follows below, 350 scaled units wide.
     */
    public void showTicketCount(VerticalContainer rightContainer) {
        ticketCount = User.getCollectableCount("scratchticketcollectable");

        Label label = new Label(UiText.TICKET_REMAINING.getText(), uiResource.getLabelStyle(ScratchFeatureConfig.TICKET_REMAINING_LABEL_STYLE));
        Container container = new Container();
        container.add(label).padTop(Config.scale(3));
        GameAssetManager.TextureAsset ta = null;
        ta = uiResource.getTextureAsset(ScratchFeatureConfig.TICKET_ICON);


        // Loaded before being wrapped in an image so the icon has a texture the first time it
        // draws.
        ta.load();
        TextureAssetImage ticket_icon = new TextureAssetImage(ta);
        container.add(ticket_icon).padLeft(Config.scale(0)).padTop(Config.scale(3));
        ticketCountLabel = new Label("" + ticketCount, uiResource.getLabelStyle(ScratchFeatureConfig.TICKET_COUNT_LABEL_STYLE));

        container.add(ticketCountLabel).padLeft(Config.scale(-50)).padTop(Config.scale(-3));
        rightContainer.add(container).height(Config.scale(70));

        Label descLabel = new Label(desc, uiResource.getLabelStyle(ScratchFeatureConfig.TICKET_DESC));
        descLabel.setWrap(true);
        // 1 = centered
        descLabel.setAlignment(1);
        rightContainer.add(descLabel).width(Config.scale(350));
    }

    @Override
    protected Map<String, String> getExtraParams(boolean closePopup) {
        Map<String, String> extraParams = new HashMap<String, String>();
        extraParams.put("session_id", "" + sessionId);
        return extraParams;
    }

    /**
     * Builds dpm from each reward's probability while featureReward is still null, which holds on
     * the first call only; later calls reuse the same model. Every call then draws a new index and
     * stores the chosen reward in featureReward, replacing the previous one.
     */
    public FeatureReward getFeatureReward() {
        if (featureReward == null) {
            List<Float> probabilityList = new ArrayList<Float>();
            for (FeatureReward featuredReward : featuredRewards) {
                probabilityList.add((float) featuredReward.probability);
            }
            dpm = new DistributedProbabilityModel(probabilityList, true);
        }
        featureReward = featuredRewards.get(dpm.getNextIndex());
        return featureReward;
    }

    /**
     * The first call creates the frame-buffer scratch surface, the ticket background container and
     * the four slot images at their slot origins. Later calls, made after a reward is collected,
     * only make all four slots visible again. Every call draws the reward for the next ticket.
     */
    public void addLeftContainer() {
        if (scratchImage == null) {
            GameAssetManager.TextureAsset fboPattern = uiResource.getTextureAsset(ScratchFeatureConfig.FBO_PATTERN);
            fboPattern.load();
            scratchImage = new ScratchImage(fboPattern.getTexture());
            fboRegion = scratchImage.getFBORegion();
            leftContainer = new ScratchContainer(uiResource.getUiAsset(ScratchFeatureConfig.TICKETS_BG));
            leftContainer.setListener(this);
            leftContainer.x = leftContainerOffsetx;
            leftContainer.y = leftContainerOffsety;
            addActor(leftContainer);

            topLeftTextureAsset = uiResource.getTextureAsset(ScratchFeatureConfig.FBO_TEXTURE_BG);
            topRightTextureAsset = uiResource.getTextureAsset(ScratchFeatureConfig.FBO_TEXTURE_BG1);
            bottomLeftTextureAsset = uiResource.getTextureAsset(ScratchFeatureConfig.FBO_TEXTURE_BG2);
            bottomRightTextureAsset = uiResource.getTextureAsset(ScratchFeatureConfig.FBO_TEXTURE_BG3);

            topLeftTA = new TextureAssetImage(topLeftTextureAsset);
            topRightTA = new TextureAssetImage(topRightTextureAsset);
            bottomLeftTA = new TextureAssetImage(bottomLeftTextureAsset);
            bottomRightTA = new TextureAssetImage(bottomRightTextureAsset);

            topLeftTA.x = xoffsetFBO;
            topLeftTA.y = yoffsetFBO;
            addActor(topLeftTA);
            topRightTA.x = xoffsetFBO1;
            topRightTA.y = yoffsetFBO1;
            addActor(topRightTA);
            bottomLeftTA.x = xoffsetFBO2;
            bottomLeftTA.y = yoffsetFBO2;
            addActor(bottomLeftTA);
            bottomRightTA.x = xoffsetFBO3;
            bottomRightTA.y = yoffsetFBO3;
            addActor(bottomRightTA);
        }
        topLeftTA.visible = true;
        topRightTA.visible = true;
        bottomLeftTA.visible = true;
        bottomRightTA.visible = true;
        featureReward = getFeatureReward();
    }

    /**
     * Maps a slot to its x origin, with 0 for NONE; getScratchImageY does the same for y. Drawing,
     * hit tests and reward-panel placement all use these.
     */
    public int getScratchImageX(TicketPosition pos) {
        int x = 0;
        switch (pos) {
            case NONE:

                break;
            case TOPLEFT:
                x = xoffsetFBO;
                break;
            case TOPRIGHT:
                x = xoffsetFBO1;
                break;
            case BOTTOMLEFT:
                x = xoffsetFBO2;
                break;
            case BOTTOMRIGHT:
                x = xoffsetFBO3;
                break;

        }
        return x;
    }

    public int getScratchImageY(TicketPosition pos) {
        int y = 0;
        switch (pos) {
            case NONE:

                break;
            case TOPLEFT:
                y = yoffsetFBO;
                break;
            case TOPRIGHT:
                y = yoffsetFBO1;
                break;
            case BOTTOMLEFT:
                y = yoffsetFBO2;
                break;
            case BOTTOMRIGHT:
                y = yoffsetFBO3;
                break;

        }
        return y;
    }

    /**
     * Fixed panel at scaled (420, 25) holding, from top to bottom, the ticket count and
     * description, the three purchase buttons and the expiry note. Being a listener target, button
     * clicks reach click below.
     */
    public void addRightContainer() {
        VerticalContainer rightContainer = new VerticalContainer(rightContainerWidth, rightContainerHeight);
        rightContainer.setListener(this);
        rightContainer.x = Config.scale(420);
        rightContainer.y = Config.scale(25);
        addActor(rightContainer);
        showTicketCount(rightContainer);
        addPurchaseTicketsWindow(rightContainer);
        Label finalDesc = new Label(UiText.TICKET_EXPIRE.getText(), uiResource.getLabelStyle(ScratchFeatureConfig.EXPIRE_LSN));
        rightContainer.add(finalDesc);
    }

    /**
     * Makes one button for each of plans 0, 1 and 2 with the plan's cost and its first item's
     * quantity. A quantity of 1 uses the singular text and any other quantity the plural, with "#"
     * replaced by the number, so a plan of 5 gives the plural text with 5. The three buttons share
     * one inner icon built from the first plan's cost resource.
     */
    public void addPurchaseTicketsWindow(VerticalContainer rightContainer) {

        String res = plans.get(0).getCostResource().getAbsoluteName();
        uiResource.getLabelStyleName(ScratchFeatureConfig.BUY_BUTTON_LABEL_STYLE);
        uiResource.getTextButtonStyleName(ScratchFeatureConfig.BUY_BUTTON_INNER_LABEL_STYLE);
        UiAsset innerUiAssetButton = new UiAsset(uiResource.getTextureAsset(ScratchFeatureConfig.BUY_BUTTON_INNER_TEXTURE_ASSET, res));
        new UiAsset(uiResource.getTextureAsset(ScratchFeatureConfig.BUY_BUTTON_INNER_TEXTURE_ASSET_D, res));

        int buyTicketCount = plans.get(0).getPlanItems().get(0).getQuantity();
        HorizontalButtonViewNew hButton = new HorizontalButtonViewNew(ButtonSize.MEDIUM_LARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_D
                , WidgetId.PURCHASE_SCRATCH_TICKET1, "" + plans.get(0).getCost(), buyTicketCount == 1 ?
                UiText.TICKET_BUTTON_TEXT.getText().replace("#", "" + buyTicketCount) : UiText.TICKET_BUTTON_TEXT_P.getText().replace("#", "" + buyTicketCount), LabelStyleName.BOLD_22_WHITE, this, innerUiAssetButton);

        rightContainer.add(hButton).space(Config.scale(6)).padBottom(Config.scale(-6));

        buyTicketCount = plans.get(1).getPlanItems().get(0).getQuantity();
        HorizontalButtonViewNew hButton1 = new HorizontalButtonViewNew(ButtonSize.MEDIUM_LARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_D
                , WidgetId.PURCHASE_SCRATCH_TICKET2, "" + plans.get(1).getCost(), buyTicketCount == 1 ?
                UiText.TICKET_BUTTON_TEXT.getText().replace("#", "" + buyTicketCount) : UiText.TICKET_BUTTON_TEXT_P.getText().replace("#", "" + buyTicketCount), LabelStyleName.BOLD_22_WHITE, this, innerUiAssetButton);
        rightContainer.add(hButton1).space(Config.scale(6)).padBottom(Config.scale(-6));

        buyTicketCount = plans.get(2).getPlanItems().get(0).getQuantity();
        HorizontalButtonViewNew hButton2 = new HorizontalButtonViewNew(ButtonSize.MEDIUM_LARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_D
                , WidgetId.PURCHASE_SCRATCH_TICKET3, "" + plans.get(2).getCost(), buyTicketCount == 1 ?
                UiText.TICKET_BUTTON_TEXT.getText().replace("#", "" + buyTicketCount) : UiText.TICKET_BUTTON_TEXT_P.getText().replace("#", "" + buyTicketCount), LabelStyleName.BOLD_22_WHITE, this, innerUiAssetButton);

        rightContainer.add(hButton2).space(Config.scale(6)).padBottom(Config.scale(-6));


    }

    /**
     * If the user holds at least the plan cost in the popup currency, the cost goes into the
     * difference map as a negative value. The server is told the bought quantity and the new
     * total, the local collectable count and resources are updated, and the label is refreshed.
     * For example, 3 held plus a 5-ticket plan sends 5 and 8. Otherwise a shortfall popup for the
     * missing amount opens and nothing changes.
     */
    public void checkAndPurchase(Plan plan) {
        Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
        int value = plan.getCost();
        int buyTicketCount = plan.getPlanItems().get(0).getQuantity();
        if (User.getResourceCount(resource) >= value) {
            resourcesDifference.put(resource, 0 - value);
            int oldTicketCount = User.getCollectableCount("scratchticketcollectable");
            int newTicketCount = oldTicketCount + buyTicketCount;
            Map<String, String> extraParams = new HashMap<String, String>();
            extraParams.put("session_id", "" + sessionId);
            extraParams.put("minigame_source", mini_game_source);
            extraParams.put("minigame_id", mini_game_id);
            extraParams.put("category", "minigame");
            extraParams.put("mode", "purchased");
            extraParams.put("activity_type", "invest");
            ServerApi.takeAction(ServerAction.MINIGAME_COLLECTABLE_UPDATE, "scratchticketcollectable", buyTicketCount, newTicketCount, resourcesDifference, true, extraParams);
            User.getCollectables().put("scratchticketcollectable", newTicketCount);
            User.updateResourceCount(resourcesDifference);
            ticketCount += buyTicketCount;
            refreshTicketCount();
        } else {
            JamPopup.show(null, resource, value, JamPopup.JamPopupSource.SCRATCH_TICKETS, "", "");
        }
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            case CLOSE_BUTTON:
                if (!scratchingTicket.equals(TicketPosition.NONE)) {
                    PopupGroup.addPopUp(new ScratchOffConfirmationPopUp(this));
                    break;
                }
            case CONFIRM_CLOSE:
                scratchImage.dispose();
                uiResource.getUiAsset(ScratchFeatureConfig.TICKET_COVER).getAsset().removeFromInDisposableAsset();
                uiResource.getUiAsset(ScratchFeatureConfig.FBO_BLACK_TEXTURE).getAsset().removeFromInDisposableAsset();
                this.stash(true);

                break;
            case PURCHASE_SCRATCH_TICKET1:
                checkAndPurchase(plans.get(0));

                break;
            case PURCHASE_SCRATCH_TICKET2:
                checkAndPurchase(plans.get(1));
                break;
            case PURCHASE_SCRATCH_TICKET3:
                checkAndPurchase(plans.get(2));
                break;
            // Tapping the revealed panel pays out only after at least one stroke and once at most
            // 40 percent of the 17 points remain, meaning 6 or fewer. The slot is then cleared
            // from the frame buffer, the panel is removed, and the scratch state is reset before
            // addLeftContainer shows the slots again and picks the next reward.
            case SCRATCH_REWARD:
                // reward only once enough of the ticket has been scratched off
                if (unscratchedX == null || (unscratchedX.size() > 0.4 * fboX.size())) {
                    break;
                }
                deductCostAndGiveReward();
                scratchImage.removeAssetFromFBO(topLeftTextureAsset.getTexture(), getScratchImageX(scratchingTicket), getScratchImageY(scratchingTicket));
                leftContainer.clear();
                scratchingTicket = TicketPosition.NONE;
                ticketAdded = false;
                unscratchedX = null;
                unscratchedY = null;
                addLeftContainer();
                break;
        }
    }

    /**
     * Grants featureReward; the ticket itself was already taken in setScratchingTicket, which is
     * why the action is logged with mode "free" and the slot position. A resource reward is sent
     * as a positive resource exchange and added locally, while a collectable goes through the
     * minigame collectable path. In both cases a doober is made and started at the popup centre,
     * and touchDragged waits on it.
     */
    public void deductCostAndGiveReward() {
        Map<String, String> extraParams = new HashMap<String, String>();
        extraParams.put("session_id", "" + sessionId);
        extraParams.put("position", scratchingTicket.name().toLowerCase(Locale.ROOT));
        extraParams.put("category", "minigame");
        extraParams.put("minigame_id", mini_game_id);
        extraParams.put("minigame_source", mini_game_source);
        extraParams.put("mode", "free");
        extraParams.put("activity_type", "collect");
        if (featureReward.rewardType.equals("resource")) {

            DbResource resource = AssetHelper.getDbResource(featureReward.reward);
            GameAssetManager.TextureAsset textureAsset = resource.getDooberTextureAsset_HighRes();
            popUpDoober = PopUpDoober.getDoober(textureAsset, resource.getResource(), featureReward.quantity, this);

            Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
            resourcesDifference.put(resource.getResource(), featureReward.quantity);
            ServerApi.takeAction(ServerAction.RESOURCE_EXCHANGE, resourcesDifference, "collect", extraParams, true);
            User.updateResourceCount(resource.getResource(), featureReward.quantity);

        } else if (featureReward.rewardType.equals("collectable")) {
            Collectable collectable = AssetHelper.getCollectableById(featureReward.reward);
            GameAssetManager.TextureAsset textureAsset = collectable.getDooberTextureAsset_HighRes();
            popUpDoober = PopUpDoober.getDoober(textureAsset, collectable, featureReward.quantity, this);
            User.addCollectableCountFromMinigame(collectable, featureReward.quantity, null, extraParams);

        }
        popUpDoober.setPopupDooberProperty();
        popUpDoober.SetInitialPosition((int) width / 2, (int) height / 2);

    }

    /**
     * Only updates the label; ticketCount must already hold the new value.
     */
    public void refreshTicketCount() {
        ticketCountLabel.setText("" + ticketCount);
    }

    private List<FeatureReward> getRewards() {
        return AssetHelper.getFeaturedRewards("scratch_off_ticket");
    }

    /**
     * Scratch radius test in popup coordinates. The first call for a ticket copies that slot's
     * sample points into unscratchedX/Y. Every call then removes each point whose squared distance
     * to (x, y) is at most r*r. With r = 25, a point 15 right and 20 up lies exactly 25 away and
     * is removed.
     */
    public void checkAndRemoveCoordinates(int x, int y, int r) {
        if (unscratchedX == null && unscratchedY == null) {
            unscratchedX = new ArrayList();
            unscratchedY = new ArrayList();
            switch (scratchingTicket) {
                case NONE:

                    break;
                case TOPLEFT:
                    unscratchedX.addAll(fboX);
                    unscratchedY.addAll(fboY);
                    break;
                case TOPRIGHT:
                    unscratchedX.addAll(fbo1X);
                    unscratchedY.addAll(fbo1Y);
                    break;
                case BOTTOMLEFT:
                    unscratchedX.addAll(fbo2X);
                    unscratchedY.addAll(fbo2Y);
                    break;
                case BOTTOMRIGHT:
                    unscratchedX.addAll(fbo3X);
                    unscratchedY.addAll(fbo3Y);
                    break;
            }
        }

        // Both iterators advance together, so a point's x and y stay paired when they are removed.
        Iterator<Float> itX = unscratchedX.iterator();
        Iterator<Float> itY = unscratchedY.iterator();
        while (itX.hasNext()) {
            float tempX = itX.next();
            float tempY = itY.next();


            if (((tempX - x) * (tempX - x) + (tempY - y) * (tempY - y)) <= r * r) {
                itX.remove();
                itY.remove();
            }
        }

    }


    @Override
    public void touchDragged(float x, float y, int pointer) {
        if ((ticketCount > 0 || scratchingTicket != TicketPosition.NONE) && (popUpDoober == null || (popUpDoober.currentState.equals(Doober.DooberState.DISAPPEARING)))) {
            setScratchingTicket(x, y);

            if ((scratchingTicket != TicketPosition.NONE) && !ticketAdded) {
                leftContainer.initSctrachContainer(scratchingTicket);
                ticketAdded = true;
            }
            if (scratchingTicket != TicketPosition.NONE) {
                drawPointInSquare(x, y);
            }

            super.touchDragged(x, y, pointer);

        }
    }

    /**
     * Bounds are exclusive and use the full slot size, while the sample grid covers the slot less
     * patternOffset. The pattern is stamped 15 units down and left of the touch point, and the
     * same point is checked against the grid with radius 25.
     */
    public void drawPointInSquare(float x, float y) {
        if (x > getScratchImageX(scratchingTicket) && x < getScratchImageX(scratchingTicket) + ticketWidth && y > getScratchImageY(scratchingTicket) && y < getScratchImageY(scratchingTicket) + ticketHeight) {
            scratchImage.drawPattern(x - 15, y - 15);
            checkAndRemoveCoordinates((int) (x), (int) (y), 25);
        }

    }

    /**
     * Acts only while no ticket is in play. Slot bounds are exclusive and the slots sit side by
     * side, so at most one test matches and a point on a shared edge picks none. The matched
     * slot's foreground moves into the frame buffer, its static image is hidden, one ticket is
     * taken locally and on the server, and a negative-count error is only printed.
     */
    public void setScratchingTicket(float x, float y) {
        GameAssetManager.TextureAsset foreGroundTextureAsset;
        if (scratchingTicket == TicketPosition.NONE) {
            if (x > xoffsetFBO && x < xoffsetFBO + ticketWidth && y > yoffsetFBO && y < yoffsetFBO + ticketHeight) {
                scratchingTicket = TicketPosition.TOPLEFT;
                foreGroundTextureAsset = uiResource.getTextureAsset(ScratchFeatureConfig.FBO_TEXTURE_BG);
                foreGroundTextureAsset.load();
                scratchImage.addAssetInFBO(foreGroundTextureAsset.getTexture(), xoffsetFBO, yoffsetFBO);
                topLeftTA.visible = false;
            }
            if (x > xoffsetFBO1 && x < xoffsetFBO1 + ticketWidth && y > yoffsetFBO1 && y < yoffsetFBO1 + ticketHeight) {
                scratchingTicket = TicketPosition.TOPRIGHT;
                foreGroundTextureAsset = uiResource.getTextureAsset(ScratchFeatureConfig.FBO_TEXTURE_BG1);
                foreGroundTextureAsset.load();
                scratchImage.addAssetInFBO(foreGroundTextureAsset.getTexture(), xoffsetFBO1, yoffsetFBO1);
                topRightTA.visible = false;
            }
            if (x > xoffsetFBO2 && x < xoffsetFBO2 + ticketWidth && y > yoffsetFBO2 && y < yoffsetFBO2 + ticketHeight) {
                scratchingTicket = TicketPosition.BOTTOMLEFT;
                foreGroundTextureAsset = uiResource.getTextureAsset(ScratchFeatureConfig.FBO_TEXTURE_BG2);
                foreGroundTextureAsset.load();
                scratchImage.addAssetInFBO(foreGroundTextureAsset.getTexture(), xoffsetFBO2, yoffsetFBO2);
                bottomLeftTA.visible = false;
            }
            if (x > xoffsetFBO3 && x < xoffsetFBO3 + ticketWidth && y > yoffsetFBO3 && y < yoffsetFBO3 + ticketHeight) {
                scratchingTicket = TicketPosition.BOTTOMRIGHT;
                foreGroundTextureAsset = uiResource.getTextureAsset(ScratchFeatureConfig.FBO_TEXTURE_BG3);
                foreGroundTextureAsset.load();
                scratchImage.addAssetInFBO(foreGroundTextureAsset.getTexture(), xoffsetFBO3, yoffsetFBO3);
                bottomRightTA.visible = false;
            }
            if (scratchingTicket != TicketPosition.NONE) {
                ticketCount--;
                refreshTicketCount();
                try {
                    Map<String, String> extraParams = new HashMap<String, String>();
                    extraParams.put("session_id", "" + sessionId);
                    extraParams.put("minigame_source", mini_game_source);
                    extraParams.put("position", scratchingTicket.name().toLowerCase(Locale.ROOT));
                    extraParams.put("minigame_id", mini_game_id);
                    User.reduceCollectableCountFromMinigame(AssetHelper.getCollectableById("scratchticketcollectable"), 1, null, true, extraParams);
                } catch (User.NegativeCountException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        try {

            batch.draw(fboRegion, -width / 2, -height / 2);
            HideAndShowTicketPatch(batch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no ticket in play and none left, a shade covers the whole ticket area. While a ticket
     * is in play, a cover is drawn on each of the other three slots, shifted 9 scaled units left,
     * so only the chosen slot is visible.
     */
    public void HideAndShowTicketPatch(SpriteBatch batch) {
        if (scratchingTicket == TicketPosition.NONE) {
            if (ticketCount <= 0) {
                FBO_Shade.getAsset().load();

                batch.draw(FBO_Shade.getTextureRegion(), -width / 2 + leftContainerOffsetx - Config.scale(1), -height / 2 + leftContainerOffsety + Config.scale(1));
            }
        } else {
            if (scratchingTicket != TicketPosition.TOPLEFT) {

                batch.draw(ticket_cover.getTextureRegion(), -width / 2 + xoffsetFBO - Config.scale(9), -height / 2 + yoffsetFBO - Config.scale(0));

            }
            if (scratchingTicket != TicketPosition.TOPRIGHT) {
                batch.draw(ticket_cover.getTextureRegion(), -width / 2 + xoffsetFBO1 - Config.scale(9), -height / 2 + yoffsetFBO1 - Config.scale(0));

            }
            if (scratchingTicket != TicketPosition.BOTTOMLEFT) {
                batch.draw(ticket_cover.getTextureRegion(), -width / 2 + xoffsetFBO2 - Config.scale(9), -height / 2 + yoffsetFBO2 - Config.scale(0));

            }
            if (scratchingTicket != TicketPosition.BOTTOMRIGHT) {
                batch.draw(ticket_cover.getTextureRegion(), -width / 2 + xoffsetFBO3 - Config.scale(9), -height / 2 + yoffsetFBO3 - Config.scale(0));

            }

        }


    }


    @Override
    protected void pushRequiredTextureAssets() {
        setRequiredAsset(uiResource.getUiAsset(ScratchFeatureConfig.TICKET_COVER).getAsset(),
                uiResource.getUiAsset(ScratchFeatureConfig.FBO_BLACK_TEXTURE).getAsset(),
                uiResource.getTextureAsset(ScratchFeatureConfig.TICKET_COUNT_BACKGROUND),
                uiResource.getTextureAsset(ScratchFeatureConfig.FBO_PATTERN),
                uiResource.getTextureAsset(ScratchFeatureConfig.FBO_TEXTURE_BG),
                uiResource.getTextureAsset(ScratchFeatureConfig.FBO_TEXTURE_BG1),
                uiResource.getTextureAsset(ScratchFeatureConfig.FBO_TEXTURE_BG2),
                uiResource.getTextureAsset(ScratchFeatureConfig.FBO_TEXTURE_BG3)
        );

    }

    /**
     * Takes the user's whole current ticket count away; a negative-count error is printed and
     * swallowed.
     */
    public static void clearAllScratchTickets() {
        try {
            User.reduceCollectableCount(AssetHelper.getCollectableById("scratchticketcollectable"), User.getCollectableCount("scratchticketcollectable"), null, true, null);
        } catch (User.NegativeCountException e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing without GL20, during a forced guided task, or outside the sale window, where
     * the start is inclusive and the end exclusive. Otherwise it sets up the HUD icon and
     * auto-opens the popup once saleProgressiveTimer has passed since the stored last-seen time,
     * which defaults to 0. With a timer of 3600 and a last-seen time of 1000, it shows at 4600 or
     * later and stores that time.
     */
    public static void checkandActivate() {
        if (!Gdx.graphics.isGL20Available() || KiwiGame.uiStage.getGuidedTaskGroup().hasForcedTask()) {
            return;
        }

        long currentTime = Utility.getCurrentEpochTimeOnServer();

        if ((SaleSystem.FeatureClass.scratchoff_ticket_sale.getStartTime() > currentTime) || (SaleSystem.FeatureClass.scratchoff_ticket_sale.getEndTime() <= currentTime)) {
            return;
        }

        long scratchOffPopupSeen = Long.parseLong(User.getPreference(SCRATCH_OFF_TICKET_POPUP_PREFERENCE_KEY, "0"));

        KiwiGame.uiStage.initializeHudInUIThread(ScratchOffTicketHUDIcon.class);

        if (currentTime >= GameParameter.saleProgressiveTimer + scratchOffPopupSeen) {
            showScratchOffPopup("auto");
            User.setPreference(SCRATCH_OFF_TICKET_POPUP_PREFERENCE_KEY, Long.toString(currentTime));
        }
    }

    /**
     * Arguments are added in the constructor's parameter order: background, UI resource, minigame
     * id and source. The popup is scheduled with no delay, and any error is printed.
     */
    public static void showScratchOffPopup(String popupSource) {
        try {
            UiResource uiResource = new UiResource();
            List args = new ArrayList();
            args.add(UiAsset.BACKGROUND_FULLSCREEN);
            args.add(uiResource);
            args.add(MiniGameManager.MiniGame.SCRATCH_THE_TICKET_FULLGAME.getText());
            args.add(popupSource);
            PopupGroup.getInstance().schedulePopUp(ScratchOffTicketPopup.class, args, 0L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the HUD icon added by checkandActivate when the popup cannot be built.
     */
    public static void onPopupCreationFail() {
        KiwiGame.uiStage.removeFromHudIcons(WidgetId.SCRATCHOFF_TICKET_HUD_ICON);
    }


    /**
     * Ticket background panel at leftContainerOffsetx/y; it forwards drags to the popup in popup
     * coordinates and hosts the reward panel of the ticket in play.
     */
    class ScratchContainer extends Container {

        ScratchContainer(UiAsset uiAssetBG) {
            super(uiAssetBG);
            initSctrachContainer(ScratchOffTicketPopup.this.scratchingTicket);
        }

        /**
         * Adds a reward panel at the slot origin converted to this container's local coordinates;
         * NONE adds nothing, which is the case at construction.
         */
        public void initSctrachContainer(TicketPosition ticket) {
            UiAsset uiAsset = uiResource.getUiAsset(ScratchFeatureConfig.TICKET_BACKGROUND);
            if (ticket != ScratchOffTicketPopup.TicketPosition.NONE) {
                int offsetx = getScratchImageX(ticket) - leftContainerOffsetx, offsety = getScratchImageY(ticket) - leftContainerOffsety;
                TicketContainer con = new TicketContainer(uiAsset, offsetx, offsety);
                con.x = offsetx;
                con.y = offsety;
                addActor(con);
            }
        }

        @Override
        public void touchDragged(float x, float y, int pointer) {
            // Local point plus the container offset gives the popup coordinate used by all slot
            // tests.
            ScratchOffTicketPopup.this.touchDragged(leftContainerOffsetx + x, leftContainerOffsety + y, pointer);
        }

        /**
         * Reward panel of the current ticket, sent as SCRATCH_REWARD to the popup, which is set as
         * its listener. Its own listener methods do nothing.
         */
        class TicketContainer extends VerticalContainer implements IClickListener {
            int xOffSet;
            int yOffSet;

            TicketContainer(UiAsset uiAssetBG, int x, int y) {
                super(uiAssetBG, WidgetId.SCRATCH_REWARD);
                xOffSet = x;
                yOffSet = y;
                initTicketContainer();
            }

            /**
             * Shows the reward quantity and upper-cased name, the reward's doober icon at 70
             * scaled units and a tap-to-collect hint. The icon is looked up as a resource or a
             * collectable depending on rewardType.
             */
            public void initTicketContainer() {
                Label rewardAmountLabel = new Label(featureReward.quantity + " " + featureReward.getCamelName().toUpperCase(), uiResource.getLabelStyle(ScratchFeatureConfig.REWARD_LABEL));
                rewardAmountLabel.setWrap(true);
                // 1 = centered
                rewardAmountLabel.setAlignment(1);
                add(rewardAmountLabel).expand().width(Config.scale(150)).bottom();
                GameAssetManager.TextureAsset textureAsset = null;
                if (featureReward.rewardType.equals("resource")) {
                    DbResource resource = AssetHelper.getDbResource(featureReward.reward);
                    textureAsset = resource.getDooberTextureAsset_HighRes();
                } else if (featureReward.rewardType.equals("collectable")) {
                    Collectable collectable = AssetHelper.getCollectableById(featureReward.reward);
                    textureAsset = collectable.getDooberTextureAsset_HighRes();
                }
                TextureAssetImage tai = new TextureAssetImage(textureAsset);
                add(tai).width(Config.scale(70)).height(Config.scale(70));
                Label rewardDesc = new Label(UiText.TAP_TO_COLLECT.getText(), uiResource.getLabelStyle(ScratchFeatureConfig.REWARD_DESC));
                add(rewardDesc).expand().top();
                setListener(ScratchOffTicketPopup.this);

            }

            @Override
            public void touchDragged(float x, float y, int pointer) {
                // Adds the panel's offset inside ScratchContainer; that container then adds its
                // own offset, so the popup receives popup coordinates.
                ScratchContainer.this.touchDragged(xOffSet + x, yOffSet + y, pointer);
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
    }
}
