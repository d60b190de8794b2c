/*
 * Rebuilds a row of HUD containers from a set. An empty set deactivates it. Otherwise it sizes
 * itself to the children plus gaps and anchors its right and top edges at HUD_BOTTOM_WIDTH and
 * HUD_LEFT_HEIGHT. It shifts left by the dual vertical HUD's content width when that HUD is shown,
 * then activates. slideUp and slideDown animate it above the viewport and back down.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.UiAsset;

import java.util.Set;

public class HudContainer extends Container
{
    public HudContainer()
    {
        super();
    }
    public HudContainer(WidgetId widgetId)
    {
        super(widgetId);
    }

    public void refresh(final Set<Container> hudList)
    {
        // Old children and any running slide are cleared first, so each refresh starts from an
        // empty container.
        clear();
        clearActions();
        if(hudList.size() == 0)
        {
            super.deactivate();
        }
        else
        {
            float width = 0;
            float height = 0;

            for(Container hud: hudList)
            {
                if(hud != null)
                {
                    // Each hud adds its width plus a 4-pixel gap, matching padLeft below. For
                    // example, widths 40 and 60 at scale 1 give 108, plus a trailing 4 for 112.
                    // The height is the tallest hud plus 6 for padTop.
                    width += (hud.width + Config.scale(4));
                    if(height < hud.height)
                    {
                        height = hud.height;
                    }
                }
            }
            this.width = width + Config.scale(4);
            this.height = height + Config.scale(6);
            // x and y place the container's right edge at HUD_BOTTOM_WIDTH and its top at
            // HUD_LEFT_HEIGHT.
            x = Config.HUD_BOTTOM_WIDTH - this.width;
            y = Config.HUD_LEFT_HEIGHT - this.height;

            Object[] hudListCloned = hudList.toArray();
            for(Object o: hudListCloned)
            {
                Container hud = (Container) o;
                add(hud).padLeft(Config.scale(4)).padTop(Config.scale(6));
            }

            if (!KiwiGame.uiStage.activeModeHud.dualVerticalHUD.isHidden()) {
                // Moves further left by getContentWidth of the dual vertical HUD, which is 0, half
                // or full width, so the row sits beside that HUD.
                x = Config.HUD_BOTTOM_WIDTH - this.width - KiwiGame.uiStage.activeModeHud.dualVerticalHUD.getContentWidth() ;
            }
            super.activate();
        }
    }

    public void slideUp() {
        // Moves to 50 scaled pixels above the viewport top while keeping the right edge at
        // UI_VIEWPORT_WIDTH. slideDown returns it to just below the top, under a QUEST_ICON_BG
        // height plus 5.
        Action slideUpAction = MoveTo.$(Config.UI_VIEWPORT_WIDTH - this.width,Config.UI_VIEWPORT_HEIGHT + Config.scale(50), Config.HUD_HIDE_DURATION);
        action(slideUpAction);
    }

    public void slideDown() {
        Action slideDownAction = MoveTo.$(Config.UI_VIEWPORT_WIDTH - this.width,Config.UI_VIEWPORT_HEIGHT - UiAsset.QUEST_ICON_BG.getHeight() - Config.scale(5), Config.HUD_HIDE_DURATION);
        action(slideDownAction);
    }
}
