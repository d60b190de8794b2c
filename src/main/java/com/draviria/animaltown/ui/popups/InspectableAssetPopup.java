/*
 * Shows the narration attached to an inspectable asset once that asset reaches its last state. A
 * static map links each target asset to its AssetInspectTask and is shared by every pop-up. It is
 * rebuilt at load from a comma-separated list of task ids in the "kiwi_inspect_task_ids" user
 * preference and written back when a task is removed. Each pop-up picks one of two layouts from
 * the task's hasImage flag: a fullscreen one with the asset's picture and an "image_" narrator, or
 * a medium one with the task's own narrator beside the text. Closing the pop-up notifies
 * AssetInspectTask before the base class handles the click.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.assets.GameAssetManager.TextureAsset;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.quests.AssetInspectTask;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.CustomSkin;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.GameStack;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.Label3D;
import com.draviria.animaltown.ui.common.OverlayContainer;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class InspectableAssetPopup extends PopUp implements IClickListener {
	
	public static int IMAGE_NARRATION_LENGTH = 145;
	public static int NARRATION_LENGTH = 200;
	/**
	 * Cache of narrator textures keyed by narrator name, with the "image_" prefix in the image
	 * layout. It is static, so entries outlive each pop-up and are never evicted.
	 */
	private static Map<String, TextureAsset> narratorAssetMap = new HashMap<String, TextureAsset>();
	public static Map<Asset, AssetInspectTask> assetMessageMap = new HashMap<Asset, AssetInspectTask>();				//Map of all active instances is kept here
	
	Label3D narrationTitleLabel = null;
	private Cell<Label> narrationTextLabelCell = null;
	private TextureAssetImage narratorImage = null;
	private Asset asset = null;
	private AssetInspectTask assetInspectTask = null;
	private CustomSkin skin = KiwiGame.getSkin();
	
	public InspectableAssetPopup(Asset asset) {
		super(WidgetId.INSPECTABLE_ASSET_POPUP);
		this.asset = asset;
		// The task is looked up before the layout is built because initializeLayout reads its
		// narrator, text and title. The asset must therefore be in the map, as show ensures.
		assetInspectTask = assetMessageMap.get(this.asset);
		initializeLayout();
	}
	
	/**
	 * Reads the map again on each call and gives false when the asset has no task.
	 */
	private boolean hasImage() {
		AssetInspectTask task = assetMessageMap.get(asset);
		return task != null ? task.hasImage : false;
	}
	
	/**
	 * Keyed by the task's target, so a second task for the same asset replaces the first. This
	 * only changes memory; the preference is written by remove.
	 */
	public static void add(AssetInspectTask assetInspectTask){
		assetMessageMap.put(assetInspectTask.getTarget(), assetInspectTask);
	}

	/* This function performs the de-activation actions required in case of asset inspect task completion.
	 */
	public static void remove(AssetInspectTask assetInspectTask){
		// The preference is rewritten straight after removal, so the stored id list no longer
		// holds this task.
		assetMessageMap.remove(assetInspectTask.getTarget());
		convertMessageMaptoString();
		// Takes the first user asset with the target's id, so at least one must exist. Its actor's
		// activity status, when present, is deactivated.
		PlaceableActor actor = ((UserAsset)UserAsset.getUserAssetsbyAssetId(assetInspectTask.getTarget().id).get(0)).associatedActor;
		if(actor.activityStatus!=null)
			actor.activityStatus.deactivate();
	}
	
	// This function shows the inspectable asset popup when the asset is in its last state
	public static void show(AssetState assetState){
		if(assetState == null)
			return;
		// Opens the pop-up only if the asset has a pending task and the given state is its last
		// one. A null state is ignored above.
		if(assetMessageMap.containsKey(assetState.getAsset()) && assetState.isLastState())
			PopupGroup.addPopUp(new InspectableAssetPopup(assetState.getAsset()));
	}
	
	private void initHeader(LabelStyleName titleLabelStyle, UiAsset closeButtonAsset, UiAsset closeButtonAssetH){
		GameStack titleStack = new GameStack(WidgetId.TITLE_STACK, (int) width, 0);
		narrationTitleLabel = new Label3D("", skin.getStyle(titleLabelStyle), null);
		narrationTitleLabel.setAlignment(4, 1);
		titleStack.addActor(narrationTitleLabel);
		
		// The image layout puts the title 86 scaled units below the top with close-button padding
		// of 11 and 10. The plain layout uses 62 with padding of 10 and 18. The title starts empty
		// and is filled by setNarrationTitle.
		if(hasImage()){
			titleStack.y = height - Config.scale(86);
			addImageButton(closeButtonAsset, closeButtonAssetH, WidgetId.CLOSE_BUTTON).right().top().padTop(Config.scale(11)).padRight(Config.scale(10)).expand();
		}else{
			titleStack.y = height - Config.scale(62);
			addImageButton(closeButtonAsset, closeButtonAssetH, WidgetId.CLOSE_BUTTON).right().top().padTop(Config.scale(10)).padRight(Config.scale(18)).expand();
		}
		
		addActor(titleStack);
	}
	
	private void initHeader(){
		initHeader(LabelStyleName.BOLD_32_CUSTOM_WHITE, UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H);
	}
	
	private void initImageHeader(){
		initHeader(LabelStyleName.BOLD_52_WHITE, UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_H);
	}
	
	/**
	 * Fullscreen variant: a wrapped text row sits above an overlay row that holds the asset's
	 * picture and a narrator drawn over it.
	 */
	protected void initializeImageLayout(){
		setBackground(UiAsset.BACKGROUND_FULLSCREEN);
		initImageHeader();
		Container narrationTextContainer = new Container(InsetSize.BACKGROUND_FULLSCREEN_WINDOW);
		
		Label narrationTextLabel = new Label("", skin.getStyle(LabelStyleName.BOLD_18_WHITE));
		narrationTextLabel.setWrap(true);
		narrationTextLabel.setAlignment(1, 1);
		narrationTextLabelCell = narrationTextContainer.add(narrationTextLabel);
		narrationTextLabelCell.prefWidth(InsetSize.BACKGROUND_FULLSCREEN_WINDOW.getWidth() - Config.scale(40)).padTop(Config.scale(8));
		narrationTextContainer.row();
		OverlayContainer imageContainer = new OverlayContainer();
		
		TextureAsset imageAsset = getImageAsset();
		TextureAssetImage image = new TextureAssetImage(imageAsset);
		imageContainer.add(image, Config.INSPECTABLE_ASSET_NARRATOR_IMAGE_WIDTH - Config.scale(53), Config.scale(25));
		
		// This layout always uses the default narrator name rather than the task's narrator.
		// getNarratorAsset adds the "image_" prefix here.
		TextureAsset narratorAsset = getNarratorAsset(Config.INSPECTABLE_ASSET_POPUP_DEFAULT_NARRATOR_NAME);
		narratorImage =  new TextureAssetImage(narratorAsset);
		imageContainer.add(narratorImage, Config.scale(-25), Config.scale(10));

		narrationTextContainer.add(imageContainer).expand().right().fill().padRight(Config.scale(20));
		
		// Centres the text container horizontally and raises it 12 scaled units from the bottom.
		narrationTextContainer.x = (width - narrationTextContainer.width) / 2;
		narrationTextContainer.y = Config.scale(12);
		addActor(narrationTextContainer);
	}
	
	protected void initializeLayout() {
		// Both branches leave narrationTextLabelCell and narrationTitleLabel set, which the two
		// setter calls at the end rely on.
		if(hasImage()){
			initializeImageLayout();
		}else{
			setBackground(UiAsset.BACKGROUND_MEDIUM);
			initHeader();
			Container narrationTextContainer = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_2);
			TextureAsset narratorAsset = getNarratorAsset(assetInspectTask.getNarrator());
			narratorImage =  new TextureAssetImage(narratorAsset);
			narratorImage.x = Config.scale(15);
			narratorImage.y = Config.scale(5);
			narrationTextContainer.addActor(narratorImage);
			Label narrationTextLabel = new Label("", skin.getStyle(LabelStyleName.NORMAL_18_CUSTOM_BLUE));
			narrationTextLabel.setWrap(true);
			narrationTextLabel.setAlignment(1);
			narrationTextLabelCell = narrationTextContainer.add(narrationTextLabel).width(Config.scale(205)).expand().padRight(Config.scale(35)).center().right();
			
			narrationTextContainer.x = (width - narrationTextContainer.width) / 2;
			narrationTextContainer.y = Config.scale(32);
			addActor(narrationTextContainer);
			
			// Only the plain layout moves the pop-up's origin by half its size in both directions.
			x = - width / 2.0f;
			y = - height / 2.0f;
		}
		
		// The title is upper-cased, so narrationTitle must be non-null.
		setNarrationText(assetInspectTask.narrationText);
		setNarrationTitle(assetInspectTask.narrationTitle.toUpperCase());
	}

	private void setNarrator(String narratorName){
		TextureAsset narratorAsset = getNarratorAsset(narratorName);
		narratorImage.setAsset(narratorAsset);
	}
	
	private void setNarrationText(String narrationText){
		String narration ;
		narration = narrationText;
		narrationTextLabelCell.getWidget().setText(narration);
	}
	
	private void setNarrationTitle(String narrationTitle){
		narrationTitleLabel.setText(narrationTitle);
	}
	
	private TextureAsset getImageAsset(){
		// The picture is named after the asset id, for example id 12 gives "<folder>/12.png", cut
		// to the configured image width and height.
		String actualImagePath = Config.ASSET_FOLDER_INSPECTABLE_ASSET_POPUP + "/" + asset.id + ".png";
		return TextureAsset.get(actualImagePath, 0, 0, Config.INSPECTABLE_ASSET_IMAGE_WIDTH, Config.INSPECTABLE_ASSET_IMAGE_HEIGHT, false);
	}
	
	/**
	 * Example: narrator "owl" in the image layout uses key "image_owl" and file
	 * "narrator_image_owl.png". The fallback file is the default narrator without the prefix.
	 */
	private TextureAsset getNarratorAsset(String narratorName){
		int narratorWidth =  Config.INSPECTABLE_ASSET_NARRATOR_WIDTH;
		int narratorHeight = Config.INSPECTABLE_ASSET_NARRATOR_HEIGHT;
		if(hasImage()){
			narratorName = "image_" + narratorName;
			narratorWidth = Config.INSPECTABLE_ASSET_NARRATOR_IMAGE_WIDTH;
			narratorHeight = Config.INSPECTABLE_ASSET_NARRATOR_IMAGE_HEIGHT;
		}
		// Only the first request per key builds a texture; later calls reuse the cached one.
		if(!narratorAssetMap.containsKey(narratorName)){
			String actualImagePath = Config.ASSET_FOLDER_INSPECTABLE_ASSET_POPUP + "/narrator_" + narratorName + ".png";
			String defaultImagePath = Config.ASSET_FOLDER_INSPECTABLE_ASSET_POPUP + "/narrator_" + Config.INSPECTABLE_ASSET_POPUP_DEFAULT_NARRATOR_NAME + ".png";
			TextureAsset tAsset = TextureAsset.get(actualImagePath, defaultImagePath, false);
			narratorAssetMap.put(narratorName, tAsset);
		}
		return narratorAssetMap.get(narratorName);
	}
	
	@Override
	protected void pushRequiredTextureAssets() {
	}
	
	@Override
	public void click(WidgetId widgetId) {
		// The notification runs before super.click so the task sees the close before the base
		// class handles it; every id is then passed on.
		if (widgetId == WidgetId.CLOSE_BUTTON) {
			AssetInspectTask.notifyAction(asset);
		}
		
		super.click(widgetId);
	}
	
	public static void initializeAssetMessageMap() {
		// A null or empty preference leaves the map as it is.
		String assetInspectTaskIds = User.getPreference("kiwi_inspect_task_ids");
		if ((assetInspectTaskIds != null) && (!assetInspectTaskIds.equals(""))) {
			String [] assetInspectTaskIdArray = assetInspectTaskIds.split(",");
			try{
				for (String taskIdString : assetInspectTaskIdArray) {
					int taskId;
					// Entries that are not integers are skipped, so "3,x,7" loads tasks 3 and 7.
					try{
						taskId = Integer.parseInt(taskIdString);
					} catch (Exception e) {
						continue;
					}
					// Ids with no stored task are only logged. An SQLException stops the whole
					// loop, because the try encloses it, and leaves the entries loaded so far.
					AssetInspectTask assetInspectTask = (AssetInspectTask) AssetHelper.getAssetInspectTaskDao().queryForId(taskId);
					if (assetInspectTask == null) {
						Gdx.app.debug("WARNING","Failed to load Asset Inspect Task for id = " + taskId);
					} else {
						assetMessageMap.put(assetInspectTask.getTarget(), assetInspectTask);
						Gdx.app.debug("LOADING_TAG","Loaded Asset Inspect Task for id = " + taskId);
					}
				}
			}
			catch(SQLException ex){
				Gdx.app.debug(InspectableAssetPopup.class.getName(), "Exception in getting the Asset inspect task dao.",ex);
			}
			
		}
	}
	
	public static void convertMessageMaptoString() {
		String assetInspectTaskIds = "";
		// Order follows HashMap iteration, not the order in which tasks were added.
		for(Asset asset : assetMessageMap.keySet())
			assetInspectTaskIds = assetInspectTaskIds + assetMessageMap.get(asset).getTaskId() + ",";
		// Removes the trailing comma, so tasks 3 and 7 give "3,7"; an empty map stores "".
		if (!assetInspectTaskIds.equals(""))
			assetInspectTaskIds = assetInspectTaskIds.substring(0, assetInspectTaskIds.length() - 1);
		User.setPreference("kiwi_inspect_task_ids", assetInspectTaskIds);
	}
}
