/*
 * A container that swaps its background among the up, down and deactive assets of its
 * ContainerStyle as it is touched. A touch that hits shows the down asset, and touchUp restores
 * the up asset and touchability. A click deactivates it: it becomes untouchable, and an optional
 * lock container is resized to match. While it is locked, activateContainer does nothing.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.draviria.animaltown.assets.UiAsset;

public class FriendContainer extends Container
{
    private boolean isLocked = false;

    /**
     * The no-argument constructor leaves all three assets null.
     */
    public static class ContainerStyle
    {
        public UiAsset down;
        public UiAsset up;
        public UiAsset deactive;

        public ContainerStyle()
        {
        }

        public ContainerStyle(UiAsset up, UiAsset down, UiAsset deactive)
        {
            this.down = down;
            this.up = up;
            this.deactive = deactive;
        }
    }

    public ContainerGroup containerGroup;
    public Container lockContainer;
    private ContainerStyle style;

    public FriendContainer(ContainerStyle style, WidgetId widgetId)
    {
        super(style.up, widgetId);
        this.style = style;
    }

    public ContainerStyle getStyle()
    {
        return style;
    }

    /**
     * Does nothing while locked, so a locked container keeps its current background and touch
     * state.
     */
    public void activateContainer()
    {
        if(!isLocked)
        {
            setBackground(style.up);
            touchable = true;
        }
    }

    public void deactivateContainer()
    {
        setBackground(style.deactive);
        if(lockContainer != null)
        {
            // The lock container is resized to this container's current size so that it covers it.
            lockContainer.width = width;
            lockContainer.height = height;
        }
        touchable = false;
    }

    public void fadeContainer()
    {
        setBackground(style.down);
    }

    @Override
    public void click(Actor actor, float x, float y)
    {
        super.click(actor, x, y);
        deactivateContainer();
        // Layout is invalidated after the background change.
        invalidate();
    }

    @Override
    public boolean touchDown(float x, float y, int pointer)
    {
        boolean isTouched = super.touchDown(x, y, pointer);
        if (isTouched)
        {
            fadeContainer();
        }
        return isTouched;
    }

    @Override
    public void touchUp(float x, float y, int pointer)
    {
        // The up state is restored before the event goes on to Container.touchUp. A locked
        // container is left as it was.
        activateContainer();
        super.touchUp(x, y, pointer);
    }

    public void setLock(boolean lock)
    {
        this.isLocked = lock;
    }

    public Container getLockContainer()
    {
        return lockContainer;
    }

    public void setLockContainer(Container lockContainer)
    {
        this.lockContainer = lockContainer;
    }
}
