/*
 * Guides the player through a social action (visit, register or invite) by moving a pointer along
 * a chain of HUD and social-popup widgets, starting at the vertical toggle button. getNextWidgetId
 * picks the next target from the current widget and the task's action. When that target is not on
 * screen, nextWidgetNotVisible searches the same chain from its deepest step back for a visible
 * widget, then falls back to the HUD buttons. getPointerDirection and getPointerGroup tell the
 * base class which side the arrow sits on and which layer it is drawn in, and reset goes back to
 * the first widget.
 */
package com.draviria.animaltown.guidedtask;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.crittercism.app.Crittercism;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.RelativePosition;
import com.draviria.animaltown.db.quests.GuidedTask;
import com.draviria.animaltown.db.quests.SocialActivityTask;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.social.SocialRegisterPopup;
import com.draviria.animaltown.util.Utility;

/**
 * Both getNextWidgetId and nextWidgetNotVisible cast the guided task's action to SocialActivity,
 * so a task built with any other action type throws ClassCastException there.
 */
public class GuidedSocialActivityTask extends WidgetSequenceTask {

	public GuidedSocialActivityTask(GuidedTask guidedTask, int value) {
		super(guidedTask, value);
	}
	
	@Override
	protected WidgetId getNextWidgetId() {
		SocialActivityTask.SocialActivity activity  = (SocialActivityTask.SocialActivity)guidedTask.getAction();
		// With no current widget, a handled exception is reported to Crittercism and the base
		// class's choice is used.
		if (currentWidget == null)
		{
			Crittercism.logHandledException(new Exception("Current Widget Id Null"));
			return super.getNextWidgetId();
		}
		switch(currentWidgetId) {
		// Example chains: VISIT goes toggle → social button → friends → visit button; REGISTER
		// goes toggle → social button → invites → register → ID input → confirm → profile picture
		// confirm; INVITE goes invites → network tile → neighbour recommend → invite selected.
		case HUD_VERTICAL_TOGGLE_BUTTON:
			return WidgetId.HUD_SOCIAL_BUTTON;
		case HUD_SOCIAL_BUTTON:
			switch(activity) {
			case VISIT:
				return WidgetId.SOCIAL_FRIENDS;
			case REGISTER:
				return WidgetId.SOCIAL_INVITES;
			case INVITE:
				return WidgetId.SOCIAL_INVITES;
			}
			// An activity not listed here leaves the switch and gets the base class's result.
			break;
		case SOCIAL_FRIENDS:
			return WidgetId.SOCIAL_VISIT_BUTTON;
		case SOCIAL_VISIT_BUTTON:
			// The last widget of each chain returns itself, so the pointer stays on it.
			return WidgetId.SOCIAL_VISIT_BUTTON;
		case SOCIAL_INVITES:
			switch(activity) {
			case REGISTER:
				return WidgetId.SOCIAL_REGISTER_BUTTON;
			case INVITE:
				return WidgetId.SOCIAL_NETWORK_TILE;
			}
			// VISIT has no case under invites, so it falls through to the base class.
			break;
		case SOCIAL_REGISTER_BUTTON:
			return WidgetId.SOCIAL_KIWI_REGISTER_INPUT_BUTTON;
		case SOCIAL_KIWI_REGISTER_INPUT_BUTTON:
			// The pointer stays on the ID input until at least six characters are entered: "abcde"
			// (5) keeps it there, and "abcdef" (6) moves it to the confirm button.
			return (SocialRegisterPopup.enteredId.length() < 6)? WidgetId.SOCIAL_KIWI_REGISTER_INPUT_BUTTON : WidgetId.SOCIAL_REGISTER_CONFIRM_BUTTON;
		case SOCIAL_REGISTER_CONFIRM_BUTTON:
			return WidgetId.SOCIAL_PROFILE_PIC_CONFIRM_BUTTON;
		case SOCIAL_PROFILE_PIC_CONFIRM_BUTTON:
			return WidgetId.SOCIAL_PROFILE_PIC_CONFIRM_BUTTON;
		case SOCIAL_NETWORK_TILE:
			return WidgetId.SOCIAL_NEIGHBOR_RECOMMEND;
		case SOCIAL_NEIGHBOR_RECOMMEND:
			return WidgetId.SOCIAL_INVITE_SELECTED_BUTTON;
		case SOCIAL_INVITE_SELECTED_BUTTON:
			return WidgetId.SOCIAL_INVITE_SELECTED_BUTTON;			
		}
		return super.getNextWidgetId();
	}
	
	@Override
	protected void nextWidgetNotVisible() {
		SocialActivityTask.SocialActivity activity  = (SocialActivityTask.SocialActivity)guidedTask.getAction();
		// Each branch tests its chain from the last widget back to the first, so the pointer
		// resumes at the furthest step the player has already reached.
		switch (activity) {
		case VISIT:
			if (Utility.ActorUtils.isVisible(KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_VISIT_BUTTON)))
			{
				setCurrentWidget(WidgetId.SOCIAL_VISIT_BUTTON);
				return;
			}
			else if (Utility.ActorUtils.isVisible(KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_FRIENDS)))
			{
				setCurrentWidget(WidgetId.SOCIAL_FRIENDS);
				return;
			}
			break;
			
		case REGISTER:
			if (Utility.ActorUtils.isVisible(KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_PROFILE_PIC_CONFIRM_BUTTON)))
			{
				setCurrentWidget(WidgetId.SOCIAL_PROFILE_PIC_CONFIRM_BUTTON);
				return;
			}
			else if (Utility.ActorUtils.isVisible(KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_KIWI_REGISTER_INPUT_BUTTON)))
			{
				// This uses the same six-character threshold as getNextWidgetId, so recovery and
				// normal advancing agree on the step after the input.
				if (SocialRegisterPopup.enteredId.length() < 6) {
                    setCurrentWidget(WidgetId.SOCIAL_KIWI_REGISTER_INPUT_BUTTON);
			
                }	
				else {
					setCurrentWidget(WidgetId.SOCIAL_REGISTER_CONFIRM_BUTTON);
				}
				return;

			}
			else if (Utility.ActorUtils.isVisible(KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_REGISTER_CONFIRM_BUTTON)))
			{
				setCurrentWidget(WidgetId.SOCIAL_REGISTER_CONFIRM_BUTTON);
				return;
			}
			else if (Utility.ActorUtils.isVisible(KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_REGISTER_BUTTON)))
			{
				setCurrentWidget(WidgetId.SOCIAL_REGISTER_BUTTON);
				return;
			}
			else if (Utility.ActorUtils.isVisible(KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_INVITES)))
			{
				setCurrentWidget(WidgetId.SOCIAL_INVITES);
				return;
			}
			break;
			
		case INVITE:
			if (Utility.ActorUtils.isVisible(KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_INVITE_SELECTED_BUTTON)))
			{
				setCurrentWidget(WidgetId.SOCIAL_INVITE_SELECTED_BUTTON);
				return;
			}
			else if (Utility.ActorUtils.isVisible(KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_NETWORK_TILE)))
			{
				setCurrentWidget(WidgetId.SOCIAL_NETWORK_TILE);
				return;
			}
			else if (Utility.ActorUtils.isVisible(KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_INVITES)))
			{
				setCurrentWidget(WidgetId.SOCIAL_INVITES);
				return;
			}
			break;
		}
		// This is reached when no popup widget of the activity is visible. It points at the social
		// button if shown, otherwise at the toggle that reveals it, and leaves the current widget
		// unchanged if neither is visible.
		if (Utility.ActorUtils.isVisible(KiwiGame.uiStage.getWidget(WidgetId.HUD_SOCIAL_BUTTON)))
		{
			setCurrentWidget(WidgetId.HUD_SOCIAL_BUTTON);
		}
		else if(Utility.ActorUtils.isVisible(KiwiGame.uiStage.getWidget(WidgetId.HUD_VERTICAL_TOGGLE_BUTTON))) {
			setCurrentWidget(WidgetId.HUD_VERTICAL_TOGGLE_BUTTON);
		}
		return;
	}

	@Override
	protected WidgetId getFirstWidgetId() {
		return WidgetId.HUD_VERTICAL_TOGGLE_BUTTON;
	}

	/**
	 * Widgets without a case here, such as SOCIAL_VISIT_BUTTON and SOCIAL_INVITES, get the base
	 * class's direction.
	 */
	@Override
	protected RelativePosition getPointerDirection() {
		switch (currentWidgetId) {
		case HUD_VERTICAL_TOGGLE_BUTTON:
			return RelativePosition.TOPCENTER;
		case HUD_SOCIAL_BUTTON:
			return RelativePosition.LEFTCENTER;
		case SOCIAL_FRIENDS:
			return RelativePosition.RIGHTCENTER;
		case SOCIAL_FRIEND_CONTAINER:
			return RelativePosition.RIGHTCENTER;
		case SOCIAL_PROFILE_PIC_CONFIRM_BUTTON:
			return RelativePosition.TOPCENTER;
		case SOCIAL_KIWI_REGISTER_INPUT_BUTTON:
			return RelativePosition.RIGHTCENTER;
		case SOCIAL_REGISTER_CONFIRM_BUTTON:
			return RelativePosition.RIGHTCENTER;
		case SOCIAL_NEIGHBOR_RECOMMEND:
			return RelativePosition.TOPCENTER;
		case SOCIAL_INVITE_SELECTED_BUTTON:
			return RelativePosition.TOPCENTER;
		case EDIT_CANCEL_BUTTON:
			return RelativePosition.TOPCENTER;
		}
		return super.getPointerDirection();
	}
	
	@Override
	protected Group getPointerGroup() {
		// HUD buttons put the arrow in the HUD layer and popup widgets put it in the popup layer,
		// so it is drawn alongside the widget it points at.
		switch (currentWidgetId)	{
		case HUD_VERTICAL_TOGGLE_BUTTON:		
		case HUD_SOCIAL_BUTTON:
			return GuidedTaskGroup.hudGroup;
		case SOCIAL_INVITES:
		case SOCIAL_FRIENDS:
		case SOCIAL_VISIT_BUTTON:
		case SOCIAL_REGISTER_BUTTON:
		case SOCIAL_KIWI_REGISTER_INPUT_BUTTON:
		case SOCIAL_REGISTER_CONFIRM_BUTTON:
		case SOCIAL_PROFILE_PIC_CONFIRM_BUTTON:
		case SOCIAL_NETWORK_TILE:
		case SOCIAL_NEIGHBOR_RECOMMEND:
		case SOCIAL_INVITE_SELECTED_BUTTON:
		case SOCIAL_FRIEND_CONTAINER:
			return GuidedTaskGroup.popupGroup;
		}
		return super.getPointerGroup();
	}
	
	@Override
	protected void reset() {
		// Restarting from the first widget makes the chain begin again at the vertical toggle
		// button.
		setCurrentWidget(getFirstWidgetId());
	}
}
