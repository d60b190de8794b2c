/*
 * A label that floats upward, fades out and then removes itself. The constructors build the label
 * from a skin style chosen by labelName. startAnimation first pulls the text back inside the
 * viewport. After startDelay it moves up and fades in parallel. When that finishes, it detaches
 * and notifies its parent container if that parent is a PopUp. A click removes it at once.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.draviria.animaltown.Config;

public class FloatingText extends Container implements IClickListener, OnActionCompleted
{
    /**
     * Duration in seconds of both the rise and the fade. Only the six-argument constructor
     * replaces it.
     */
    private float ANIMATION_TIME            = 2;//seconds
    private int VERTICAL_DISTANCE      = Config.scale(50);
    private Skin skin;
    /**
     * Handed to Delay.$ when startAnimation runs, so it must be set before that call.
     */
    private long startDelay;
    private Container parentContainer;
    public FloatingText(Skin skin, String labelName, String text, long startDelay)
    {
        this.skin = skin;
        initializePopup(text, labelName);
        this.startDelay = startDelay;
    }
    public FloatingText(Skin skin, String labelName, String text, long startDelay,Container _parentContainer)
    {
        this.skin = skin;
        initializePopup(text, labelName);
        this.startDelay = startDelay;
        this.parentContainer =_parentContainer;
    }

    public FloatingText(Skin skin, String labelName, String text, long startDelay,Container _parentContainer, float animTime)
    {
        this.skin = skin;
        initializePopup(text, labelName);
        this.ANIMATION_TIME =  animTime;
        this.startDelay = startDelay;
        this.parentContainer =_parentContainer;
    }


    private void initializePopup(String text, String labelName)
    {
        // The style name is Config.SKIN_FLOATING_TEXT_LABEL, an underscore, then labelName. That
        // name must exist in the skin.
        Label.LabelStyle labelStyle = skin.getStyle(Config.SKIN_FLOATING_TEXT_LABEL + "_" + labelName, Label.LabelStyle.class);
        Label descLabel = new Label(text, labelStyle);
        add(descLabel).center().padTop(Config.scale(25));
    }
    public void startAnimation()
    {
        setPosition();
        // Delay wraps a Parallel of an upward MoveBy by VERTICAL_DISTANCE and a FadeTo alpha 0,
        // both lasting ANIMATION_TIME. The completion listener sits on the Parallel, so completed
        // runs when the rise and fade end, not when the delay ends.
        action(Delay.$(Parallel.$(MoveBy.$(0,VERTICAL_DISTANCE,ANIMATION_TIME),FadeTo.$(0,ANIMATION_TIME)).setCompletionListener(this),startDelay));
    }
    /**
     * Checks the right edge, left edge, top and bottom in that order and applies only the first
     * that matches. The bounds come from Config.VIEWPORT_DEFAULT_WIDTH and HEIGHT.
     */
    public void setPosition ()
    {
        if (x + width > Config.VIEWPORT_DEFAULT_WIDTH)
        {
            x = Config.VIEWPORT_DEFAULT_WIDTH - width;
        }
        else if (x < 0)
        {
            x = 0;
        }
        else if(y + height>Config.VIEWPORT_DEFAULT_HEIGHT)
        {
            y = Config.VIEWPORT_DEFAULT_HEIGHT -height;
        }
        else if(y<0)
        {
            y = 0;
        }
    }
    @Override
    public void click(WidgetId widgetId)
    {
        remove();
    }

    @Override
    public void unfocus()
    {
    }

    @Override
    public void focus()
    {
    }

    @Override
    public void completed(Action action)
    {
        // The text detaches before the PopUp is told, so the PopUp's handler runs after it has
        // left its parent.
        remove();
        if(parentContainer!=null&& parentContainer instanceof PopUp)
        {
            ((PopUp) parentContainer).onFloatingTextDiappear();
        }
    }
}
