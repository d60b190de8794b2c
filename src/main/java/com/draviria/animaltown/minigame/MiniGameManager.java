/*
 * Picks one mini game at random and opens its popup. The pick is weighted by per-game values that
 * are reloaded from AssetHelper on every call. showRandomMiniGame gets an id from
 * getRandomMiniGameName and compares it case-insensitively with the MiniGame ids. It then adds the
 * matching popup and returns the enum constant that was actually shown, or null when nothing is
 * picked or no id matches. The static map and total are shared state, rewritten by each pick.
 */
package com.draviria.animaltown.minigame;

import com.badlogic.gdx.Gdx;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.popups.FUEOutroPopUp;

import java.util.HashMap;
import java.util.Map;

public class MiniGameManager {

    private static Map<String,Integer> miniGamesProbMap = new HashMap<String, Integer>();
    private static double totalProbability;

    public static MiniGame showRandomMiniGame(String popupSource){
        String miniGameName = getRandomMiniGameName();
        if(miniGameName!=null) {
            if (MiniGame.SPIN_THE_WHEEL.getText().equalsIgnoreCase(miniGameName)) {
                PopupGroup.addPopUp(new SpinTheWheelPopup(MiniGame.SPIN_THE_WHEEL.getText(),popupSource));
                return MiniGame.SPIN_THE_WHEEL;
            } else if (MiniGame.TREASURE_HUNT.getText().equalsIgnoreCase(miniGameName)) {
                PopupGroup.addPopUp(new FUEOutroPopUp());
                return MiniGame.TREASURE_HUNT;
            }else if (MiniGame.SCRATCH_THE_TICKET.getText().equalsIgnoreCase(miniGameName)) {
                // Without GL 2.0 the scratch ticket is replaced by the wheel, and the caller gets
                // SPIN_THE_WHEEL back rather than the game that was drawn.
                if(!Gdx.graphics.isGL20Available()){
                    PopupGroup.addPopUp(new SpinTheWheelPopup(MiniGame.SPIN_THE_WHEEL.getText(),popupSource));
                    return MiniGame.SPIN_THE_WHEEL;
                }
                ScratchOffTicketMiniGamePopUp.showScratchOffMiniGamePopup(popupSource);

                return MiniGame.SCRATCH_THE_TICKET;
            }
     }
        return null;
    }

    public static void showScratchOffMiniGame(String popupSource){
        ScratchOffTicketMiniGamePopUp.showScratchOffMiniGamePopup(popupSource);
    }

    public enum MiniGame {

        SPIN_THE_WHEEL("spinthewheel_minigame"),SCRATCH_THE_TICKET("scratchoffticket_minigame"),TREASURE_HUNT("treasurehunt_minigame"),SCRATCH_THE_TICKET_FULLGAME("scratchoffticket_fullgame");

        private String gameId;
        MiniGame(String id) {
            gameId = id;
        }
        public String getText(){
            return gameId;
        }


    }

    /**
     * Sums the weights, e.g. 50, 30 and 20 give 100; an empty map gives 0.
     */
    private static float getTotalProbability() {
        float totalProb = 0;
        for(String miniGame:miniGamesProbMap.keySet()){
            int prob = miniGamesProbMap.get(miniGame);
            totalProb += prob;
        }
        return  totalProb;
    }

    // Picks a mini game weighted by its configured probability.
    private static String getRandomMiniGameName(){
        miniGamesProbMap = AssetHelper.getAllMiniGames();
        totalProbability = getTotalProbability();

        double startIndex=0,endIndex,randomNum;
        // The draw lies in [0, total), and each game owns the half-open slice [start, start +
        // weight) in map iteration order; with weights 50, 30, 20 a draw of 62.4 falls in the
        // second slice, 50 to 80.
        randomNum =  (Math.random()*totalProbability);
        for( String miniGame:miniGamesProbMap.keySet()){
            int prob = miniGamesProbMap.get(miniGame);
            endIndex = startIndex+prob;
            if((randomNum>=startIndex) && (randomNum<endIndex)){
                return  miniGame;
            }
            startIndex = endIndex;
        }
        // Reached when the map is empty or the weights sum to 0, because a draw of 0 then lies in
        // no slice.
        return  null;
    }
}
