/*
 * Maps MemoryGameConfig constants to the label style names, text button style names and UI assets
 * that the memory minigame's widgets use, through the IUiResource interface. Each lookup switches
 * over a whitelist of constants for its kind. For a listed constant it returns that same
 * constant's getValue(), cast to the kind's type, and unlisted constants fall to default and yield
 * null. The three lookups for resolved styles and textures return null for every identifier. No
 * method reads or writes instance state, so one instance can serve any number of popups in any
 * call order.
 */
package com.draviria.animaltown.minigame.memory;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.IUiResource;

import java.util.HashMap;

/**
 * The type argument MemoryGameConfig keys every lookup by that enum, so callers such as
 * MemoryOneTimeIntroPopUp pass a constant rather than a string key.
 */
public class MemoryGameUIResource implements IUiResource<MemoryGameConfig> {

    HashMap<String, GameAssetManager.TextureAsset> textureAssetMap = new HashMap<String, GameAssetManager.TextureAsset>();
    HashMap<String, Label.LabelStyle> labelStyleMap = new HashMap<String, Label.LabelStyle>();
    HashMap<String, TextButton.TextButtonStyle> textButtonMap = new HashMap<String, TextButton.TextButtonStyle>();
    HashMap<String, LabelStyleName> labelStyleNameMap = new HashMap<String, LabelStyleName>();
    HashMap<String, TextButtonStyleName> textButtonStyleNameMap = new HashMap<String, TextButtonStyleName>();
    HashMap<String, UiAsset> uiAssetMap = new HashMap<String, UiAsset>();

    @Override
    public GameAssetManager.TextureAsset getTextureAsset(MemoryGameConfig identifier, String substituteStr) {
        return null;
    }
    
    @Override
    public GameAssetManager.TextureAsset getTextureAsset(MemoryGameConfig identifier) {
        return null;
    }

    @Override
    public Label.LabelStyle getLabelStyle(MemoryGameConfig identifier) {
        return null;
    }

    @Override
    public TextButton.TextButtonStyle getTextButtonStyle(MemoryGameConfig identifier) {
        return null;
    }

    /**
     * Only the twelve label-style constants listed below resolve. Passing, for example,
     * MEMORY_INTRO_START_BUTTON_STYLE, which belongs to getTextButtonStyleName, falls to default
     * and returns null.
     */
    @Override
    public LabelStyleName getLabelStyleName(MemoryGameConfig identifier) {
        // Held as Object so that any getValue() result can be stored. Its type is checked only by
        // the cast at the return.
        Object labelStyleName = null;
        // A null identifier throws NullPointerException here, because switching on a null enum
        // reference does so.
        switch (identifier) {
        // Each branch reads the value from the same constant it matched, so for a listed constant
        // the result equals identifier.getValue().
        case MEMORY_INTRO_TITLE_LABEL_STYLE:
            labelStyleName = MemoryGameConfig.MEMORY_INTRO_TITLE_LABEL_STYLE.getValue();
            break;
        case MEMORY_INTRO_START_BUTTON_LABEL_STYLE:
        	labelStyleName = MemoryGameConfig.MEMORY_INTRO_START_BUTTON_LABEL_STYLE.getValue();
            break;
        case MEMORY_INTRO_DESC_LABEL_STYLE:
        	labelStyleName = MemoryGameConfig.MEMORY_INTRO_DESC_LABEL_STYLE.getValue();
            break;
        case MEMORY_INTRO_DESC_LABEL_STYLE_NEW:
        	labelStyleName = MemoryGameConfig.MEMORY_INTRO_DESC_LABEL_STYLE_NEW.getValue();
            break;
        case MEMORY_INTRO_DESC_SUB_LABEL_NAME:
        	labelStyleName = MemoryGameConfig.MEMORY_INTRO_DESC_SUB_LABEL_NAME.getValue();
            break;
        case MEMORY_REWARD_DESC_LABEL_STYLE:
        	labelStyleName = MemoryGameConfig.MEMORY_REWARD_DESC_LABEL_STYLE.getValue();
            break;
        case MEMORY_REWARD_RESOURCE_LABEL_STYLE:
        	labelStyleName = MemoryGameConfig.MEMORY_REWARD_RESOURCE_LABEL_STYLE.getValue();
            break;
        case NEXT_GAME_TILE_TEXT_LABEL_NAME:
        	labelStyleName = MemoryGameConfig.NEXT_GAME_TILE_TEXT_LABEL_NAME.getValue();
            break;
        case MEMORY_GAME_CANCEL_TITLE_LABLE_STYLE:
        	labelStyleName=MemoryGameConfig.MEMORY_GAME_CANCEL_TITLE_LABLE_STYLE.getValue();
        	break;
        case MEMORY_PIVOT_DESC_LABEL_NAME:
        	labelStyleName=MemoryGameConfig.MEMORY_PIVOT_DESC_LABEL_NAME.getValue();
        	break;
        case MEMORY_PIVOT_DESC_1_LABEL_NAME:
        	labelStyleName=MemoryGameConfig.MEMORY_PIVOT_DESC_1_LABEL_NAME.getValue();
        	break;
        case MEMORY_GAME_ROUND_LABEL_STYLE:
        	labelStyleName=MemoryGameConfig.MEMORY_GAME_ROUND_LABEL_STYLE.getValue();
        	break;
        // Unlisted constants leave labelStyleName null.
        default:
        	break;
        }
        // The cast is checked at runtime. Null passes through, but a listed constant whose value
        // is not a LabelStyleName throws ClassCastException here rather than at the caller.
        return (LabelStyleName) labelStyleName;
    }

    /**
     * Same whitelist pattern over three text-button constants.
     * MEMORY_GAME_CANCEL_BUTTON_LABLE_STYLE resolves here, whereas
     * MEMORY_GAME_CANCEL_TITLE_LABLE_STYLE resolves only through getLabelStyleName, and any other
     * constant returns null.
     */
    @Override
    public TextButtonStyleName getTextButtonStyleName(MemoryGameConfig identifier) {
        Object textButtonStyleName = null;
        // A null identifier throws NullPointerException at this switch, as in getLabelStyleName.
        switch (identifier) { 
            case MEMORY_INTRO_START_BUTTON_STYLE:
            	textButtonStyleName = MemoryGameConfig.MEMORY_INTRO_START_BUTTON_STYLE.getValue();
                break;
            case MEMORY_GAME_CANCEL_BUTTON_LABLE_STYLE:
            	textButtonStyleName = MemoryGameConfig.MEMORY_GAME_CANCEL_BUTTON_LABLE_STYLE.getValue();
            	break;
            case MEMORY_CLAIM_BUTTON_STYLE:
            	textButtonStyleName = MemoryGameConfig.MEMORY_CLAIM_BUTTON_STYLE.getValue();
            	break;
            default:
            	break;
        }
        // Checked cast as in getLabelStyleName: null for unlisted constants, and
        // ClassCastException if a listed value has another type.
        return (TextButtonStyleName) textButtonStyleName;
    }

    /**
     * Resolves the popup images, button states, countdown frames, treasure chests, tiles and grid
     * pieces. A constant ending in _H is its own case separate from its unsuffixed partner, so a
     * widget that uses both needs both listed here.
     */
    @Override
    public UiAsset getUiAsset(MemoryGameConfig identifier) {
        Object uiAsset = null;
        // Example: MEMORY_BEFORE_INTRO_POPUP, which MemoryOneTimeIntroPopUp requests, hits its
        // case and returns its value. MEMORY_INTRO_TITLE_LABEL_STYLE is not listed and yields
        // null, so a caller that calls getAsset() on that result gets a NullPointerException.
        switch (identifier) {    
        case MEMORY_GAME_HUD_ICON:
        	uiAsset = MemoryGameConfig.MEMORY_GAME_HUD_ICON.getValue();
        	break;
        case MEMORY_GAME_HUD_TIMER_ICON:
        	uiAsset = MemoryGameConfig.MEMORY_GAME_HUD_TIMER_ICON.getValue();
        	break;
        case MEMORY_GAME_HUD_ICON_BG:
        	uiAsset = MemoryGameConfig.MEMORY_GAME_HUD_ICON_BG.getValue();
        	break;	
        case CLOSE_BUTTON_SQUARE:
        	uiAsset = MemoryGameConfig.CLOSE_BUTTON_SQUARE.getValue();
        	break;
        case CLOSE_BUTTON_SQUARE_H:
        	uiAsset = MemoryGameConfig.CLOSE_BUTTON_SQUARE_H.getValue();
        	break;
        case CLOSE_BUTTON:
        	uiAsset = MemoryGameConfig.CLOSE_BUTTON.getValue();
        	break;
        case CLOSE_BUTTON_H:
        	uiAsset = MemoryGameConfig.CLOSE_BUTTON_H.getValue();
        	break;
        case SMALL_BUTTON:
        	uiAsset = MemoryGameConfig.SMALL_BUTTON.getValue();
        	break;
        case SMALL_BUTTON_H:
        	uiAsset = MemoryGameConfig.SMALL_BUTTON_H.getValue();
        	break;
        case MID_BUTTON:
        	uiAsset = MemoryGameConfig.MID_BUTTON.getValue();
        	break;
        case MID_BUTTON_H:
        	uiAsset = MemoryGameConfig.MID_BUTTON_H.getValue();
        	break;
        case MEMORY_GAME_CANCEL_ANNOUNCER:
        	uiAsset = MemoryGameConfig.MEMORY_GAME_CANCEL_ANNOUNCER.getValue();
        	break;
        case MEMORY_INTRO_START_BUTTON:
        	uiAsset = MemoryGameConfig.MEMORY_INTRO_START_BUTTON.getValue();
        	break;
        case MEMORY_INTRO_START_BUTTON_H:
        	uiAsset = MemoryGameConfig.MEMORY_INTRO_START_BUTTON_H.getValue();
        	break;
        case MEMORY_BEFORE_INTRO_POPUP:
        	uiAsset = MemoryGameConfig.MEMORY_BEFORE_INTRO_POPUP.getValue();
        	break;
        case MINI_GAME_FINISHED:
        	uiAsset = MemoryGameConfig.MINI_GAME_FINISHED.getValue();
        	break;
        case MINI_GAME_END:
        	uiAsset = MemoryGameConfig.MINI_GAME_END.getValue();
        	break;
        case FLARE_RED:
        	uiAsset = MemoryGameConfig.FLARE_RED.getValue();
        	break;
        case WRONG_BLOCK_IMAGE:
        	uiAsset = MemoryGameConfig.WRONG_BLOCK_IMAGE.getValue();
        	break;
        case TILE_USED:
        	uiAsset = MemoryGameConfig.TILE_USED.getValue();
        	break;
        case CHECK_TILE_USED:
        	uiAsset = MemoryGameConfig.CHECK_TILE_USED.getValue();
        	break;
        case RESOURCE1_BUTTON:
        	uiAsset = MemoryGameConfig.RESOURCE1_BUTTON.getValue();
        	break;
        case RESOURCE1_BUTTON_H:
        	uiAsset = MemoryGameConfig.RESOURCE1_BUTTON_H.getValue();
        	break;
        case RESOURCE2_BUTTON:
        	uiAsset = MemoryGameConfig.RESOURCE2_BUTTON.getValue();
        	break;
        case RESOURCE2_BUTTON_H:
        	uiAsset = MemoryGameConfig.RESOURCE2_BUTTON_H.getValue();
        	break;
        	
        case RESOURCE4_BUTTON:
        	uiAsset = MemoryGameConfig.RESOURCE4_BUTTON.getValue();
        	break;
        
        case RESOURCE4_BUTTON_H:
        	uiAsset = MemoryGameConfig.RESOURCE4_BUTTON_H.getValue();
        	break;
        
        // All four plain resource constants are listed, each returning its own value.
        case RESOURCE1:
        	uiAsset = MemoryGameConfig.RESOURCE1.getValue();
        	break;
        case RESOURCE2:
        	uiAsset = MemoryGameConfig.RESOURCE2.getValue();
        	break;
        case RESOURCE3:
        	uiAsset = MemoryGameConfig.RESOURCE3.getValue();
        	break;
        case RESOURCE4:
        	uiAsset = MemoryGameConfig.RESOURCE4.getValue();
        	break;
        	
        // Each countdown frame, from 1 to GO, resolves through its own case, so a caller stepping
        // through them needs all four present.
        case MINI_GAME_COUNT_DOWN_1:
        	uiAsset = MemoryGameConfig.MINI_GAME_COUNT_DOWN_1.getValue();
        	break;
        	
        case MINI_GAME_COUNT_DOWN_2:
        	uiAsset = MemoryGameConfig.MINI_GAME_COUNT_DOWN_2.getValue();
        	break;
        	
        case MINI_GAME_COUNT_DOWN_3:
        	uiAsset = MemoryGameConfig.MINI_GAME_COUNT_DOWN_3.getValue();
        	break;
        	
        case MINI_GAME_COUNT_DOWN_GO:
        	uiAsset = MemoryGameConfig.MINI_GAME_COUNT_DOWN_GO.getValue();
        	break;
        	
        // Each closed chest constant here has a matching _OPEN case further down. Adding a tier
        // needs both cases, or the lookup for the missing state returns null.
        case TREASURE_CHEST_WOOD:
        	uiAsset = MemoryGameConfig.TREASURE_CHEST_WOOD.getValue();
        	break;
        	
        case TREASURE_CHEST_BRONZE:
        	uiAsset = MemoryGameConfig.TREASURE_CHEST_BRONZE.getValue();
        	break;
        	
        case TREASURE_CHEST_SILVER:
        	uiAsset = MemoryGameConfig.TREASURE_CHEST_SILVER.getValue();
        	break;
        	
        case TREASURE_CHEST_GOLD:
        	uiAsset = MemoryGameConfig.TREASURE_CHEST_GOLD.getValue();
        	break;
        	
        case TREASURE_CHEST_PLATINUM:
        	uiAsset = MemoryGameConfig.TREASURE_CHEST_PLATINUM.getValue();
        	break;
        	
        case TREASURE_CHEST_EBONY:
        	uiAsset = MemoryGameConfig.TREASURE_CHEST_EBONY.getValue();
        	break;
        case SMALL_TILE:
        	uiAsset = MemoryGameConfig.SMALL_TILE.getValue();
        	break;
        	
        case SMALL_CHEST_TILE:
        	uiAsset = MemoryGameConfig.SMALL_CHEST_TILE.getValue();
        	break;
        
        case SMALL_CHEST_TILE_H:
        	uiAsset = MemoryGameConfig.SMALL_CHEST_TILE_H.getValue();
        	break;
        	
        case DIRECTION_ARROW:
        	uiAsset = MemoryGameConfig.DIRECTION_ARROW.getValue();
        	break;
        	
        // GRID and GRID_HIGHLIGHTED are separate cases, as are GRID_BGS and GRID_BGS_MAIN.
        case GRID:
        	uiAsset = MemoryGameConfig.GRID.getValue();
        	break;
        	
        case GRID_HIGHLIGHTED:
        	uiAsset = MemoryGameConfig.GRID_HIGHLIGHTED.getValue();
        	break;
        	
        case GRID_BGS:
        	uiAsset = MemoryGameConfig.GRID_BGS.getValue();
        	break;
        	
        case GRID_BGS_MAIN:
        	uiAsset = MemoryGameConfig.GRID_BGS_MAIN.getValue();
        	break;
        	
        case SMALL_TILE_DESC1:
        	uiAsset = MemoryGameConfig.SMALL_TILE_DESC1.getValue();
        	break;
        	
        case SMALL_TILE_DESC2:
        	uiAsset = MemoryGameConfig.SMALL_TILE_DESC2.getValue();
        	break;
        	
        case SMALL_TILE_DESC3:
        	uiAsset = MemoryGameConfig.SMALL_TILE_DESC3.getValue();
        	break;
        	
        case TREASURE_CHEST_WOOD_OPEN:
        	uiAsset = MemoryGameConfig.TREASURE_CHEST_WOOD_OPEN.getValue();
        	break;
        	
        case TREASURE_CHEST_BRONZE_OPEN:
        	uiAsset = MemoryGameConfig.TREASURE_CHEST_BRONZE_OPEN.getValue();
        	break;
        	
        case TREASURE_CHEST_SILVER_OPEN:
        	uiAsset = MemoryGameConfig.TREASURE_CHEST_SILVER_OPEN.getValue();
        	break;
        	
        case TREASURE_CHEST_GOLD_OPEN:
        	uiAsset = MemoryGameConfig.TREASURE_CHEST_GOLD_OPEN.getValue();
        	break;
        	
        case TREASURE_CHEST_PLATINUM_OPEN:
        	uiAsset = MemoryGameConfig.TREASURE_CHEST_PLATINUM_OPEN.getValue();
        	break;
        	
        case TREASURE_CHEST_EBONY_OPEN:
        	uiAsset = MemoryGameConfig.TREASURE_CHEST_EBONY_OPEN.getValue();
        	break;
        	
        case REWARD_GLOW_BG:
        	uiAsset = MemoryGameConfig.REWARD_GLOW_BG.getValue();
        	break;
        // Any constant not listed above leaves uiAsset null, including the style-name constants
        // handled by the other two lookups.
        default:
        	break;
        }
        
        // Same checked cast: a listed value that is not a UiAsset throws ClassCastException.
        return (UiAsset) uiAsset;
    }
}
