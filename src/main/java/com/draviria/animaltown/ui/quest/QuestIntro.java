/*
 * Shows a quest's intro or outro as a series of speech bubbles, each spoken by an announcer image
 * that slides in from the left or right edge. The constructor pairs each split description segment
 * with a split announcer entry to build a QuestDialog list, builds the bubble container and starts
 * the first entry animation. Progress runs as a state machine: every animation reports to
 * completed, which reads animationType to pick the next step (show the bubble, enable input,
 * remove an announcer, or bring in the next one). The Next button steps through the list via
 * currentDialogIndex. Once the list runs out, the announcers leave and the task or completion
 * popup follows.
 */
package com.draviria.animaltown.ui.quest;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.quests.QuestDialog;
import com.draviria.animaltown.ui.CustomSkin;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.OverlayContainer;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.intl.KiwiSkin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Popup that plays a quest's intro or outro dialog with animated announcers.
 */
public class QuestIntro extends PopUp implements IClickListener, OnActionCompleted {

    /**
     * Base duration in seconds that all animations scale: announcer moves last 0.25 * 1.75 =
     * 0.4375 s and bubble fades 0.2 * 1.75 = 0.35 s.
     */
    float time = 1.75f;
    private OverlayContainer mainContainer;
    private TextButton nextButton;
    private CustomLabel descLabel;
    Cell<Button> nextButtonCell;
    Cell<Label> descLabelCell;
    Cell<Label> titleLabelCell;
    /**
     * Index of the next dialog to hand out; after a fetch it already points past the fetched
     * dialog, so it equals the number of dialogs handed out so far.
     */
    private int currentDialogIndex = 0;
    private Container dialogueContainer;
    Group dialogGroup;
    TextureAssetImage questDialogAsset;
    /**
     * Side ("left" or "right") whose announcer is being pushed out by a forcedPushOut dialog; the
     * final branch of completed reads it to clear that side, then resets it to null.
     */
    private String inbetweenExitAnimation = null;
    /**
     * Announcer currently standing on the left, or null; together with lastRightQuestDialog it
     * decides whether the next speaker replaces an image in place, waits for an old announcer to
     * slide out, or simply enters.
     */
    private QuestDialog lastLeftQuestDialog;
    private QuestDialog lastRightQuestDialog;

    /**
     * Stages of the dialog animation; completed dispatches on the current value because every
     * action shares this class as its completion listener.
     */
    private enum AnimationType {
        ANIMATOR_ENTERING, EXIT_ANIMATION, DIALOG_APPEARING, DIALOG_DISAPPEARING, NO_ACTION,
    }

    private AnimationType animationType;
    private boolean isIntro;
    private QuestDialog questDialog;
    private List<QuestDialog> dialogList = new ArrayList<QuestDialog>();
    /**
     * Cleared by the first performEntryAnimation; until then alignTextAfterFlip leaves the cell
     * paddings untouched.
     */
    private boolean isFirstEntryAnimation = true;
    private boolean isFirstExitAnimation = true;
    /**
     * Tracks whether questDialogAsset is currently mirrored, so flip is called only when the side
     * really changes; flipping twice would restore the original orientation.
     */
    private boolean dialogImageFlipped = false;
    private Quest quest;
    private CustomSkin skin;
    /**
     * These layout values are scaled once at construction and truncated to int. At RES_SCALE 1,
     * dialogCenterX - dialogWidth / 2 = 330 - 266 = 64.
     */
    int dialogCenterX = (int) (330 * Config.RES_SCALE);
    int dialogCenterY = (int) (215 * Config.RES_SCALE);
    int dialogWidth = (int) (532 * Config.RES_SCALE);
    int dialogHeight = (int) (372 * Config.RES_SCALE);

    /**
     * Instantiates a new quest intro popup.
     *
     */
    public QuestIntro(Quest quest, boolean isIntro, CustomSkin _skin) {
        super(Config.UI_VIEWPORT_WIDTH - 1, Config.UI_VIEWPORT_HEIGHT, WidgetId.QUEST_INTRO_POPUP.setSuffix(quest.id));
        this.quest = quest;
        skin = _skin;
        this.isIntro = isIntro;
        List<String> description = new ArrayList<String>();
        List<String> announcerDirection;
        // Intros use description and questDialogAnnouncer, outros use finishedDescription and
        // questDialogOutroAnnouncer; both texts are translated and then split by
        // QUEST_DESCRIPTION_SPLITTER.
        if (isIntro) {
            description = Arrays.asList(IntlTranslation.getTranslation(this.quest.description).split(Config.QUEST_DESCRIPTION_SPLITTER));
            announcerDirection = Arrays.asList(IntlTranslation.getTranslation(this.quest.questDialogAnnouncer).split(Config.QUEST_DESCRIPTION_SPLITTER));
        } else {
            description = Arrays.asList(IntlTranslation.getTranslation(this.quest.finishedDescription).split(Config.QUEST_DESCRIPTION_SPLITTER));
            announcerDirection = Arrays.asList(IntlTranslation.getTranslation(this.quest.questDialogOutroAnnouncer).split(Config.QUEST_DESCRIPTION_SPLITTER));
        }

        // The i-th announcer entry is paired with the i-th description segment. The description
        // must therefore split into at least as many segments as the announcer text, and every
        // announcer entry must contain ANNOUNCER_SPLITTER, or get or the index 1 access throws.
        // For example, two segments and two entries give two dialogs.
        int i = 0;
        for (String announcerDescrption : announcerDirection) {
            // All whitespace is stripped before splitting, so spaces around the separator or the
            // entry never reach the two parts.
            announcerDescrption = announcerDescrption.replaceAll("\\s+", "");
            String[] nextAnnouncer = announcerDescrption.split(Config.ANNOUNCER_SPLITTER);
            dialogList.add(new QuestDialog(description.get(i), nextAnnouncer[0], nextAnnouncer[1]));
            i++;
        }
        // Takes the first dialog and moves the index to 1; initializeDialogueBox reads its
        // announcerName, so at least one announcer entry is required.
        questDialog = getNextDialog();
        // Order matters: the main container must exist before the dialog box is added to it, and
        // dialogGroup must exist before initializeAnnouncer, whose entry animation inserts the
        // announcer before dialogGroup.
        initializeMainContainer();
        initializeDialogueBox();
        if (dialogList == null) {
            showNextPopup();
        } else {
            initializePopup();
            initializeAnnouncer();
        }

    }

    private void initializeMainContainer() {
        mainContainer = new OverlayContainer();
        mainContainer.size(Config.UI_VIEWPORT_WIDTH, Config.UI_VIEWPORT_HEIGHT);
        add(mainContainer).expand().bottom().left();
    }

    /**
     * Sets the first announcer to 0.83 scale, places it off the side it enters from and starts its
     * entry; performEntryAnimation then resets its position to the start point of the slide.
     */
    private void initializeAnnouncer() {
        TextureAssetImage announcerImage = questDialog.announcerImage;
        questDialog.announcerImage.scaleY = 0.83f;
        questDialog.announcerImage.scaleX = 0.83f;
        if (questDialog.currentAnimationDirection.equals("left")) {
            questDialog.announcerImage.x = Config.scale(-350.0);
            questDialog.announcerImage.y = Config.scale(-29.0);
        } else {
            questDialog.announcerImage.x = Config.scale(800.0);
            questDialog.announcerImage.y = Config.scale(-29.0);
        }
        addActor(questDialog.announcerImage);
        if (isFirstEntryAnimation) {
            performEntryAnimation(questDialog);
        }
    }

    /**
     * Returns the announcer currently on the given side, or null for any side other than "left" or
     * "right".
     */
    private QuestDialog getLastDialog(String aType) {
        if (aType.equals("left")) {
            return lastLeftQuestDialog;
        } else if (aType.equals("right")) {
            return lastRightQuestDialog;
        }
        return null;
    }

    /**
     * Maps a side to the other one; used to find the announcer that a forcedPushOut dialog pushes
     * away.
     */
    private String getOppositeAlignment(String aType) {
        if (aType.equals("left")) {
            return "right";
        } else if (aType.equals("right")) {
            return "left";
        }
        return null;
    }

    /**
     * Decides how the current dialog enters. If its side is empty, the new announcer slides in. If
     * that side holds an announcer whose name matches up to the first underscore (ignoring case),
     * the image is swapped in place with no exit or entry animation. Otherwise the old announcer
     * leaves first, and the EXIT_ANIMATION stage of completed brings in the new one.
     */
    private void updateAnnouncer() {
        if (questDialog != null) {
            QuestDialog lastQuestDialog = getLastDialog(questDialog.currentAnimationDirection);
            if (lastQuestDialog != null) {

                if (lastQuestDialog.announcerName.split("_")[0].equalsIgnoreCase(questDialog.announcerName.split("_")[0])) {
                    if (questDialog.currentAnimationDirection.equals("right")) {
                        // The replacement image skips performEntryAnimation, which mirrors
                        // right-side images, so it is mirrored here to face the same way.
                        questDialog.announcerImage.flip();
                    }

                    if (questDialog.currentAnimationDirection.equals("right")) {
                        // The bubble is moved and mirrored only when it was facing the other side;
                        // the offsets match those that completed uses for the same side.
                        if (!dialogImageFlipped) {
                            dialogGroup.y = dialogCenterY - dialogHeight / 2 - (Config.UI_VIEWPORT_HEIGHT - Config.RES_SCALE * Config.VIEWPORT_DEFAULT_HEIGHT) / 2 + Config.scale(questDialog.announcerHeight / 2 - 247);
                            dialogGroup.x = (dialogCenterX - dialogWidth / 2) + Config.scale(97 - questDialog.announcerWidth / 2);
                            questDialogAsset.flip();
                            dialogImageFlipped = true;
                        }
                        alignTextAfterFlip(true);
                    } else {
                        if (dialogImageFlipped) {
                            dialogGroup.y = dialogCenterY - dialogHeight / 2 - (Config.UI_VIEWPORT_HEIGHT - Config.RES_SCALE * Config.VIEWPORT_DEFAULT_HEIGHT) / 2 + Config.scale(questDialog.announcerHeight / 2 - 247);
                            dialogGroup.x = (dialogCenterX - dialogWidth / 2) + Config.scale(questDialog.announcerWidth / 2 - 107);
                            questDialogAsset.flip();
                            dialogImageFlipped = false;
                        }
                        alignTextAfterFlip(false);
                    }
                    // Announcers listed in THOUGHT_BUBBLE_ANNOUNCERS get the thought-bubble
                    // graphic and all others the speech bubble; the check uses the lowercased name
                    // up to the first underscore.
                    if (Config.THOUGHT_BUBBLE_ANNOUNCERS.contains(questDialog.announcerName.split("_")[0].toLowerCase())) {
                        questDialogAsset.setAsset(UiAsset.QUEST_INTRO_DIALOQUE_THOUGHT.getAsset());
                    } else {
                        questDialogAsset.setAsset(UiAsset.QUEST_INTRO_DIALOQUE.getAsset());
                    }
                    TextureAssetImage announcerImage = questDialog.announcerImage;
                    questDialog.announcerImage.scaleY = 0.83f;
                    questDialog.announcerImage.scaleX = 0.83f;
                    // The new image takes over the old image's spot, and addActorBefore puts it
                    // ahead of dialogGroup among the children so the bubble is drawn over it.
                    questDialog.announcerImage.x = lastQuestDialog.announcerImage.x;
                    questDialog.announcerImage.y = lastQuestDialog.announcerImage.y;
                    removeActor(lastQuestDialog.announcerImage);
                    addActorBefore(dialogGroup, questDialog.announcerImage);
                    setDescription(questDialog.dialogDescription);
                    // The speaker is recorded here directly because no DIALOG_APPEARING stage
                    // follows an in-place swap.
                    setLastQuestDialog(questDialog);
                } else {
                    performExitAnimation(lastQuestDialog);
                }
            } else {
                performEntryAnimation(questDialog);
            }

        }
    }

    private void updateAnimationDirection() {
    }

    private void initializePopup() {
        dialogGroup = new Group();
        dialogGroup.visible = false;
        addActor(dialogGroup);
    }

    /**
     * Builds the bubble as a vertical container that holds the bubble image, title, optional
     * subtitle, description and Next button. Quests whose id contains FUE_QUEST_PREFIX get an
     * empty title and no subtitle. Their description top pad is -40 instead of -10 and their
     * button bottom pad is 52 instead of 32. The container stays hidden until the first entry
     * animation completes.
     */
    private void initializeDialogueBox() {
        dialogueContainer = new VerticalContainer(Config.scale(409D), Config.scale(279D));
        if (!Config.THOUGHT_BUBBLE_ANNOUNCERS.contains(questDialog.announcerName.split("_")[0].toLowerCase())) {
            questDialogAsset = new TextureAssetImage(UiAsset.QUEST_INTRO_DIALOQUE.getAsset());
        } else {
            questDialogAsset = new TextureAssetImage(UiAsset.QUEST_INTRO_DIALOQUE_THOUGHT.getAsset());
        }
        questDialogAsset.scaleX = 0.95f;
        questDialogAsset.scaleY = 0.95f;
        dialogueContainer.addActor(questDialogAsset);
        dialogueContainer.visible = false;
        Label titleLabel;

        if (!quest.id.contains(Config.FUE_QUEST_PREFIX)) {
            titleLabel = CustomSkin.getOptimizedLabel(null, quest.name, KiwiSkin.FontSize.THIRTY_TWO.getSize(), KiwiSkin.FontWeight.BOLD, KiwiSkin.FontColor.DARKBROWN, 0, Config.scale(327.0));
            titleLabelCell = dialogueContainer.add(titleLabel).top().padTop(Config.scale(5.0)).center().expand().padLeft(Config.scale(30.0)).padRight(Config.scale(15.0)).padTop(Config.scale(-50.0));
        } else {
            titleLabel = CustomSkin.getOptimizedLabel(null, "", KiwiSkin.FontSize.THIRTY_TWO.getSize(), KiwiSkin.FontWeight.BOLD, KiwiSkin.FontColor.DARKBROWN, 0, Config.scale(327.0));
            titleLabelCell = dialogueContainer.add(titleLabel).top().padTop(Config.scale(5.0)).center().expand().padLeft(Config.scale(30.0)).padRight(Config.scale(15.0)).padTop(Config.scale(-50.0));
        }


        if (quest.subtitle != null && !quest.id.contains(Config.FUE_QUEST_PREFIX)) {
            Label subTitle = new Label(quest.subtitle, skin.getStyle(LabelStyleName.BOLD_24_DARK_BROWN));
            subTitle.setWrap(true);
            subTitle.setAlignment(1, 1);
            dialogueContainer.add(subTitle).top().padTop(Config.scale(-20.0)).width(Config.scale(410D)).center().expand().padLeft(Config.scale(10.0));
        }


        // The constructor already moved the index to 1; resetting it to 0 makes the next
        // getNextDialog return the first dialog again for the initial text, which leaves the index
        // at 1 once more.
        currentDialogIndex = 0;
        Label.LabelStyle descStyle = skin.getStyle(LabelStyleName.QUEST_INTRO_DESC);
        descLabel = new CustomLabel("", descStyle, true);
        descLabel.setWrap(true);
        descLabel.setAlignment(4, 2);
        setDescription((getNextDialog()).dialogDescription);
        if(!quest.id.contains(Config.FUE_QUEST_PREFIX)){
            descLabelCell = dialogueContainer.add(descLabel).expand().top().center().padLeft(Config.scale(20.0)).padTop(Config.scale(-10.0));
        }else{
            descLabelCell = dialogueContainer.add(descLabel).expand().top().center().padLeft(Config.scale(20.0)).padTop(Config.scale(-40.0));
        }
        
        // The description cell is 20 scaled units narrower than the container so the wrapped text
        // stays inside the bubble.
        descLabelCell.width((int) dialogueContainer.width - Config.scale(20.0));

        TextButton.TextButtonStyle nextButtonStyle = skin.getStyle(Config.SKIN_POPUP_SELL_BUTTON, TextButton.TextButtonStyle.class);
        if(!quest.id.contains(Config.FUE_QUEST_PREFIX)){
            nextButtonCell = dialogueContainer.addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.QUEST_INTRO_NEXT_BUTTON, UiText.NEXT.getText(), nextButtonStyle, true).expand().bottom().padBottom(Config.scale(32.0)).padLeft(Config.scale(30.0));
        }else{
            nextButtonCell = dialogueContainer.addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.QUEST_INTRO_NEXT_BUTTON, UiText.NEXT.getText(), nextButtonStyle, true).expand().bottom().padBottom(Config.scale(52.0)).padLeft(Config.scale(30.0));
        }
       

        nextButton = (TextButton) nextButtonCell.getWidget();
        // Called with the index at 1, so a quest with a single dialog shows OK from the start.
        setNextButtonText();
        // Next button clicks reach click through this listener.
        dialogueContainer.setListener(this);
        dialogueContainer.padLeft(Config.scale(75.0));
        mainContainer.add(dialogueContainer, Config.scale(91D), Config.scale(92D));
    }

    private void setDescription(String description) {
        descLabel.setText(description, true, false, false);
    }

    /**
     * With three dialogs, showing the third leaves the index at 3, which equals the size, so the
     * button reads OK; the next press then runs out the list.
     */
    private void setNextButtonText() {
        String buttonText = hasNextDialog() ? UiText.NEXT.getText() : UiText.OK.getText();
        nextButton.setText(buttonText);
    }

    private boolean hasNextDialog() {
        if (currentDialogIndex < dialogList.size()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the dialog at currentDialogIndex and advances the index, or returns null without
     * advancing once every dialog has been handed out.
     */
    private QuestDialog getNextDialog() {
        QuestDialog nextDialog = null;
        if (hasNextDialog()) {
            nextDialog = dialogList.get(currentDialogIndex);
            currentDialogIndex++;
        }
        return nextDialog;
    }

    /**
     * Back skips the rest: the current bubble and announcer start leaving, while the follow-up
     * popup opens and this popup is stashed at once, without waiting for the animation.
     */
    @Override
    public void onBackPressed() {
        if (questDialog != null) {
            performExitAnimation(questDialog);
        }
        showNextPopup();
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
        case QUEST_INTRO_NEXT_BUTTON:
            showNextDialog();
            break;
        default:
            break;
        }
    }

    /**
     * Advances one dialog. A forcedPushOut dialog also slides out any announcer standing on the
     * opposite side. When the list runs out, each remaining announcer leaves, and the
     * EXIT_ANIMATION stage then finds questDialog null and opens the follow-up popup.
     */
    private void showNextDialog() {
        questDialog = getNextDialog();
        if (questDialog != null) {
            updateAnnouncer();
            setNextButtonText();
            if (questDialog.forcedPushOut) {
                inbetweenExitAnimation = getOppositeAlignment(questDialog.currentAnimationDirection);
                QuestDialog lastDialog = getLastDialog(inbetweenExitAnimation);
                if (lastDialog != null) {
                    performExitAnnouncerAnimation(lastDialog);
                }
            }
        } else {
            if (lastLeftQuestDialog != null) {
                performExitAnimation(lastLeftQuestDialog);
            }
            if (lastRightQuestDialog != null) {
                performExitAnimation(lastRightQuestDialog);
            }
        }
    }

    /**
     * Any side other than "left" is stored as right.
     */
    private void setLastQuestDialog(QuestDialog questDialog) {
        if (questDialog.currentAnimationDirection.equals("left")) {
            lastLeftQuestDialog = questDialog;
        } else {
            lastRightQuestDialog = questDialog;
        }
    }

    /**
     * Single completion handler for all actions. ANIMATOR_ENTERING means the announcer has
     * arrived: the bubble is placed beside it, given its text and graphic, mirrored for the right
     * side and faded in. DIALOG_APPEARING means the fade ended, so the speaker is recorded and
     * Next accepts input. DIALOG_DISAPPEARING removes the leaving announcer, and a brief no-op
     * move then leads to EXIT_ANIMATION, which brings in the next announcer or opens the follow-up
     * popup when none is left.
     */
    @Override
    public void completed(Action action) {
        if (animationType == AnimationType.ANIMATOR_ENTERING) {
            // The near-instant fade out drops alpha to zero so the 0.35 s fade in always starts
            // from transparent.
            Action scaleAction = Sequence.$(FadeOut.$(0.001F), FadeIn.$(0.2F * time));
            dialogGroup.scaleY = dialogGroup.scaleX = 1f;
            // With RES_SCALE 1, dialogCenterY - dialogHeight / 2 = 215 - 186 = 29. From that, half of the
            // viewport height beyond the scaled default is subtracted, and an offset from the
            // announcer's height is added.
            dialogGroup.y = dialogCenterY - dialogHeight / 2 - (Config.UI_VIEWPORT_HEIGHT - Config.RES_SCALE * Config.VIEWPORT_DEFAULT_HEIGHT) / 2 + Config.scale(questDialog.announcerHeight / 2 - 247);
            setDescription(questDialog.dialogDescription);
            if (Config.THOUGHT_BUBBLE_ANNOUNCERS.contains(questDialog.announcerName.split("_")[0].toLowerCase())) {
                questDialogAsset.setAsset(UiAsset.QUEST_INTRO_DIALOQUE_THOUGHT.getAsset());
            } else {
                questDialogAsset.setAsset(UiAsset.QUEST_INTRO_DIALOQUE.getAsset());
            }
            // On the right side, x is the bubble base of 64 at RES_SCALE 1 plus Config.scale(97 -
            // announcerWidth / 2), an offset of Config.scale(-3) for announcerWidth 200. On the
            // left the offset is Config.scale(announcerWidth / 2 - 107), which is Config.scale(-7)
            // for the same width.
            if (questDialog.currentAnimationDirection.equals("right")) {
                dialogGroup.x = (dialogCenterX - dialogWidth / 2) + Config.scale(97 - questDialog.announcerWidth / 2);
                if (!dialogImageFlipped) {
                    questDialogAsset.flip();
                    dialogImageFlipped = true;
                }
                alignTextAfterFlip(true);
            } else {
                dialogGroup.x = (dialogCenterX - dialogWidth / 2) + Config.scale(questDialog.announcerWidth / 2 - 107);
                if (dialogImageFlipped) {
                    questDialogAsset.flip();
                    dialogImageFlipped = false;
                }
                alignTextAfterFlip(false);
            }
            dialogGroup.visible = true;
            scaleAction.setCompletionListener(this);
            animationType = AnimationType.DIALOG_APPEARING;
            dialogGroup.action(scaleAction);
            dialogueContainer.visible = true;
            // Input stays off until the fade-in completes, so Next cannot be pressed while the
            // bubble is appearing.
            dialogueContainer.touchable = false;
            dialogGroup.addActor(dialogueContainer);
        } else if (animationType == AnimationType.DIALOG_APPEARING) {
            setLastQuestDialog(questDialog);
            dialogueContainer.touchable = true;
            animationType = AnimationType.NO_ACTION;
        } else if (animationType == AnimationType.DIALOG_DISAPPEARING) {
            // Removes the leaving announcer and hides the bubble; getLastExitDialog decides which
            // announcer is leaving.
            QuestDialog lastQuestDialog = getLastExitDialog();
            if (lastQuestDialog != null) {
                removeActor(lastQuestDialog.announcerImage);
                dialogueContainer.visible = false;
                dialogGroup.removeActor(dialogueContainer);
            }
            animationType = AnimationType.EXIT_ANIMATION;
            // A zero-distance move of 0.01 s only serves to trigger completed again in the
            // EXIT_ANIMATION stage.
            Action scaleAction = MoveBy.$(0f, 0F, 0.01f);
            scaleAction.setCompletionListener(this);
            dialogGroup.action(scaleAction);
        } else if (animationType == AnimationType.EXIT_ANIMATION) {
            if (questDialog != null) {
                performEntryAnimation(questDialog);
                if (isFirstExitAnimation) {
                    isFirstExitAnimation = false;
                }
            } else if (questDialog == null) {
                showNextPopup();
            }
        } else {
            // Reached in any other stage, such as NO_ACTION, when a push-out slide ends; the
            // pushed side is cleared so the next dialog on that side enters fresh.
            if (inbetweenExitAnimation != null) {
                QuestDialog lastDialog = null;
                if (inbetweenExitAnimation.equals("left")) {
                    lastDialog = lastLeftQuestDialog;
                    lastLeftQuestDialog = null;
                } else if (inbetweenExitAnimation.equals("right")) {
                    lastDialog = lastRightQuestDialog;
                    lastRightQuestDialog = null;
                }
                if (lastDialog != null) {
                    removeActor(lastDialog.announcerImage);
                }
                inbetweenExitAnimation = null;
            }
        }
    }

    /**
     * While dialogs remain, the leaving announcer is the one on the current dialog's side. At the
     * end of the list it takes the left announcer before the right and clears that field, so a
     * second call returns the other side.
     */
    private QuestDialog getLastExitDialog() {
        QuestDialog lastDialog;
        if (questDialog == null) {
            if (lastLeftQuestDialog != null) {
                lastDialog = lastLeftQuestDialog;
                lastLeftQuestDialog = null;
            } else {
                lastDialog = lastRightQuestDialog;
                lastRightQuestDialog = null;
            }
        } else {
            lastDialog = getLastDialog(questDialog.currentAnimationDirection);
        }
        return lastDialog;
    }

    /**
     * Swaps the left and right paddings of the title, description and button so the contents sit
     * inside the mirrored bubble; for example, the title goes from 30 left and 15 right to 15 left
     * and 30 right.
     */
    private void alignTextAfterFlip(boolean flipped) {
        if (!isFirstEntryAnimation) {
            if (flipped) {
                titleLabelCell.padLeft(Config.scale(15.0)).padRight(Config.scale(30.0)); 
                descLabelCell.padLeft(Config.scale(0.0)).padRight(Config.scale(20.0));
                nextButtonCell.padLeft(Config.scale(0.0)).padRight(Config.scale(20.0));
            } else {
                titleLabelCell.padLeft(Config.scale(30.0)).padRight(Config.scale(15.0));
                descLabelCell.padLeft(Config.scale(20.0)).padRight(Config.scale(0.0));
                nextButtonCell.padLeft(Config.scale(20.0)).padRight(Config.scale(0.0));
            }
        }
    }

    /**
     * Opens the quest task popup after an intro or the completion popup after an outro, then
     * stashes this popup.
     */
    private void showNextPopup() {
        if (isIntro) {
            quest.getQuestUI().showQuestTaskPopup();
        } else {
            quest.getQuestUI().showQuestCompletePopup();
        }
        stash();
    }

    /**
     * Fades the bubble to transparent over 0.35 s while the announcer slides off; both actions
     * report to completed in the DIALOG_DISAPPEARING stage.
     */
    private void performExitAnimation(QuestDialog lasQuestDialog) {
        animationType = AnimationType.DIALOG_DISAPPEARING;
        Action scaleAction = FadeTo.$(0F, 0.2f * time);
        scaleAction.setCompletionListener(this);
        dialogGroup.action(scaleAction);
        performExitAnnouncerAnimation(lasQuestDialog);
    }

    /**
     * Slides the announcer to x -350 or 800 (scaled), the same off-screen points that entries
     * start from, over 0.4375 s.
     */
    private void performExitAnnouncerAnimation(QuestDialog lastQuestDialog) {
        if (lastQuestDialog.currentAnimationDirection.equals("left")) {
            Action leftExitAnimation = MoveTo.$(Config.scale(-350.0), Config.scale(22.0), time * 0.25f);
            leftExitAnimation.setCompletionListener(this);
            lastQuestDialog.announcerImage.action(leftExitAnimation);
        } else {
            Action rightExitAnimation = MoveTo.$(Config.scale(800.0), Config.scale(22.0), time * 0.25f);
            rightExitAnimation.setCompletionListener(this);
            lastQuestDialog.announcerImage.action(rightExitAnimation);
        }
    }

    /**
     * Perform entry animation.
     *
     * @param questDialog
     *            the quest dialog
     */
    public void performEntryAnimation(QuestDialog questDialog) {
        TextureAssetImage announcerImage = questDialog.announcerImage;
        questDialog.announcerImage.scaleY = 0.83f;
        questDialog.announcerImage.scaleX = 0.83f;
        // Inserting the announcer before dialogGroup keeps the bubble drawn over it.
        addActorBefore(dialogGroup, questDialog.announcerImage);
        if (isFirstEntryAnimation) {
            isFirstEntryAnimation = false;
        }
        animationType = AnimationType.ANIMATOR_ENTERING;
        // Left entrants slide from x -350 to 6. Right entrants are mirrored and slide from 800 to
        // 725 - announcerWidth / 2, which is 625 for width 200. All values are scaled, y is 22,
        // and the slide lasts 0.4375 s; its completion starts the ANIMATOR_ENTERING stage.
        if (questDialog.currentAnimationDirection.equals("left")) {
            Action leftEntryAnimation = MoveTo.$(Config.scale(6.0), Config.scale(22.0), time * 0.25f);
            leftEntryAnimation.setCompletionListener(this);
            questDialog.announcerImage.x = Config.scale(-350.0);
            questDialog.announcerImage.y = Config.scale(22.0);
            questDialog.announcerImage.action(leftEntryAnimation);
        } else {
            Action rightEntryAnimation = MoveTo.$(Config.scale(725 - questDialog.announcerWidth / 2), Config.scale(22.0), time * 0.25f);
            rightEntryAnimation.setCompletionListener(this);
            questDialog.announcerImage.flip();
            questDialog.announcerImage.x = Config.scale(800.0);
            questDialog.announcerImage.y = Config.scale(22.0);
            questDialog.announcerImage.action(rightEntryAnimation);
        }
    }

    @Override
    protected void pushRequiredTextureAssets() {
    }

}
