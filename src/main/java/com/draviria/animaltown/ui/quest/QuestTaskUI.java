package com.draviria.animaltown.ui.quest;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.quests.IQuestTaskUI;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.WidgetId;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the quest task popup. The front shows the task's icon, its description and its
 * progress (or a complete stamp), with a button to the market for tasks linked to a market item.
 * Tapping the row flips it to the back, which shows the task's hint text; tapping again flips it
 * back. The list popup reuses rows for the next quest through refreshUiLayout.
 */
public class QuestTaskUI extends Group implements IQuestTaskUI, IClickListener {
	private static Label.LabelStyle descriptionStyle = null;
	private static Label.LabelStyle quantityStyle = null;

	/**
	 * True while the back is showing.
	 */
	public boolean flipped = false;

	private QuestTask questTask;
	private QuestTaskListUI questTaskListUI;
	private Container front;
	private Container back;
	private TextureAssetImage iconImage;
	private CustomLabel descriptionLabel;
	private CustomLabel backDescriptionLabel;
	private Label quantityLabel;
	private TextureAssetImage completeStamp;
	private Cell goButtonCell;

	public QuestTaskUI(QuestTask questTask, QuestTaskListUI questTaskListUI, String name) {
		super(name);
		this.questTask = questTask;
		this.questTaskListUI = questTaskListUI;
		if (descriptionStyle == null) {
			descriptionStyle = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_CUSTOM_BROWN);
			quantityStyle = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_CUSTOM_BLUE);
		}
		width = UiAsset.QUEST_TASKS_TILE_BG.getWidth();
		height = UiAsset.QUEST_TASKS_TILE_BG.getHeight();
		initializeFrontView();
		initializeBackView();
		addActor(front);
		refreshUiLayout(questTask);
	}

	private void initializeFrontView() {
		front = new Container(UiAsset.QUEST_TASKS_TILE_BG, WidgetId.QUEST_TASK);
		front.setListener(this);

		iconImage = new TextureAssetImage(questTask.getQuestTaskIcon());
		iconImage.touchable = false;
		front.add(iconImage).size(Config.scale(64), Config.scale(64)).left().padLeft(Config.scale(10));

		descriptionLabel = new CustomLabel("", descriptionStyle);
		descriptionLabel.setWrap(true);
		descriptionLabel.setAlignment(8, 8);
		descriptionLabel.touchable = false;
		front.add(descriptionLabel).expand().fillX().left().padLeft(Config.scale(10));

		quantityLabel = new Label("", quantityStyle);
		quantityLabel.touchable = false;
		front.add(quantityLabel).right().padRight(Config.scale(10));

		completeStamp = new TextureAssetImage(UiAsset.COMPLETE_STAMP);
		completeStamp.touchable = false;
		completeStamp.x = UiAsset.QUEST_TASKS_TILE_BG.getWidth() - UiAsset.COMPLETE_STAMP.getWidth() - Config.scale(10);
		completeStamp.y = (UiAsset.QUEST_TASKS_TILE_BG.getHeight() - UiAsset.COMPLETE_STAMP.getHeight()) / 2;
		front.addActor(completeStamp);

		goButtonCell = front.addImageButton(UiAsset.QUEST_TASKS_GO_BUTTON, UiAsset.QUEST_TASKS_GO_BUTTON, WidgetId.QUEST_ICON_MARKET).right().padRight(Config.scale(8));
	}

	private void initializeBackView() {
		back = new Container(UiAsset.QUEST_TASKS_TILE_BG, WidgetId.QUEST_TASK);
		back.setListener(this);
		backDescriptionLabel = new CustomLabel("", descriptionStyle);
		backDescriptionLabel.setWrap(true);
		backDescriptionLabel.setAlignment(1, 1);
		backDescriptionLabel.touchable = false;
		back.add(backDescriptionLabel).expand().fill().pad(Config.scale(10));
	}

	/**
	 * Binds the row to the given task and shows its current state.
	 */
	public void refreshUiLayout(QuestTask questTask) {
		this.questTask = questTask;
		iconImage.setAsset(questTask.getQuestTaskIcon());
		descriptionLabel.setText(questTask.frontDescription, true, false, false);
		backDescriptionLabel.setText(questTask.backDescription == null ? "" : questTask.backDescription, true, false, false);
		showQuantity(questTask.currentQuantity);
	}

	/**
	 * Progress reads "current/required", capped at the required quantity. A completed task shows
	 * the stamp instead and loses its market button.
	 */
	private void showQuantity(int quantity) {
		boolean completed = questTask.isCompleted();
		int shown = Math.min(quantity, questTask.requiredQuantity);
		quantityLabel.setText(shown + "/" + questTask.requiredQuantity);
		quantityLabel.visible = !completed;
		completeStamp.visible = completed;
		boolean showGoButton = !completed && questTask.linkToMarket && getMarketAsset() != null;
		front.getCell(WidgetId.QUEST_ICON_MARKET).ignore(!showGoButton);
		((Actor) goButtonCell.getWidget()).visible = showGoButton;
		((Actor) goButtonCell.getWidget()).touchable = showGoButton;
		front.invalidate();
	}

	private Asset getMarketAsset() {
		if (questTask.activityTask != null && questTask.activityTask.getTarget() instanceof Asset) {
			return (Asset) questTask.activityTask.getTarget();
		}
		return null;
	}

	@Override
	public void updateTaskQuantity(int quantity) {
		showQuantity(quantity);
		questTaskListUI.updateView(questTask);
	}

	/**
	 * Shows the other side of the row.
	 */
	public void flip() {
		if (flipped) {
			removeActor(back);
			addActor(front);
		} else {
			removeActor(front);
			addActor(back);
		}
		flipped = !flipped;
	}

	public TextureAssetImage getIconImage() {
		return iconImage;
	}

	/**
	 * The art of the row, which the list popup waits for before it shows.
	 */
	public List<GameAssetManager.TextureAsset> getRequiredAssets() {
		List<GameAssetManager.TextureAsset> assets = new ArrayList<GameAssetManager.TextureAsset>();
		assets.add(UiAsset.QUEST_TASKS_TILE_BG.getAsset());
		assets.add(UiAsset.QUEST_TASKS_GO_BUTTON.getAsset());
		assets.add(UiAsset.COMPLETE_STAMP.getAsset());
		return assets;
	}

	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
		case QUEST_ICON_MARKET:
			Asset asset = getMarketAsset();
			if (asset != null) {
				questTaskListUI.goToMarket(asset);
			}
			break;
		case QUEST_TASK:
			flip();
			break;
		default:
			break;
		}
	}

	@Override
	public void focus() {
	}

	@Override
	public void unfocus() {
	}

	/**
	 * The label styles come from the skin, which is rebuilt after a finish.
	 */
	public static void disposeOnFinish() {
		descriptionStyle = null;
		quantityStyle = null;
	}
}
