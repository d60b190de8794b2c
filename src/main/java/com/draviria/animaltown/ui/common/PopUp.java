/*
 * Base class for modal popups. Each popup centres itself on the UI viewport and then moves into an
 * inner group whose origin is the popup's centre, so the opening scale animation grows and shrinks
 * from the middle. Many title overloads fill in default styles, close-button assets and listeners,
 * then hand off to a few builders that add a title row, stack or table. Activation asks PopupGroup
 * first, then tells the game and UI stages and logs configured events. The first act and the first
 * draw after activation each run once-per-show work. Closing goes through stash, which deactivates
 * with kill and may log a close event.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Repeat;
import com.badlogic.gdx.scenes.scene2d.actions.RotateBy;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.sound.SoundManager;
import com.draviria.animaltown.ui.CustomSkin;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.events.EventManager;
import com.draviria.intl.IntlFontGenerator;
import com.draviria.intl.IntlUtils;
import com.draviria.intl.KiwiSkin;

import java.util.HashMap;
import java.util.Map;

public abstract class PopUp extends VerticalContainer implements IClickListener {
	/**
	 * Shared by every popup. Each addRotatingImage call replaces it, so getFlareGroup returns only
	 * the flare created most recently.
	 */
	private static Group flareGroup = null;
	/**
	 * Name given to the Label3D titles built by the title builders; initTitleDescAndCloseButton
	 * passes null instead.
	 */
	public static String POPUP_TITLE = "titleName";

	public static String ON_POPUP_CREATION_FAIL = "onPopupCreationFail";

	protected TextButton.TextButtonStyle buttonStyle;
	protected CustomSkin skin;
	protected Label.LabelStyle titleLabelStyle;
	protected Label.LabelStyle smallIntegerLabelStyle;

	/**
	 * Stamped in activate. In debug builds, draw subtracts it from the first-draw time to record
	 * how long the popup took to appear.
	 */
	public long activateTime = 0;

	/**
	 * Parent the popup is moved into by initializeIGroup. The group sits at the popup's centre, so
	 * scaling the group pivots around the middle of the popup.
	 */
	Group iGroup = new Group();
	/**
	 * Set in initializeIGroup only when the width is strictly between the medium background width
	 * and the viewport width; other widths never animate.
	 */
	private boolean playAnimation = false;
	/**
	 * Reset to true by activate and cleared after the first drawable frame, so first-show work
	 * runs once per activation.
	 */
	public boolean firstDraw = true;
	boolean firstAct = true;
    /**
     * Set by markToStash and consumed in act, so the popup is stashed during the next act rather
     * than at the caller's point in the frame.
     */
    public boolean isMarkedToStash = false;
    /**
     * Both payloads default to "shown" and "close" in the constructor and are sent with the
     * generic popup events.
     */
    private String eventPayloadOnShow;
    private String eventPayloadOnClose;

	protected abstract void pushRequiredTextureAssets();

    public WidgetId getWidgetId() {
        return widgetId;
    }
    /**
     * Returns the value just stored, so the call can be used inside an expression.
     */
    public String setEventPayloadOnShow(String payload) {
        this.eventPayloadOnShow = payload;
        return eventPayloadOnShow;
    }
    public String setEventPayloadOnClose(String payload) {
        this.eventPayloadOnClose = payload;
        return eventPayloadOnClose;
    }


    /**
     * Sizes the popup directly instead of from a background asset, then centres and wraps it
     * through setBackground(int, int).
     */
    public PopUp(int width, int height, WidgetId widgetId) {
		this(widgetId);
		setBackground(width, height);
	}

	/**
	 * Unlike the other constructors, this one also registers the popup as its own click listener.
	 */
	public PopUp(UiAsset uiAssetBG, WidgetId widgetId){
		this(widgetId);
		setBackground(uiAssetBG);
		setClickListener(this);
	}

	/**
	 * Constructor that the other constructors chain to. It loads the styles from the game skin and
	 * sets the popup as its own listener; it does not centre or wrap the popup in iGroup.
	 */
	public PopUp(WidgetId widgetId) {
		super(widgetId);
		initializeDefaultLayout();
		setListener(this);
        this.eventPayloadOnShow = "shown";
        this.eventPayloadOnClose = "close";
    }

	/**
	 * Must run after setPosition because it reads the centred x and y. Example: a 400x300 popup at
	 * (200,90) puts iGroup at (400,240) and the popup at local (-200,-150). The popup stays in the
	 * same place on screen, but it now scales about its centre.
	 */
	private void initializeIGroup() {
		iGroup.addActor(this);

		iGroup.x = x + width / 2f;
		iGroup.y = y + height / 2f;
		x = -width / 2f;
		y= -height/2f;

		if (width > UiAsset.BACKGROUND_MEDIUM.getWidth() && width < Config.UI_VIEWPORT_WIDTH)
			playAnimation = true;
	}

	@Override
	public void setBackground(UiAsset backgroundAsset) {
		super.setBackground(backgroundAsset);
		setPosition();
		initializeIGroup();
	}

	protected void setBackground(int width, int height) {
		this.width = width;
		this.height = height;
		setPosition();
		initializeIGroup();
	}

	private void initializeDefaultLayout() {
		skin = KiwiGame.getSkin();
		titleLabelStyle = skin.getStyle(LabelStyleName.POPUP_TITLE.getName(), Label.LabelStyle.class);
		buttonStyle = skin.getStyle(Config.SKIN_POPUP_BUTTON, TextButton.TextButtonStyle.class);
		smallIntegerLabelStyle = skin.getStyle(Config.SKIN_SMALL_INTEGER_DESCRIPTION, Label.LabelStyle.class);
	}


	/**
	 * These short overloads supply the default title style, this popup as close listener, and the
	 * standard close-button assets, then forward to the fuller builders below.
	 */
	protected Cell<Container> initTitleAndCloseButton(String labelText, boolean translate) {
		return initTitleAndCloseButton(labelText, titleLabelStyle, this, UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_H,
				translate);
	}

	protected Cell<Container> initTitleAndCloseButton(String labelText, Label.LabelStyle labelStyle, boolean translate) {
		return initTitleAndCloseButton(labelText, labelStyle, this, UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_H,
				translate);
	}

	protected Cell<Container> initTitleAndCloseButton(String labelText, UiAsset closeButton, UiAsset closeButton_h,
			boolean translate) {
		return initTitleAndCloseButton(labelText, titleLabelStyle, this, closeButton, closeButton_h, translate);
	}

	protected Cell<Container> initTitleAndCloseButton(String labelText, Label.LabelStyle titleStyle,
			UiAsset closeButton, UiAsset closeButton_h, boolean translate) {
		return initTitleAndCloseButton(labelText, titleStyle, this, closeButton, closeButton_h, translate);
	}

	protected Cell<Container> initTitleAndCloseButton(String labelText, Label.LabelStyle titleStyle,
			UiAsset closeButton, UiAsset closeButton_h, int  labelPadTop, int labelPadLeft) {
		return initTitleAndCloseButton(labelText, titleStyle, this, closeButton, closeButton_h, labelPadTop, labelPadLeft);
	}

	protected Cell<Container> initTitleAndCloseButton(String labelText, Label.LabelStyle titleStyle,
			UiAsset closeButton, UiAsset closeButton_h, int labelPadTop) {
		return initTitleAndCloseButton(labelText, titleStyle, this, closeButton, closeButton_h, labelPadTop);
	}

	protected Cell<Container> initTitleAndCloseButton(String titleText, String popUpText, UiAsset closeButton,
			UiAsset closeButton_h) {
		return initTitleAndCloseButton(titleText, popUpText, this, closeButton, closeButton_h, false);
	}
	
	protected Cell<Container> initTitleAndCloseButton(String titleText, String popUpText, UiAsset closeButton,
			UiAsset closeButton_h, boolean translate) {
		return initTitleAndCloseButton(titleText, popUpText, this, closeButton, closeButton_h, translate);
	}

	/**
	 * Changes only the Label3D title. If the popup used the two-line builder, which sets
	 * titleLabel instead, or built no Label3D title, nothing changes.
	 */
	protected void setTitle(String title) {
		if (titleLabel3D != null) {
			titleLabel3D.setText(title);
		}
	}
	private Label titleLabel;
	private Label3D titleLabel3D;
    /**
     * Builds one row: the title expands over the free width, the image close button sits at its
     * right, and the row is added at the top of the popup, filling its width. The returned cell
     * lets callers adjust the row further.
     */
    protected Cell<Container> initTitleAndCloseButton(String labelText, Label.LabelStyle style,
			IClickListener closeListener, UiAsset closeButton, UiAsset closeButton_h, boolean translate) {
		Container titleAndCloseTable = new Container();
		titleAndCloseTable.setListener(closeListener);
		titleLabel3D = new Label3D(labelText, style, POPUP_TITLE, translate);
		// TTF-font locales push the title down by a scaled 15 so it lines up with the close
		// button.
		if(IntlFontGenerator.IntlLanguages.isTTFFont(IntlUtils.LOCALE)) {
			titleAndCloseTable.add(titleLabel3D).expand().padTop(Config.scale(15.0));
		} else {
			titleAndCloseTable.add(titleLabel3D).expand();
		}

		Cell<Button> closeButtonCell = titleAndCloseTable
				.addImageButton(closeButton, closeButton_h, WidgetId.CLOSE_BUTTON);

		closeButtonCell.right().padRight(Config.POPUP_CLOSE_BUTTON_RIGHT_PADDING)
				.padTop(Config.POPUP_CLOSE_BUTTON_TOP_PADDING);
		Cell<Container> title = add(titleAndCloseTable).expand().fillX().top();
		return title;
	}

	/**
	 * Same row as the translate variant, but the caller sets the title's top padding. There is no
	 * TTF adjustment, and the Label3D gets no translate flag.
	 */
	protected Cell<Container> initTitleAndCloseButton(String labelText, Label.LabelStyle style,
			IClickListener closeListener, UiAsset closeButton, UiAsset closeButton_h, int labelPadTop) {
		Container titleAndCloseTable = new Container();
		titleAndCloseTable.setListener(closeListener);
		titleLabel3D = new Label3D(labelText, style, POPUP_TITLE);
		titleAndCloseTable.add(titleLabel3D).padTop(labelPadTop).expand();
		Cell<Button> closeButtonCell = titleAndCloseTable
				.addImageButton(closeButton, closeButton_h, WidgetId.CLOSE_BUTTON);

		closeButtonCell.right().padRight(Config.POPUP_CLOSE_BUTTON_RIGHT_PADDING)
				.padTop(Config.POPUP_CLOSE_BUTTON_TOP_PADDING);
		Cell<Container> title = add(titleAndCloseTable).expand().fillX().top();
		return title;
	}

	/**
	 * Adds caller-given left padding as well as top padding to the title; otherwise the same as
	 * the variant above.
	 */
	protected Cell<Container> initTitleAndCloseButton(String labelText, Label.LabelStyle style,
			IClickListener closeListener, UiAsset closeButton, UiAsset closeButton_h, int  labelPadTop, int labelPadLefet) {
		Container titleAndCloseTable = new Container();
		titleAndCloseTable.setListener(closeListener);
		titleLabel3D = new Label3D(labelText, style, POPUP_TITLE);
		titleAndCloseTable.add(titleLabel3D).padTop(labelPadTop).padLeft(labelPadLefet).expand();
		Cell<Button> closeButtonCell = titleAndCloseTable
				.addImageButton(closeButton, closeButton_h, WidgetId.CLOSE_BUTTON);

		closeButtonCell.right().padRight(Config.POPUP_CLOSE_BUTTON_RIGHT_PADDING)
				.padTop(Config.POPUP_CLOSE_BUTTON_TOP_PADDING);
		Cell<Container> title = add(titleAndCloseTable).expand().fillX().top();
		return title;
	}
	
	/**
	 * Two-line title: the title line always uses the titleLabelStyle field, and the announcement
	 * uses the bold brown style. The translate flag reaches only the announcement. The close
	 * button gets the jam-popup right padding and no top padding.
	 */
	protected Cell<Container> initTitleAndCloseButton(String labelText, String popUpText,
			IClickListener closeListener, UiAsset closeButton, UiAsset closeButton_h, boolean translate) {
		Container titleAndCloseTable = new Container();
		titleAndCloseTable.setListener(closeListener);

		Table titleBox = new Container();
		titleLabel = new CustomLabel(labelText, titleLabelStyle);
		titleBox.add(titleLabel).expand();
		titleBox.row();

		Label announcement = new CustomLabel(popUpText, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_CUSTOM_BROWN.getName(), Label.LabelStyle.class), translate);
		titleBox.add(announcement).expand();

		titleAndCloseTable.add(titleBox).expand();

		Cell<Button> closeButtonCell = titleAndCloseTable
				.addImageButton(closeButton, closeButton_h, WidgetId.CLOSE_BUTTON);

		closeButtonCell.right().padRight(Config.PADDING_RIGHT_JAM_POPUP_CLOSE_BUTTON);
		Cell<Container> title = add(titleAndCloseTable).expand().fillX().top();
		return title;
	}

	/**
	 * Forwards with addCloseButton set to true.
	 */
	protected GameStack initTitleAndCloseButton(String titleText,
			int titleHeight, int stackWidth, UiAsset closeButton, UiAsset closeButton_h, LabelStyleName labelStyleName, boolean useOptimizedLabel, boolean... useEnglishFont) {
		return initTitleAndCloseButton(titleText, titleHeight, stackWidth, closeButton, closeButton_h, true, labelStyleName, useOptimizedLabel, useEnglishFont);

	}

	/**
	 * Places the title as a free actor at height titleHeight rather than as a table cell. The
	 * translate flag is the inverse of useEnglishFont, so English-font titles are not translated.
	 */
	protected GameStack initTitle(String titleText, int titleHeight, int stackWidth, LabelStyleName labelStyleName, boolean useEnglishFont) {
		GameStack titleStack = new GameStack(WidgetId.TITLE_STACK, stackWidth, 0);
		Label3D titleLabel = new Label3D(titleText, KiwiGame.getSkin().getStyle(labelStyleName, useEnglishFont), POPUP_TITLE, !useEnglishFont);
		titleLabel.setAlignment(4, 1);
		titleStack.addActor(titleLabel);
		titleStack.y = titleHeight;
		addActor(titleStack);
		return titleStack;
	}

	/**
	 * The varargs flag is optional: its first element is used if present, otherwise false.
	 */
	protected GameStack initTitle(String titleText, int titleHeight, int stackWidth, LabelStyleName labelStyleName, boolean useOptimizedLabel, boolean... useEnglishFont) {
		boolean englishFont = false;
		if (useEnglishFont.length != 0) {
			englishFont = useEnglishFont[0];
		}
		if(IntlFontGenerator.IntlLanguages.isTTFFont(IntlUtils.LOCALE)) {
			// TTF locales raise the stack by a scaled 15, matching the extra title padding in the
			// row builder.
			titleHeight += Config.scale(15.0);
		}
		GameStack titleStack;
		if (!useOptimizedLabel) {
			titleStack = initTitle(titleText, titleHeight, stackWidth, labelStyleName, englishFont);
		} else {
			titleStack = new GameStack(WidgetId.TITLE_STACK, stackWidth, 0);
			Label3D titleLabel;
			// The English locale keeps the named style. Other locales get a bold white style whose
			// size is chosen to fit the stack width minus 40 times the intl size factor. For
			// example, width 500 with factor 1 leaves 460 for the text.
			if (IntlUtils.LOCALE.equalsIgnoreCase(IntlFontGenerator.IntlLanguages.ENGLISH.getLocaleCode())) {
				titleLabel = new Label3D(titleText, KiwiGame.getSkin().getStyle(labelStyleName), POPUP_TITLE, true);
			} else {
				titleLabel = new Label3D(titleText, KiwiGame.getSkin().getLabelStyle(CustomSkin.getOptimizedLabelSize(null, titleText,
						KiwiSkin.FontSize.getSize(stackWidth), KiwiSkin.FontWeight.BOLD, KiwiSkin.FontColor.CUSTOMBROWN, 0, (int) (stackWidth - (Utility.getIntlLabelSizeFactor(stackWidth)*40))), KiwiSkin.FontWeight.BOLD, KiwiSkin.FontColor.WHITE), POPUP_TITLE, true);
			}
			titleLabel.setAlignment(4, 1);
			titleStack.addActor(titleLabel);
			titleStack.y = titleHeight;
			addActor(titleStack);
		}
		return titleStack;
	}

	/**
	 * Title and subtitle are stacked in a free-positioned table at the given height and passed a
	 * null name instead of POPUP_TITLE. The close button is a separate cell pushed to the top
	 * right.
	 */
	protected Table initTitleDescAndCloseButton(String title, String subTitle, LabelStyleName titleStyle, LabelStyleName subTitleStyle,
												  int height, int padSubtitleBelowTitle, int stackWidth, UiAsset closeButton, UiAsset closeButton_h, boolean translate) {
		Table titleTable = new Table();
		titleTable.width = stackWidth;
		titleTable.y = height;
		Label3D titleLabel = new Label3D(title, KiwiGame.getSkin().getStyle(titleStyle), null, translate);
		titleLabel.setAlignment(4, 1);
		titleTable.add(titleLabel).padBottom(Config.scale(5.0));
		titleTable.row();
		Label3D titleDesc = new Label3D(subTitle, KiwiGame.getSkin().getStyle(subTitleStyle), null, translate);
		titleDesc.setAlignment(4, 1);
		titleTable.add(titleDesc).padTop(padSubtitleBelowTitle);
		addActor(titleTable);
		addImageButton(closeButton, closeButton_h,
				WidgetId.CLOSE_BUTTON).top().right().expand().padRight(Config.scale(20.0)).padTop(Config.scale(10.0));
		return titleTable;
	}

	/**
	 * Adds the close button only when asked. Its right padding is a scaled 7, smaller than the
	 * scaled 20 used by initTitleDescAndCloseButton.
	 */
	protected GameStack initTitleAndCloseButton(String titleText,
			int titleHeight, int stackWidth, UiAsset closeButton, UiAsset closeButton_h, boolean addCloseButton, LabelStyleName labelStyleName, boolean useOptimizedLabel, boolean... useEnglishFont) {
		GameStack titleStack = initTitle(titleText, titleHeight, stackWidth, labelStyleName, useOptimizedLabel, useEnglishFont);
		if (addCloseButton) {
			addImageButton(closeButton, closeButton_h,
					WidgetId.CLOSE_BUTTON).top().right().expand().padRight(Config.scale(7.0)).padTop(Config.scale(10.0));
		}
		return titleStack;
	}

	/**
	 * Centres the popup on the UI viewport. For example, an 800x480 viewport and a 400x300 popup
	 * give x=200 and y=90.
	 */
	protected void setPosition() {
		x = (Config.UI_VIEWPORT_WIDTH - width) / 2.0f;
		y = (Config.UI_VIEWPORT_HEIGHT - height) / 2.0f;
	}

	@Override
	public void deactivate() {
		deactivate(false);
	}

	/**
	 * Runs the base deactivation, then removes the popup from PopupGroup with the kill flag, then
	 * notifies the stages. The game stage may be null and is checked; the UI stage is called
	 * unconditionally.
	 */
	public void deactivate(boolean kill) {
		super.deactivate();
		PopupGroup.getInstance().deactivatePopUp(this, kill);
		if(KiwiGame.gameStage != null)
			KiwiGame.gameStage.onPopupDeactivate(this);
		KiwiGame.uiStage.onPopupDeactivate(this);
	}

	@Override
	public boolean activate() {
		if (!PopupGroup.getInstance().checkAndActivatePopUp(this)) {
			return false;
		}
        if(KiwiGame.gameStage != null)
			KiwiGame.gameStage.onPopupActivate(this);
		KiwiGame.uiStage.onPopupActivate(this);
		firstAct = true;
		firstDraw = true;

		firstAct = true;
		firstDraw = true;
		activateTime = Utility.getCurrentEpochTimeMillis();
		boolean activated = super.activate();
        // The lower-cased widget name is matched by prefix against the configured sources. The
        // break means at most one shown event is logged per activation, even if several prefixes
        // match.
        String eventSource = Utility.toLowerCase(popupWidgetName());

        if(GameParameter.genericPopupActivatedEvents != null && GameParameter.genericPopupActivatedEvents.size() > 0) {
            for (String source : GameParameter.genericPopupActivatedEvents) {
                if (eventSource.startsWith(source)) {
                    EventManager.logGenericPopupEvent(Config.GENERIC_POPUP_SHOWN_EVENT,
                            User.getLevel(DbResource.Resource.XP), eventSource, this.getEventPayloadOnShow(), getExtraParams(false));
                    break;
                }
            }
        }

        return activated;
	}

	public void setFirstDraw(boolean firstDraw) {
		this.firstDraw = firstDraw;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (firstAct == true){
			PopupGroup.getInstance().activate();
			firstAct = false;
		}

        if(isMarkedToStash) {
            isMarkedToStash = false;
            stash();
        }
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (firstDraw==true && isDrawable()) {
			if (playAnimation) {
				showOpenAnimation();
			}
			if(Config.DEBUG) {
				if (PopupGroup.popupLoadtimeMap.get(widgetId.getName()) == null) {
					PopupGroup.PopupLoadtime loadTimeObj = new PopupGroup.PopupLoadtime(widgetId.getName());
					PopupGroup.popupLoadtimeMap.put(widgetId.getName(), loadTimeObj);
				}
				PopupGroup.popupLoadtimeMap.get(widgetId.getName()).onPopupOpen(Utility.getCurrentEpochTimeMillis() - activateTime);
				EventLogger.LOADING.debug(PopupGroup.popupLoadtimeMap.get(widgetId.getName()).toString());
			}
			if(KiwiGame.gameStage != null)
				KiwiGame.gameStage.onPopupDraw(this);
			KiwiGame.uiStage.onPopupDraw(this);
			SoundManager.play(this);
			firstDraw = false;
			PopupGroup.getInstance().onPopupFirstDraw(this);
		}
	}

	/**
	 * Runs on iGroup so it pivots at the centre: scale to 1.04 over 0.15s, then to 0.96 over
	 * 0.05s, then to 1 over 0.05s, 0.25s in all.
	 */
	private void showOpenAnimation() {
		iGroup.action(Sequence.$(ScaleTo.$(1.04f, 1.04f, 0.15f),
				ScaleTo.$(0.96f, 0.96f, 0.05f), ScaleTo.$(1f, 1f, 0.05f)));
	}

	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
		case CLOSE_BUTTON:
			stash(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void unfocus() {
	}

	@Override
	public void focus() {
	}

    public void markToStash() {
        isMarkedToStash = true;
    }

    /**
     * A return button wins over a close button. With neither present, the popup is stashed without
     * a close event. Because click here ignores RETURN_BUTTON, a return button has an effect only
     * if click is overridden.
     */
    public void onBackPressed() {
        Actor closeButton = KiwiGame.uiStage.getWidget(this, WidgetId.CLOSE_BUTTON);
        Actor backButton = KiwiGame.uiStage.getWidget(this, WidgetId.RETURN_BUTTON);
        // Return takes precedence over close
        if (backButton != null) {
            click(WidgetId.RETURN_BUTTON);
        } else if (closeButton != null) {
            click(WidgetId.CLOSE_BUTTON);
        } else {
            stash(false);
        }
    }

    public String popupWidgetName() {
        // Enum constant name of the widget id; activate and stash lower-case it to use as the
        // event source.
        return this.widgetId.name();
    }


	/**
	 * Always deactivates with kill first. A close event is logged only when closeAction is true
	 * and the lower-cased name starts with a configured source; the first match wins.
	 */
	public void stash(boolean closeAction) {
		deactivate(true);

        if(closeAction) {
            String eventSource = popupWidgetName();

            eventSource = Utility.toLowerCase(eventSource);

            if(GameParameter.genericPopupCloseEvents != null && GameParameter.genericPopupCloseEvents.size() > 0) {
                for (String source : GameParameter.genericPopupCloseEvents) {
                    if (eventSource.startsWith(source)) {
                        EventManager.logGenericPopupEvent(Config.GENERIC_POPUP_CLOSE_EVENT,
                                User.getLevel(DbResource.Resource.XP), eventSource, this.getEventPayloadOnClose(), getExtraParams(true));
                        break;
                    }
                }
            }
        }
	}

    // Override this in the derived popups to add extra params to the popup events
    protected Map<String, String> getExtraParams(boolean closePopup) {
        // Returns a new empty map on each call. Shown events pass false and close events pass
        // true.
        return new HashMap<String, String>();
    }

	/**
	 * Closes with kill and logs no close event.
	 */
	public void stash() {
		deactivate(true);
	}

	public int getPriority() {

		return PopUpMetaData.getPriority(widgetId);
	}

	public boolean canOverride() {
		return PopUpMetaData.getCanOverride(widgetId);
	}

	/**
	 * A connection-error popup may always replace this popup, whatever its metadata says.
	 */
	public boolean canBeOverWritten(WidgetId popUpToBeShown) {
		if(popUpToBeShown.equals(WidgetId.GAME_CONNECTION_ERROR_POPUP))
		{
			return true;
		}
		return PopUpMetaData.getCanBeOverWritten(widgetId);
	}

	public boolean isUnblocked(){
		// Returns true only when the popup's name equals one of the nine listed widget names;
		// every other popup gives false.
		if(!name.equals(WidgetId.JAM_POPUP.getName()) && !name.equals(WidgetId.GAME_EXIT_POPUP.getName()) &&
				!name.equals(WidgetId.SELL_ITEM_POPUP.getName()) && !name.equals(WidgetId.MOVE_ITEM_POPUP.getName()) &&
				!name.equals(WidgetId.SHOP_POPUP.getName()) && !name.equals(WidgetId.REFILL_POPUP.getName()) &&
				!name.equals(WidgetId.INVENTORY_BUY_POPUP.getName()) && !name.equals(WidgetId.MAX_LIMIT_POPUP.getName()) &&
				!name.equals(WidgetId.RESOURCE_UPSELL_POPUP.getName()))
			return false;
		return true;
	}

	public static void addRotatingImage(Container container, float scale, float x, float y){
		addRotatingImage(container,UiAsset.FLARE,scale,x,y);
	}
	/**
	 * The flare is offset by half its size so it spins about its own centre. The group is placed
	 * at x,y, scaled evenly, and rotated by -75 degrees each second, repeated a billion times. The
	 * asset is registered on the container as required.
	 */
	public static void addRotatingImage(Container container,UiAsset rotatingAsset, float scale, float x, float y){
		flareGroup = new Group();
		Image flare = new TextureAssetImage(rotatingAsset);
		flare.x = -rotatingAsset.getWidth()/2;
		flare.y = -rotatingAsset.getHeight()/2;
		flareGroup.addActor(flare);
		container.setRequiredAsset(rotatingAsset.getAsset());
		flareGroup.x=x;
		flareGroup.y=y;
		flareGroup.scaleY=flareGroup.scaleX=scale;
		container.addActor(flareGroup);
		flareGroup.action(Repeat.$(RotateBy.$(-75,1),1000000000));
	}

	public static Group getFlareGroup(){
		return flareGroup;
	}

	public static void setFlareGroup(Group group){
		flareGroup = group;	}

	public static void onPopupCreationFail()
	{
	}

	/**
	 * Always true here; subclasses can override it.
	 */
	protected boolean whetherDisplay() {
		return true;
	}

	/**
	 * Looks up the image under the announcers path and falls back to maid.png in the same folder.
	 */
	public GameAssetManager.TextureAsset getAnnouncer(String announcerImage) {
		String imagePath = Config.ANNOUNCERS_PATH+announcerImage;
		String defaultImagePath = Config.ANNOUNCERS_PATH+ "maid.png";
		return GameAssetManager.TextureAsset.get(imagePath,defaultImagePath,false);
	}

	public void onFloatingTextDiappear() {

	}

    public void checkAndToggleMainButton() {

    }

    public String getEventPayloadOnShow() {
        return eventPayloadOnShow;
    }

    public String getEventPayloadOnClose() {
        return eventPayloadOnClose;
    }

    public boolean isFullScreen(){
        // Counts as full screen only when the high-resolution fluid stage is off and the popup is
        // at least the default viewport size in both width and height.
        if(!Config.FLUIDSTAGE_HIGH_RESOLUTION && width >= Config.VIEWPORT_DEFAULT_WIDTH && height >= Config.VIEWPORT_DEFAULT_HEIGHT) {
            return true;
        }
        return false;
    }



}
