/*
 * Runs a one-ticket scratch-off minigame inside a full-screen popup, with four covered tickets
 * laid out two by two. The first drag that lands on a ticket picks it, lowers the ticket count and
 * copies that ticket's foreground texture into the ScratchImage frame buffer, which draw paints
 * each frame while covers hide the other three. Dragging inside the chosen ticket stamps the
 * scratch pattern and strikes off nearby points from a grid of 17 sample points. A reward is
 * chosen when the popup is built and shown on a card under the ticket. Tapping the card once
 * enough points are cleared grants the reward and launches a doober, and closing early asks for
 * confirmation.
 */
package com.draviria.animaltown.minigame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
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
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.feature.scratchoffticket.UiResource;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.Doober;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.IUiResource;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopUpDoober;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.ScratchImage;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.GenericMiniGamePopup;
import com.draviria.animaltown.ui.popups.ScratchOffMiniGameConfirmationPopUp;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.DistributedProbabilityModel;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.List;
import java.util.Map;

public class ScratchOffTicketMiniGamePopUp extends GenericMiniGamePopup
{
	
	/**
	 * Which ticket the player is scratching; NONE until a drag first lands inside one, and no code
	 * here sets it back to NONE afterwards.
	 */
	public enum TicketPosition {NONE,TOPLEFT,TOPRIGHT,BOTTOMLEFT,BOTTOMRIGHT};
	
     /**
      * Static images of the four covered tickets, placed in addLeftContainer; the chosen one is
      * hidden once its texture moves into the frame buffer.
      */
     TextureAssetImage topLeftTA, topRightTA, bottomLeftTA, bottomRightTA;
	 Label ticketCountLabel;
	 /**
	  * Chooser rebuilt from the featured rewards' probabilities each time getFeatureReward draws a
	  * new reward.
	  */
	 DistributedProbabilityModel dpm;
	 GameAssetManager.TextureAsset topLeftTextureAsset , topRightTextureAsset, bottomLeftTextureAsset, bottomRightTextureAsset;
	 protected List<Plan> plans = null;
	 /**
	  * Set once the reward is granted; from then on dragging no longer scratches, and the close
	  * button closes without confirmation because ticketCount is 0 by then.
	  */
	 private boolean rewardCollected = false;
	 /**
	  * Region of the ScratchImage frame buffer, painted by draw beneath the ticket covers.
	  */
	 private TextureRegion fboRegion = null;
	 ScratchImage scratchImage = null;
	 /**
	  * Ticket layout: the top row (xoffsetFBO, xoffsetFBO1) sits a full ticketHeight plus a scaled
	  * margin above the bottom row (xoffsetFBO2, xoffsetFBO3), and the right column is shifted by
	  * ticketWidth plus a gap. No suffix is top left, 1 top right, 2 bottom left, 3 bottom right,
	  * as setScratchingTicket maps them.
	  */
	 int ticketWidth = Config.scale(164), ticketHeight = Config.scale(158);
	 int xoffsetFBO = Config.scale(180);
	 int xoffsetFBO1 = xoffsetFBO + ticketWidth + Config.scale(70);
     int xoffsetFBO2 = xoffsetFBO + Config.scale(60);
	 int xoffsetFBO3 = xoffsetFBO + ticketWidth + Config.scale(150);
	 int yoffsetFBO =  Config.scale(60) + ticketHeight;
	 int yoffsetFBO1 = Config.scale(90) + ticketHeight;
	 int yoffsetFBO2 = Config.scale(70);
     int yoffsetFBO3 = Config.scale(85);
	 
	 /**
	  * Position of the ScratchContainer inside the popup; ScratchContainer.touchDragged adds it
	  * back so forwarded drags arrive in popup coordinates.
	  */
	 int leftContainerOffsetx = Config.scale(20+20);
	 int leftContainerOffsety = Config.scale(25);
	 /**
	  * Unscaled inset taken off the ticket size before sampling, so the 17 sample points lie in a
	  * box 25 pixels narrower and shorter than the ticket.
	  */
	 int patternOffset = 25;
   	
	 /**
	  * Tickets left to pick; starts at 1 and drops by one when a ticket is chosen, so only one
	  * ticket can be scratched per popup.
	  */
	 int ticketCount = 1;
	 ScratchContainer leftContainer = null;
	 int rightContainerWidth = Config.scale(350);
	 int rightContainerHeight = Config.scale(380);
       
	 /**
	  * Sample points, one X/Y pair of lists per ticket in layout order; index i of an X list pairs
	  * with index i of its Y list. Each pair is filled once with 17 Float points by fillArrayList.
	  */
	 ArrayList fboX = new ArrayList();
	 ArrayList fboY = new ArrayList();
	 ArrayList fbo1X = new ArrayList();
	 ArrayList fbo1Y = new ArrayList();
	 ArrayList fbo2X = new ArrayList();
	 ArrayList fbo2Y = new ArrayList();
	 ArrayList fbo3X = new ArrayList();
	 ArrayList fbo3Y = new ArrayList();
	 /**
	  * A field initializer, so the list is ready after the superclass constructor and before the
	  * constructor body calls initializePopup, which draws the reward from it.
	  */
	 List<FeatureReward> featuredRewards = getRewards();
	 /**
	  * Doober from the last grant; touchDragged ignores drags while one exists and is not yet
	  * disappearing.
	  */
	 PopUpDoober popUpDoober = null;  
	 TicketPosition scratchingTicket = TicketPosition.NONE;
	 /**
	  * Keeps repeated drag events from adding a second reward card for the chosen ticket.
	  */
	 boolean ticketAdded = false;
     /**
      * Reward held for the current ticket; click clears it after collection.
      */
     private FeatureReward featureReward = null;     
     /**
      * Sample points of the chosen ticket not yet scratched, copied on the first scratch and
      * shrunk by checkAndRemoveCoordinates; click compares their count with the full 17.
      */
     ArrayList<Float> unscratchedX = null;
     ArrayList<Float> unscratchedY = null;
     /**
      * Supplies textures, UI assets and label styles by ScratchFeatureConfig key.
      */
     IUiResource uiResource;    
     
   
    /**
     * uiResource is stored before initializePopup because that method and the containers it builds
     * read it; sessionId is stamped afterwards and later sent as session_id with the reward.
     */
    public ScratchOffTicketMiniGamePopUp(UiAsset uiAssetBG, IUiResource uiResource, String miniGameId, String miniGameSource)
    {
        super(uiAssetBG, WidgetId.MG_SCRATCH_OFF_TICKET_POPUP, miniGameId, miniGameSource);
        this.uiResource = uiResource;
        initializePopup();
        sessionId = Utility.getCurrentEpochTime();
    }
    
    public int getTicketCount(){
    	return ticketCount;
    }
    
    /**
     * Appends 17 points covering a width by height box whose lower-left corner is (x, y). They are
     * four corners inset by a third of the width, the centre, four inset edge midpoints, and eight
     * points halfway from the centre to the box corners and edge midpoints. ofset uses integer
     * division, so a width of 139 gives 46, not 46.33, and the same inset is applied vertically.
     */
    public void fillArrayList(ArrayList xList, ArrayList yList, int width, int height, int x, int y){    	
    	   
    	    float ofset = width/3;
    	    xList.add(x+ ofset);
    	    yList.add(y+ ofset);
    	    
    	    xList.add(x+width-ofset );
    	    yList.add(y+height-ofset );
    	    
    	    xList.add(x+width-ofset);
    	    yList.add(y+ofset);
    	    
    	    xList.add(x+ofset);
    	    yList.add(y+height-ofset);
    	    
    	    float centerX = (x+ x+width)/2f;
    	    float centerY = (y+ y+height)/2f;
    	    
    	    xList.add(centerX);
    	    yList.add(centerY);    	    
    
    	    xList.add(x + width/2f);
    	    yList.add(y + height - ofset);
    	    
    	    xList.add(x+width - ofset );
    	    yList.add(y+height/2f);
    	    
    	    xList.add(x + ofset);
    	    yList.add(y + height/2f);
    	    
    	    xList.add(x + width/2f);
    	    yList.add(y + ofset );   
    	    
    	    xList.add((x + centerX)/2);
    	    yList.add((y + centerY)/2 );
    	    
    	    xList.add((x + width + centerX)/2);
    	    yList.add((y + height + centerY)/2);
    	    
    	    xList.add((x + width + centerX)/2);
    	    yList.add((y + centerY)/2 );    	    
    	    
    	    xList.add((x + centerX)/2);
    	    yList.add((y + height + centerY)/2);
    	    
    	    // (x + x + width) / 2f equals centerX, so this point lies on the vertical centre line,
    	    // halfway between the centre and the top edge.
    	    xList.add((((x+x+width)/2f) + centerX)/2);
    	    yList.add((y + height + centerY)/2);
    	    
    	    xList.add((x + width + centerX)/2);
    	    yList.add((((y+y+height)/2f)+centerY)/2 );
    	    
    	    xList.add((x + centerX)/2);
    	    yList.add((((y+y+height)/2f)+centerY)/2 );
    	    
    	    xList.add((((x+x+width)/2f) + centerX)/2);
    	    yList.add((y + centerY)/2);
    }
    
    /**
     * Fills a ticket's lists only while both are empty, so repeated calls add no duplicate points;
     * each box is the ticket size minus patternOffset, placed at that ticket's origin.
     */
    public void fillCoordinateForAllFBO(){
   	 // initialise the array list
   	 if(fboX.size() == 0 && fboY.size() == 0)
   		 fillArrayList(fboX, fboY, ticketWidth- patternOffset, ticketHeight- patternOffset, xoffsetFBO, yoffsetFBO);
   	 if(fbo1X.size() == 0 && fbo1Y.size() == 0)
   		  fillArrayList(fbo1X, fbo1Y, ticketWidth- patternOffset, ticketHeight- patternOffset, xoffsetFBO1, yoffsetFBO1);
   	 if(fbo2X.size() == 0 && fbo2Y.size() == 0)
   		  fillArrayList(fbo2X, fbo2Y, ticketWidth- patternOffset, ticketHeight- patternOffset, xoffsetFBO2, yoffsetFBO2);
   	 if(fbo3X.size() == 0 && fbo3Y.size() == 0)
   		  fillArrayList(fbo3X, fbo3Y, ticketWidth- patternOffset, ticketHeight- patternOffset, xoffsetFBO3, yoffsetFBO3);
    }
    
    @Override
	public void onFloatingTextDiappear() {
    	if(PopupGroup.findPopUp(WidgetId.MG_SCRATCH_OFF_TICKET_POPUP) != null)
    		closePopup();
	}
    /**
     * Sample points are filled first, then the title bar is built and the textures that draw needs
     * are registered. The background is added before addLeftContainer so the scratch area and
     * ticket images are layered above it.
     */
    protected void initializePopup(){
   	 fillCoordinateForAllFBO();
   	 initTitleAndCloseButton(UiText.PICK_YOUR_PRIZE_MINIGAME.getText(), Config.scale(410), (int)width, UiAsset.CLOSE_BUTTON_SQUARE, UiAsset.CLOSE_BUTTON_SQUARE_H, true,
				uiResource.getLabelStyleName(ScratchFeatureConfig.TITLE_LABEL_STYLE), false);
    	 getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(12)).padRight(Config.scale(9));    	   
    	 
   	 setRequiredAsset(uiResource.getUiAsset(ScratchFeatureConfig.TICKET_COVER_LEFT_BOTTOM).getAsset());
   	 setRequiredAsset(uiResource.getUiAsset(ScratchFeatureConfig.TICKET_COVER_LEFT_TOP).getAsset());
   	 setRequiredAsset(uiResource.getUiAsset(ScratchFeatureConfig.TICKET_COVER_RIGHT_BOTTOM).getAsset());
   	 setRequiredAsset(uiResource.getUiAsset(ScratchFeatureConfig.TICKET_COVER_RIGHT_TOP).getAsset());
   	 setRequiredAsset(uiResource.getUiAsset(ScratchFeatureConfig.FBO_BLACK_TEXTURE).getAsset());
   	setRequiredAsset(uiResource.getTextureAsset(ScratchFeatureConfig.TICKET_ICON));
   	
   	 
   	 Container mainBrownBg = new Container(InsetSize.BACKGROUND_FULLSCREEN_WINDOW);
		mainBrownBg.x = ((width - mainBrownBg.width)/2) - Config.scale(0);
		mainBrownBg.y =  Config.MARKET_BROWN_BG_Y;
		mainBrownBg.scaleY = 1.03f;
		addActor(mainBrownBg);
		   
	    Label subtitle = new Label(UiText.SCRATCH_OFF_MINIGAME_INTRO.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_22_WHITE));
		   // The negative top padding lifts the subtitle cell up toward the title area.
		   add(subtitle).padTop(Config.scale(-770));

   	 addLeftContainer();     
   }
   /**
    * For source treasurechest_fue each call returns a new fixed reward of 2 gold. Otherwise the
    * first call passes each featured reward's probability, in list order, to
    * DistributedProbabilityModel and keeps the reward at the returned index. Later calls return
    * that same object until click clears it; for example, rewards A (0.7) and B (0.3) give the
    * list [0.7, 0.3], and index 1 selects B.
    */
   public FeatureReward getFeatureReward(){
	FeatureReward reward;
   	if(mini_game_source.equals("treasurechest_fue"))
       	   {
       		reward =  new FeatureReward("scratch_off_ticket" ,  "resource", 
       				"gold" , 2 , "reward_gold_medium");	
       	   }    
   	 else{
 		if (featureReward == null) {
			List<Float> probabilityList = new ArrayList<Float>();
			for (FeatureReward featuredReward : this.featuredRewards) {
				probabilityList.add((float) featuredReward.probability);
			}
			dpm = new DistributedProbabilityModel(probabilityList, true);
			int nextIndex = dpm.getNextIndex();
			featureReward = featuredRewards.get(nextIndex);
		}
 		reward = featureReward;
 	 }
   	return reward;
   }
   /**
    * Looks the file up through the game's Cim resolver first and falls back to a packaged internal
    * file when that handle does not exist.
    */
   private FileHandle getFileHandle(String fileName) {
	   FileHandle fileHandle = GameAssetManager.GameFileHandleResolver.getCimFileHandle(fileName);
	   if(!fileHandle.exists()) {
		 fileHandle = Gdx.files.internal(fileName);
	   }
	   return fileHandle;
   }
   
   /**
    * Builds the scratch area only once, guarded by scratchImage being null: it loads the scratch
    * pattern, creates the frame buffer, adds the ScratchContainer and places the four ticket
    * images at the layout offsets. Each call then shows all four images again and draws the
    * reward, which must exist before a reward card is built because the card's labels read it.
    */
   public void addLeftContainer(){
	  
	   if(scratchImage == null)
       {
   	  GameAssetManager.TextureAsset fboPattern = uiResource.getTextureAsset(ScratchFeatureConfig.FBO_PATTERN);
   	   // The pattern must be loaded before its texture is handed to ScratchImage.
   	   fboPattern.load();
   	   
   	   scratchImage = new ScratchImage(fboPattern.getTexture());
   	   fboRegion = scratchImage.getFBORegion();
   	// Its constructor runs initSctrachContainer while scratchingTicket is still NONE, so no reward
   	// card is added yet.
   	leftContainer = new ScratchContainer(uiResource.getUiAsset(ScratchFeatureConfig.MAP_BG));
   	leftContainer.setListener(this);
     leftContainer.x = leftContainerOffsetx;
     leftContainer.y = leftContainerOffsety; 
     addActor(leftContainer);

   	 topLeftTextureAsset = uiResource.getTextureAsset(ScratchFeatureConfig.MINIGAME_FBO_TEXTURE_BG);
   	 topRightTextureAsset = uiResource.getTextureAsset(ScratchFeatureConfig.MINIGAME_FBO_TEXTURE_BG1);
   	 bottomLeftTextureAsset = uiResource.getTextureAsset(ScratchFeatureConfig.MINIGAME_FBO_TEXTURE_BG2);
   	 bottomRightTextureAsset = uiResource.getTextureAsset(ScratchFeatureConfig.MINIGAME_FBO_TEXTURE_BG3);
   	    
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
    * Maps a ticket to the x of its layout origin, and NONE to 0; BOTTOMRIGHT falls into default,
    * which only breaks, so its value is kept.
    */
   public int getScratchImageX(TicketPosition pos){
	   int x = 0;
	   switch(pos){
	   case TOPLEFT:
		  x =  xoffsetFBO;
		  break;
	   case TOPRIGHT:
		  x = xoffsetFBO1;
		  break;
	   case BOTTOMLEFT:
		  x =  xoffsetFBO2;
		  break;
	   case BOTTOMRIGHT:
		  x =  xoffsetFBO3;
		default:
			break;   
	   }
	   return x; 
   }
/**
 * Same mapping as getScratchImageX for the y of each ticket's origin, with NONE giving 0.
 */
public int getScratchImageY(TicketPosition pos){
	   int y = 0;
	   switch(pos){
	   case TOPLEFT:
		  y = yoffsetFBO;
		  break;
	   case TOPRIGHT:
		  y = yoffsetFBO1;
		  break;
	   case BOTTOMLEFT:
		  y =  yoffsetFBO2;
		  break;
	   case BOTTOMRIGHT:
		  y =  yoffsetFBO3;
		default:
			break;   
	   }
	   return y; 
   }

   /**
    * SCRATCH_REWARD arrives from the reward card, whose listener is this popup.
    */
   @Override
    public void click(WidgetId widgetId)
    {
        switch (widgetId)
        {
            case CLOSE_BUTTON:
            	// Asks for confirmation while the chosen ticket's reward is uncollected or a
            	// ticket is left to pick; with one starting ticket, that covers every state before
            	// collection.
            	if((!scratchingTicket.equals(TicketPosition.NONE) && !rewardCollected ) || ticketCount > 0)
                PopupGroup.addPopUp(new ScratchOffMiniGameConfirmationPopUp(this));
            	else 
            		closePopup();
                break;
            case CONFIRM_CLOSE:
            	closePopup();
                break;
            case SCRATCH_REWARD:           		          	
            	// Collects only when at most 40% of the sample points remain: 0.4 * 17 = 6.8, so 6
            	// or fewer, meaning at least 11 of 17 have been scratched.
            	if(unscratchedX == null || unscratchedX.size() <= 0.4*fboX.size() )
            	{
            		// The grant reads featureReward and scratchingTicket, so it runs before
            		// featureReward is cleared; the scratch area then stops taking touches, and
            		// rewardCollected keeps touchDragged from turning them back on.
            		deductCostAndGiveReward();
                	leftContainer.touchable = false;
                	leftContainer.hideRewardAsset();
                	featureReward = null;
                	ticketAdded = false;
                	unscratchedX  = null;
                	unscratchedY = null;
                	rewardCollected = true;
            	}
            	break;
            default:
            	break;
        }
    }
   /**
    * Disposes the scratch frame buffer and undoes setAsInDisposableAsset on the cover and black
    * textures, then stashes this popup and any open close confirmation.
    */
   private void closePopup()
   {
	   	scratchImage.dispose();
	   	uiResource.getUiAsset(ScratchFeatureConfig.TICKET_COVER_LEFT_BOTTOM).getAsset().removeFromInDisposableAsset();
	   	uiResource.getUiAsset(ScratchFeatureConfig.TICKET_COVER_RIGHT_BOTTOM).getAsset().removeFromInDisposableAsset();
	   	uiResource.getUiAsset(ScratchFeatureConfig.TICKET_COVER_LEFT_TOP).getAsset().removeFromInDisposableAsset();
	   	uiResource.getUiAsset(ScratchFeatureConfig.TICKET_COVER_RIGHT_TOP).getAsset().removeFromInDisposableAsset();
	   	uiResource.getUiAsset(ScratchFeatureConfig.FBO_BLACK_TEXTURE).getAsset().removeFromInDisposableAsset();
	   
	    stash(true);
	    PopUp popup = PopupGroup.findPopUp(WidgetId.SCRATCHOFF_MINIGAME_CONFIRMATION_POPUP);
	    if (popup != null) 
	    	popup.stash();
   }
   
   /**
    * Grants featureReward and tags the call with the session, the chosen position in lower case
    * (TOPRIGHT becomes topright), and the minigame id and source. A resource goes to the server as
    * a RESOURCE_EXCHANGE of the reward quantity and is added to the local count. A collectable
    * goes through User.addCollectableCountFromMinigame with the same parameters. Either way a
    * doober is built and started near the middle of the scratched ticket.
    */
   public void deductCostAndGiveReward(){
    	
	   Map<String, String> extraParams = new HashMap<String, String>();
	   extraParams.put("session_id", ""+sessionId);
	   extraParams.put("position", scratchingTicket.name().toLowerCase(Locale.ROOT));
	   extraParams.put("minigame_id", mini_game_id);
	   extraParams.put("minigame_source", mini_game_source);
	   extraParams.put("category", "minigame");
	   extraParams.put("mode", "free");
	   extraParams.put("activity_type", "collect");
	   if(featureReward.rewardType.equals("resource")){
		   DbResource resource = AssetHelper.getDbResource(featureReward.reward);
		   GameAssetManager.TextureAsset textureAsset = resource.getDooberTextureAsset_HighRes();
		   popUpDoober = PopUpDoober.getDoober(textureAsset, resource.getResource(), featureReward.quantity, this, .5f);
		   Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
		   resourcesDifference.put(resource.getResource(), getFeatureReward().quantity);
		   ServerApi.takeAction(ServerAction.RESOURCE_EXCHANGE, resourcesDifference, "collect", extraParams, true);
		   User.updateResourceCount(resource.getResource(), getFeatureReward().quantity);
	   }else if(featureReward.rewardType.equals("collectable")){
		   Collectable collectable = AssetHelper.getCollectableById(featureReward.reward);
		   GameAssetManager.TextureAsset textureAsset = collectable.getDooberTextureAsset_HighRes();
		   popUpDoober = PopUpDoober.getDoober(textureAsset, collectable, featureReward.quantity, this, .5f);
		   User.addCollectableCountFromMinigame(collectable, featureReward.quantity, null, extraParams);
	   }
	   popUpDoober.setPopupDooberProperty();
	   // Start point is the ticket origin plus half the ticket size, minus the doober width on
	   // both axes, adjusted by small scaled offsets.
	   popUpDoober.SetInitialPosition((int)(getScratchImageX(this.scratchingTicket) + (ticketWidth/2) - popUpDoober.width + Config.scale(15)), (int)(getScratchImageY(this.scratchingTicket) + (ticketHeight/2) - popUpDoober.width)- Config.scale(4));
   }
   
   public void refreshTicketCount() {
	   
   }
   
   private List<FeatureReward> getRewards() {
       return AssetHelper.getFeaturedRewards("scratch_off_ticket_minigame");
   }
   /**
    * Background of the scratch area that holds the reward card and forwards drags to the popup.
    */
   class ScratchContainer extends Container {
   	public TicketContainer ticketContainer;
   	
   	ScratchContainer(UiAsset uiAssetBG)
   	{
   		super(uiAssetBG);
   		initSctrachContainer(scratchingTicket);	 						
   	}
   	/**
   	 * Adds a reward card under the chosen ticket, placed at the ticket origin minus this
   	 * container's offset and shifted right by scale(40). With NONE nothing is added.
   	 */
   	public void initSctrachContainer(TicketPosition ticket){
   		UiAsset uiAsset = uiResource.getUiAsset(ScratchFeatureConfig.TICKET_BACKGROUND_MINIGAME);
   		if(!ticket.equals(TicketPosition.NONE)){
	   		int offsetx = getScratchImageX(ticket) - leftContainerOffsetx + Config.scale(40);
	   		int offsety = getScratchImageY(ticket) - leftContainerOffsety;
	   		// The card keeps its offset so it can translate drags back into this container's
	   		// coordinates.
	   		ticketContainer = new TicketContainer(uiAsset, offsetx, offsety);
	   		ticketContainer.x = offsetx;
	   		ticketContainer.y = offsety;
	   		addActor(ticketContainer);
   		}
 
   	}
    private void hideRewardAsset(){
    	if(ticketContainer != null)
    		ticketContainer.hideRewardAsset();
    }
   	@Override
   	public void touchDragged(float x, float y, int pointer){
   		// forward to the popup in its coordinates
   		ScratchOffTicketMiniGamePopUp.this.touchDragged(leftContainerOffsetx  + x, leftContainerOffsety + y, pointer);
   	}
   	
       /**
        * Reward card under the scratched ticket showing quantity and name, the reward image and a
        * tap-to-collect hint; its widget id is SCRATCH_REWARD.
        */
       class TicketContainer extends VerticalContainer implements IClickListener{
   	    	Label rewardAmountLabel;
   	    	Label rewardDesc;
   	    	TextureAssetImage tai;
   	    	int xOffSet;
   	    	int yOffSet;
   	    	TicketContainer(UiAsset uiAssetBG, int x, int y)
   	    	{
   	    		super(uiAssetBG, WidgetId.SCRATCH_REWARD);
   	    		xOffSet = x;
   	    		yOffSet = y;
   	    		
   	    		initTicketContainer();
   	    	}
   	    	public void initTicketContainer(){
   	    			
 	    			// Built from getFeatureReward, so the text matches the reward that click will
 	    			// grant.
 	    			rewardAmountLabel = new Label(getFeatureReward().quantity+" "+getFeatureReward().getCamelName().toUpperCase(), uiResource.getLabelStyle(ScratchFeatureConfig.REWARD_LABEL));
 	    			rewardAmountLabel.setWrap(true);
 	    			// centre alignment
 	    			rewardAmountLabel.setAlignment(1);
 	    			add(rewardAmountLabel).expand().width(Config.scale(150)).top().left().padLeft(Config.scale(-40));
 	    			
	 	    		GameAssetManager.TextureAsset textureAsset = null;
		    	  	  // Takes the high-resolution doober texture from the resource or collectable
		    	  	  // table, depending on rewardType.
		    	  	  if (featureReward.rewardType.equals("resource")){
		    	  		DbResource resource = AssetHelper.getDbResource(featureReward.reward);
		    	  		textureAsset = resource.getDooberTextureAsset_HighRes();    		  
		    	  	  }else if (featureReward.rewardType.equals("collectable")){
		      		  Collectable collectable = AssetHelper.getCollectableById(featureReward.reward);
		      		  textureAsset = collectable.getDooberTextureAsset_HighRes();      		  
		      	  	}	    	  	
		    	  	  tai = new TextureAssetImage(textureAsset);
		    	  	  add(tai).width(Config.scale(50)).height(Config.scale(50)).left().padLeft(Config.scale(10)).padTop(Config.scale(15));
		    	  	 		  
		    	  	  rewardDesc = new Label(UiText.TAP_TO_COLLECT.getText(), uiResource.getLabelStyle(ScratchFeatureConfig.REWARD_DESC));
		    	  	  add(rewardDesc).expand().top().left().padLeft(Config.scale(-10));
		    	  	  // Sends this card's SCRATCH_REWARD clicks to the popup's click.
		    	  	  setListener(ScratchOffTicketMiniGamePopUp.this);
   	    		
   	    	}
   	    	/**
   	    	 * Hides only the card's contents after collection; the card itself stays in place.
   	    	 */
   	    	public void hideRewardAsset(){
		    	  	  tai.visible = false;
		    	  	  rewardDesc.visible =  false;
		    	  	  rewardAmountLabel.visible = false;
		    	}
   	        @Override
   	        public void touchDragged(float x, float y, int pointer){
   	        	ScratchContainer.this.touchDragged(xOffSet + x, yOffSet + y, pointer);
   	        } 

			@Override
			public void click(WidgetId widgetId) {
				
			}

			@Override
			public void unfocus() {
				
			}

			@Override
			public void focus() {
				
			}

   	    }
   	    
   }
   
/**
 * On first use after a ticket is chosen, or after collection resets the lists, copies that
 * ticket's sample points. It then removes each remaining point within r of (x, y), using squared
 * distances. Example: with r = 25, a point at (100, 100) and a touch at (110, 115) give 100 + 225
 * = 325 <= 625, so the point is struck off.
 */
public void checkAndRemoveCoordinates(int x ,int y, int r){
	if(unscratchedX == null && unscratchedY == null){
		 unscratchedX = new ArrayList<Float>();
		 unscratchedY = new ArrayList<Float>();
		 switch(scratchingTicket){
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
			default:
				break;   
		 }
	}

	      
		// Both iterators advance and remove together so the X and Y lists stay paired.
		Iterator<Float> itX = unscratchedX.iterator();
		Iterator<Float> itY = unscratchedY.iterator();

		while(itX.hasNext()){

		    float tempX = itX.next();
		    float tempY = itY.next();
		    if((tempX - x)*(tempX - x) + (tempY- y)*(tempY - y) <= r*r){
		    	// remove the point inside the circle region
		        itX.remove();
		        itY.remove();
		     }
		 }
  
}
   /**
    * Acts only while a ticket can still be picked or one is already chosen, and only when no
    * doober is active or it is disappearing. It picks the ticket under the drag if none is chosen
    * and adds the reward card once. It scratches while the reward is uncollected, then passes the
    * drag to the superclass.
    */
   @Override
   public void touchDragged(float x, float y, int pointer)
   {
		
   if(ticketCount > 0 || !scratchingTicket.equals(TicketPosition.NONE))
   {
	   if(popUpDoober == null || popUpDoober.currentState.equals(Doober.DooberState.DISAPPEARING)){
	   	   	   setScratchingTicket(x,y);  	    	    	    
	   	    	   if(!scratchingTicket.equals(TicketPosition.NONE) && !ticketAdded && !rewardCollected){
	   	    		   leftContainer.initSctrachContainer(scratchingTicket);
	   	    		   ticketAdded = true;
	   	    	   }
	   	    	   if(!scratchingTicket.equals(TicketPosition.NONE) && !rewardCollected)
	   	    	   {
	   	    		leftContainer.touchable = true;
	   	    		drawPointInSquare(x,y);
	   	    	   } 
	   	    		   
	   	       super.touchDragged(x, y, pointer);
	   }
 }
  }
/**
 * Scratches only when (x, y) lies strictly inside the chosen ticket; the pattern is stamped 15
 * pixels down and left of the touch, and sample points within 25 pixels of the truncated touch
 * point are removed.
 */
public void drawPointInSquare(float x, float y){
	if(x > getScratchImageX(scratchingTicket) && x < getScratchImageX(scratchingTicket) + ticketWidth && y > getScratchImageY(scratchingTicket) && y < getScratchImageY(scratchingTicket) + ticketHeight ){
		scratchImage.drawPattern(x-15 , y-15);
		checkAndRemoveCoordinates((int)x,(int)y,25);
    } 
}
/**
 * Works only while no ticket is chosen. It finds which ticket box strictly contains (x, y), copies
 * that ticket's foreground texture into the frame buffer at its origin, hides its static image and
 * takes one from ticketCount. A drag outside all four boxes changes nothing.
 */
public void setScratchingTicket(float x, float y){
	   // change the state of image
	   if(scratchingTicket.equals(TicketPosition.NONE)){   
		   GameAssetManager.TextureAsset foreGroundTextureAsset ;
		    if(x > xoffsetFBO && x < xoffsetFBO + ticketWidth && y > yoffsetFBO && y < yoffsetFBO + ticketHeight  ){		    	
		    	scratchingTicket = TicketPosition.TOPLEFT;
	    	    foreGroundTextureAsset =  uiResource.getTextureAsset(ScratchFeatureConfig.MINIGAME_FBO_TEXTURE_BG);	    	    
				// The texture is loaded before getTexture so it exists when copied into the frame
				// buffer.
				foreGroundTextureAsset.load();
				scratchImage.addAssetInFBO( foreGroundTextureAsset.getTexture(), xoffsetFBO , yoffsetFBO);
		        topLeftTA.visible = false;
		    }		
			else if( x > xoffsetFBO1 && x < xoffsetFBO1 + ticketWidth && y > yoffsetFBO1 && y < yoffsetFBO1 + ticketHeight ){								
				scratchingTicket = TicketPosition.TOPRIGHT;			
		    	foreGroundTextureAsset =  uiResource.getTextureAsset(ScratchFeatureConfig.MINIGAME_FBO_TEXTURE_BG1);
		    	foreGroundTextureAsset.load();
		    	scratchImage.addAssetInFBO(foreGroundTextureAsset.getTexture(), xoffsetFBO1, yoffsetFBO1);	    	
			    topRightTA.visible = false;		   		    	
			 }			
			else if(x > xoffsetFBO2  && x < xoffsetFBO2 + ticketWidth && y > yoffsetFBO2 && y < yoffsetFBO2 + ticketHeight ){				
				scratchingTicket = TicketPosition.BOTTOMLEFT;
				foreGroundTextureAsset =  uiResource.getTextureAsset(ScratchFeatureConfig.MINIGAME_FBO_TEXTURE_BG2);
		    	foreGroundTextureAsset.load();
		    	scratchImage.addAssetInFBO(foreGroundTextureAsset.getTexture(), xoffsetFBO2, yoffsetFBO2);	    	
			    bottomLeftTA.visible = false;
			}
			else if(x > xoffsetFBO3 && x < xoffsetFBO3  + ticketWidth && y > yoffsetFBO3 && y < yoffsetFBO3 + ticketHeight){				
				scratchingTicket = TicketPosition.BOTTOMRIGHT;
		    	foreGroundTextureAsset =  uiResource.getTextureAsset(ScratchFeatureConfig.MINIGAME_FBO_TEXTURE_BG3);
		    	foreGroundTextureAsset.load();
		    	scratchImage.addAssetInFBO(foreGroundTextureAsset.getTexture(), xoffsetFBO3, yoffsetFBO3);    
			    bottomRightTA.visible = false;
		    }
			// deduct the ticket count
			if(!scratchingTicket.equals(TicketPosition.NONE)){
	    	  ticketCount = ticketCount - 1;
			}
		  }
		}
	
   /**
    * Children are drawn first, then the frame-buffer region and the covers; the -width/2,
    * -height/2 shift matches the one HideAndShowTicketPatch applies before adding the ticket
    * offsets. Exceptions while drawing are printed and skipped.
    */
   @Override
	public void draw(SpriteBatch batch, float parentAlpha) {
	super.draw(batch, parentAlpha);
		
	   try{
		   batch.draw(fboRegion, -width/2, -height/2);
		   HideAndShowTicketPatch(batch);
	   }catch(Exception e){
		   e.printStackTrace();
	   }
    
	}
/**
 * Once a ticket is chosen, draws the matching cover over each of the other three; before that it
 * draws nothing. Each cover is marked with setAsInDisposableAsset every frame, which closePopup
 * undoes.
 */
public void HideAndShowTicketPatch(SpriteBatch batch){
	 if(scratchingTicket.equals(TicketPosition.NONE)){
		 if(ticketCount <= 0)
		 {
		 }
	 }else {
		 if(!scratchingTicket.equals(TicketPosition.TOPLEFT)){
			 UiAsset ticket_cover = uiResource.getUiAsset(ScratchFeatureConfig.TICKET_COVER_LEFT_TOP);
			 ticket_cover.getAsset().setAsInDisposableAsset();
			 batch.draw(ticket_cover.getTextureRegion(), -width/2 + xoffsetFBO , -height/2 + yoffsetFBO);
		 }    		
		 if(!scratchingTicket.equals(TicketPosition.TOPRIGHT)){
			 UiAsset ticket_cover = uiResource.getUiAsset(ScratchFeatureConfig.TICKET_COVER_RIGHT_TOP);
			 ticket_cover.getAsset().setAsInDisposableAsset();
			 batch.draw(ticket_cover.getTextureRegion(), -width/2 + xoffsetFBO1 , -height/2 + yoffsetFBO1);
		 }    
		 if(!scratchingTicket.equals(TicketPosition.BOTTOMLEFT)){
			 UiAsset ticket_cover = uiResource.getUiAsset(ScratchFeatureConfig.TICKET_COVER_LEFT_BOTTOM);
			 ticket_cover.getAsset().setAsInDisposableAsset();
			 batch.draw(ticket_cover.getTextureRegion(), -width/2 + xoffsetFBO2, -height/2 + yoffsetFBO2);
		 }
		 if(!scratchingTicket.equals(TicketPosition.BOTTOMRIGHT)){
			 UiAsset ticket_cover = uiResource.getUiAsset(ScratchFeatureConfig.TICKET_COVER_RIGHT_BOTTOM);
			 ticket_cover.getAsset().setAsInDisposableAsset();
			 batch.draw(ticket_cover.getTextureRegion(), -width/2 + xoffsetFBO3 , -height/2 + yoffsetFBO3);
		 }
	 }
}

/**
 * Draws all four covers at the same positions HideAndShowTicketPatch uses, marking each with
 * setAsInDisposableAsset.
 */
private void lockAllChests(SpriteBatch batch){

	 UiAsset ticket_cover = uiResource.getUiAsset(ScratchFeatureConfig.TICKET_COVER_LEFT_TOP);
	 ticket_cover.getAsset().setAsInDisposableAsset();
	 batch.draw(ticket_cover.getTextureRegion(), -width/2 + xoffsetFBO , -height/2 + yoffsetFBO);
	 ticket_cover = uiResource.getUiAsset(ScratchFeatureConfig.TICKET_COVER_RIGHT_TOP);
	 ticket_cover.getAsset().setAsInDisposableAsset();
	 batch.draw(ticket_cover.getTextureRegion(), -width/2 + xoffsetFBO1 , -height/2 + yoffsetFBO1);
	 ticket_cover = uiResource.getUiAsset(ScratchFeatureConfig.TICKET_COVER_LEFT_BOTTOM);
	 ticket_cover.getAsset().setAsInDisposableAsset();
	 batch.draw(ticket_cover.getTextureRegion(), -width/2 + xoffsetFBO2, -height/2 + yoffsetFBO2);
	 ticket_cover = uiResource.getUiAsset(ScratchFeatureConfig.TICKET_COVER_RIGHT_BOTTOM);
	 ticket_cover.getAsset().setAsInDisposableAsset();
	 batch.draw(ticket_cover.getTextureRegion(), -width/2 + xoffsetFBO3 , -height/2 + yoffsetFBO3);

}

@Override
protected void pushRequiredTextureAssets() {
	
}

/**
 * Builds the popup with a new UiResource and the full-game minigame id; if construction throws,
 * the stack trace is printed and no popup is added.
 */
public static void showScratchOffMiniGamePopup(String source)
{
    PopUp popUp = null;
    try
    {
    	UiResource uiResource = new UiResource();
        popUp = new ScratchOffTicketMiniGamePopUp(UiAsset.BACKGROUND_FULLSCREEN, uiResource , MiniGameManager.MiniGame.SCRATCH_THE_TICKET_FULLGAME.getText(), source);
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }
    
    if (popUp != null)
    {
        PopupGroup.addPopUp(popUp);
    }
}
}
