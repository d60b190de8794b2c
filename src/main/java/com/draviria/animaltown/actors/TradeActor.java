/*
 * Runs a trading-post building whose contracts are carried out by a ship citizen. The ship is
 * spawned once the asset leaves its first state, sent away when the contract activity starts and
 * brought home when it ends, and the post-contract state cannot advance until the ship reports it
 * is at home. Each contract level's collectable cost comes from a seeded weighted pick of
 * collectables and is cached in memory and in user preferences with a timestamp. Durations,
 * resource costs and collectable rewards are scaled by seeded variance that depends on how often
 * each level was finished. Those finish counts are persisted as a preference string and increased
 * after each post-contract transition.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.AssetProperty;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.CompleteAssetPopup;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.ui.popups.TradePopUp;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.IUserPrefs;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

public class TradeActor extends ContractActor {

    public static final String COMMA_DELIMITER = ",";
    public static final String CONTRACT_INPUT_KEY = "contract_input_type_contribution";

    private static final String VARIANCE_FOR_GEM_REWARDS_KEY = "variance_for_gem_rewards";

    /**
     * Shared by every instance and reseeded before each draw, so each result depends only on the
     * seed passed in, not on earlier calls.
     */
    private static Random rand = new Random(System.currentTimeMillis());

    /**
     * Ships produced by all trade actors: added in produceCitizen, removed in delete and emptied
     * by disposeOnFinish.
     */
    private static Set<ShipActor> allShips = new HashSet<>();

    /**
     * Maps contract level to finish count and is loaded lazily from preferences; -1 marks a level
     * that is still locked by the player's XP level. The TreeMap keeps levels in ascending order,
     * which fixes the order of the persisted string.
     */
    private Map<Integer, Integer> availableContractCountMap = new TreeMap<Integer, Integer>();
    /**
     * Decoded contract_input property: keys ending in the collectable suffix name a grade and map
     * to the percent of the reward time cost that collectables of that grade must cover.
     */
    private Map<String, String> contractInput = new HashMap<String, String>();
    /**
     * Per-level cache of the full contract cost; a level's entry is dropped when its contract
     * completes.
     */
    private Map<Integer, Map<IGameItem, Integer>> contractCost = new HashMap<Integer, Map<IGameItem, Integer>>();
    /**
     * Per-level cache of the variance-adjusted rewards; a level's entry is dropped when its
     * contract completes.
     */
    private Map<Integer, Map<IGameItem, Integer>> contractRewards = new HashMap<Integer, Map<IGameItem, Integer>>();
    /**
     * Modulus for the bonus added to collectable rewards; it stays 3 until afterPlace reads the
     * asset's level-1 property.
     */
    private int VARIANCE_FOR_GEM_REWARDS = 3;

    public TradeActor(String assetId, TiledAsset initialTiledAsset, TiledAsset fallBackTiledAsset, UserAsset userAsset,
                      TileActor parentBaseTile, boolean initializeNow) {
        super(assetId, initialTiledAsset, fallBackTiledAsset, userAsset, parentBaseTile, initializeNow);
    }

    @Override
    public void afterPlace(UserAsset userAsset) {
        super.afterPlace(userAsset);
        // Takes the first level-1 row of the variance property and parses its value as an integer.
        VARIANCE_FOR_GEM_REWARDS = Integer.parseInt(
                (AssetProperty.getValue(this.userAsset.getAsset().id, 1, VARIANCE_FOR_GEM_REWARDS_KEY)
                        .get(0)).value);
    }

    @Override
    public void initializeStateTransitions() {
        super.initializeStateTransitions();
        // Once transitions are set up, the ship is restored to the position that matches the saved
        // state.
        checkAndProduceShip();
    }

    /**
     * Spawns a ship whenever the asset has left its first state, then places it at the destination
     * if the contract is the next activity, or starts it home if post-contract is next.
     */
    public void checkAndProduceShip() {
        AssetState firstState = AssetHelper.getFirstState(userAsset.getAsset());
        if (!userAsset.getState().equals(firstState)) {
            produceCitizen(ShipActor.class);
        }
        if (AssetHelper.getActivity(Config.ActivityName.ZCONTRACT.getName()).equals(userAsset.getNextActivity()) &&
                producedCitizenActor != null) {
            ((ShipActor)producedCitizenActor).placeAtDestination();
        }
        if (AssetHelper.getActivity(Config.ActivityName.POSTCONTRACT.getName()).equals(userAsset.getNextActivity()) &&
                producedCitizenActor != null) {
            ((ShipActor)producedCitizenActor).moveToHome();
        }
    }

    /**
     * Each newly produced ship is added to the shared set, and the citizen is set on the tile
     * associated with its parent.
     */
    @Override
    public boolean produceCitizen(Class citizenClass) {
        boolean isProduced = super.produceCitizen(citizenClass);
        if (isProduced) {
            allShips.add((ShipActor) producedCitizenActor);
        }
        producedCitizenActor.placeOn(producedCitizenActor.getParentAssociatedBaseTile());
        return isProduced;
    }

    @Override
    public boolean checkPreConditionsAndStartStateTransition(boolean isEnduranceDependency) {
        AssetState postContract = AssetHelper.getAssetState(userAsset.getAsset().id,
                Config.ActivityName.POSTCONTRACT.getName());
        if(userAsset.getState().equals(postContract) && !ShipActor.InternalState.AT_HOME.getName().
                equals(producedCitizenActor.getInternalState())) {
            return false;
        }
        return super.checkPreConditionsAndStartStateTransition(isEnduranceDependency);
    }

    @Override
    public void startStateTransition(Map<DbResource.Resource, Integer> inputMap) {
        super.startStateTransition(inputMap);
        // Checked after the superclass has started the transition; if the contract is the next
        // activity at that point, the ship departs.
        if (AssetHelper.getActivity(Config.ActivityName.ZCONTRACT.getName()).equals(userAsset.getNextActivity()) && producedCitizenActor != null) {
            ((ShipActor) producedCitizenActor).moveAwayFromHome();
        }
    }

    @Override
    protected void updateDependentBaseTiles() {
        if (producedCitizenActor != null) {
            ((ShipActor) producedCitizenActor).updateBaseTile();
        }
    }

    @Override
    protected void afterStateTransition(AssetState previousState, AssetState newState, Map<DbResource.Resource, Integer> resourceMap, int level) {
        // The end of the contract activity sends the ship home.
        if (previousState.getActivity().isContract()) {
            ((ShipActor) producedCitizenActor).moveToHome();
        }
        // The level is read before the superclass transition handling runs, so the completion step
        // uses the level as it was when the transition ended.
        int contractLevel = userAsset.getContractLevel();
        super.afterStateTransition(previousState, newState, resourceMap, level);
        if (previousState.getActivity().isPostContract()) {
            postProcessContractCompletion(contractLevel);
        }
    }

    @Override
    protected void showNextActivityCallout() {
        // When post-contract is next, the callout is shown only while the ship is at home;
        // otherwise it is deactivated and the reference is cleared.
        if (activityStatus != null) {
            this.userAsset.getAsset().getStateFromActivity(Config.ActivityName.POSTCONTRACT);
            if (AssetHelper.getActivity(Config.ActivityName.POSTCONTRACT.getName()).equals(userAsset.getNextActivity())) {
                if (producedCitizenActor != null &&
                        ShipActor.InternalState.AT_HOME.getName().equals(producedCitizenActor.getInternalState())) {
                    super.showNextActivityCallout();
                    activityStatus.activate();
                } else {
                    activityStatus.deactivate();
                    activityStatus = null;
                }
            } else {
                super.showNextActivityCallout();
            }
        }
    }

    /**
     * Increments the completed level's finish count and rewrites the whole map to preferences as
     * key, C separator, count, with entries joined by the P separator; for example {1=2, 2=0} with
     * level 1 finished becomes 1 C 3 P 2 C 0. The cached rewards, cached cost and stored cost of
     * that level are then dropped, so the next contract regenerates them from a seed that includes
     * the new count.
     */
    private void postProcessContractCompletion(int contractLevel) {
        Map<Integer, Integer> availableContracts = getAvailableContractCountMap();
        String map = "";
        for (Integer key : availableContracts.keySet()) {
            if (key.equals(contractLevel)) {
                availableContracts.put(key, availableContracts.get(key).intValue() + 1);
            }
            map = map + key + Config.C_SEPERATOR + String.valueOf(availableContracts.get(key)) + Config.P_SEPERATOR;
        }
        // Cuts off the separator that follows the last entry.
        map = map.substring(0, map.lastIndexOf(Config.P_SEPERATOR));
        IUserPrefs.CONTRACT_FINISH_COUNT_MAP.setPrefsValue(userAsset.id + "", map);
        contractRewards.remove(contractLevel);
        contractCost.remove(contractLevel);
        ((ShipActor) producedCitizenActor).postProcessContractCompletion(contractLevel);
        IUserPrefs.TRADE_CONTRACT_COST.remove(userAsset.id + "_" + contractLevel);
    }

    @Override
    public void checkAndAddContractPopUp(ContractActor contractActor) {
        // The trading popup opens only when contracting is allowed and the stage is not in edit
        // mode; the actor argument is not used.
        if(canContract() && !KiwiGame.gameStage.editMode) {
            showContractPopUp();
        }
    }

    @Override
    public void showContractPopUp() {
        // Reuses a trading popup that is already registered instead of creating a second one.
        PopUp popup = PopupGroup.findPopUp(WidgetId.TRADING_POPUP);
        if(popup == null)
            popup = new TradePopUp(this);
        popup.activate();
    }

    /**
     * Builds the map only while it is empty, from the saved finish counts and each min_game_level
     * property row. Levels the player's XP level reaches get their saved count, with a missing
     * value or -1 turned into 0. Higher levels keep their saved count, or -1 if none is saved. For
     * example, minimum levels {1:5, 2:20} at player level 10 with nothing saved give {1=0, 2=-1}.
     */
    public Map<Integer, Integer> getAvailableContractCountMap() {
        if (availableContractCountMap.size() == 0) {
            String contractCountMap = "";
            contractCountMap = IUserPrefs.CONTRACT_FINISH_COUNT_MAP.getPrefsValue(userAsset.id + "", "");
            Map<String, String> contractFinishedCountMap = Utility.decodeString(contractCountMap);
            List<AssetProperty> propList = AssetProperty.getValues(userAsset.getAsset().id, "min_game_level");
            for (AssetProperty prop : propList) {
                if (Integer.parseInt(prop.value) <= User.getLevel(DbResource.Resource.XP)) {
                    String finishCount = contractFinishedCountMap.get(prop.level + "");
                    if (finishCount == null || finishCount.equals("-1")) {
                        finishCount = "0";
                    }
                    availableContractCountMap.put(prop.level, Integer.parseInt(finishCount));
                } else {
                    String finishCount = contractFinishedCountMap.get(prop.level + "");
                    if (finishCount == null) {
                        finishCount = "-1";
                    }
                    availableContractCountMap.put(prop.level, Integer.parseInt(finishCount));
                }
            }
        }
        return availableContractCountMap;
    }

    @Override
    public Map<IGameItem, Integer> getStateCost(AssetState assetState, int level) {
        // Only the contract state uses the generated trade cost; every other state uses the
        // superclass cost.
        AssetState z = userAsset.getAsset().getStateFromActivity(Config.ActivityName.ZCONTRACT);
        if (assetState.equals(z)) {
            return getContractCost(level);
        }
        return super.getStateCost(assetState,level);
    }

    @Override
    public Map<IGameItem, Integer> getContractCost(int contract) {
        if (!contractCost.containsKey(contract)) {

            contractCost.put(contract, new HashMap<IGameItem, Integer>());
            Map<IGameItem, Integer> currentCostMap = contractCost.get(contract);

            Map<String, String> csvCostMap = getCostFromPreferences(contract);
            //if already calculated.
            if (csvCostMap.size() > 0) {
                Collectable toBeStored = null;
                for (String collectableId : csvCostMap.keySet()) {
                    toBeStored = Collectable.findById(collectableId);
                    currentCostMap.put(toBeStored, Integer.parseInt(csvCostMap.get(collectableId)));
                }
                contractCost.put(contract, currentCostMap);
            } else {
                if (contractInput.size() == 0) { //not yet fetched
                    List<AssetProperty> minLevelProp = AssetProperty.getValue(userAsset.getAsset().id, 1, CONTRACT_INPUT_KEY);
                    contractInput = Utility.decodeString(minLevelProp.get(0).value);
                }
                // The total time value of the variance-adjusted rewards; each grade's percent of
                // this total sets how many collectables are demanded.
                int contractTimeCost = getTimeCost(contract, true);

                for (String input : contractInput.keySet()) {
                    if (input.endsWith(Config.COLLECTABLE_SUFFIX)) {
                        String[] split = input.split(Config.U_SEPERATOR);
                        // The grade number is the second U-separated token with the word grade
                        // removed.
                        int grade = Integer.parseInt(split[1].replaceAll("grade", ""));
                        int percent = Integer.parseInt(contractInput.get(input));
                        // Candidates are limited by grade and player level, and their
                        // probabilities are normalised before the weighted pick.
                        List<Collectable> collectables = AssetHelper.getAllCollectablesByGrade(grade, User.getLevel(DbResource.Resource.XP));
                        Collectable.computeNormalizedProbabilities(collectables);
                        for (int seedOffset = 0; seedOffset < collectables.size(); seedOffset++) {
                            // The seed is built from the asset id, finish count, level, grade and
                            // attempt index, so the same contract yields the same picks until its
                            // finish count changes. A later attempt is used only when an earlier
                            // pick is already in the map.
                            long collectableSeed = userAsset.id + ((getAvailableContractCountMap().get(contract) + 19) * ((contract + 11) * ((grade + 31) * (seedOffset + 17))));
                            Collectable nextCol = getNextMostProbableCollectable(collectables, collectableSeed);
                            int timeCost = nextCol.getAdjustedTimeCost();
                            if (!currentCostMap.containsKey(nextCol)) {
                                // Count = contract time cost × percent / (collectable time cost ×
                                // 100), rounded and kept between 1 and maxCount. For example, 1200
                                // × 25 / (60 × 100) = 5.
                                float finalCount = (float) (contractTimeCost * percent) / (float) (timeCost * 100);
                                int roundedCount = Math.round(finalCount);
                                if (roundedCount > 0) {
                                    if (roundedCount <= nextCol.maxCount) {
                                        currentCostMap.put(nextCol, roundedCount);
                                    } else {
                                        currentCostMap.put(nextCol, nextCol.maxCount);
                                    }
                                } else {
                                    currentCostMap.put(nextCol, 1);
                                }
                                // Only one collectable is added per grade entry: the loop stops
                                // after the first new pick.
                                break;
                            }
                        }
                    }
                }
                // Saving also sends the trade-contract-start event, so that event is sent only
                // when a cost is freshly generated.
                saveCostToPreferences(contract, currentCostMap);
            }
            // Standard costs are multiplied by the same seeded deviation that scales the duration,
            // then truncated to int.
            Map<IGameItem, Integer> standardCostMap = super.getContractCost(contract);
            for (IGameItem resc : standardCostMap.keySet()) {
                standardCostMap.put(resc, (int) (getDeviationForContractWithVariance(contract) * standardCostMap.get(resc)));
            }
            currentCostMap = Utility.combineIGameItemMaps(currentCostMap, standardCostMap);
            contractCost.put(contract, currentCostMap);
        }
        return contractCost.get(contract);
    }

    private Map<String, String> getCostFromPreferences(int contract) {
        // The stored value is the epoch, a comma, then the encoded cost. An entry older than the
        // trade intro popup interval is deleted and treated as absent, which makes getContractCost
        // regenerate it.
        String csvCostString = IUserPrefs.TRADE_CONTRACT_COST.getPrefsValue(userAsset.id + "_" + contract, "");
        String[] split = csvCostString.split(COMMA_DELIMITER);
        String realCSV = "";
        if(split.length > 1) {
            String timeStamp = split[0];
            long epoch = Integer.parseInt(timeStamp);
            if(Utility.getCurrentEpochTime() - epoch > Config.TRADE_INTRO_POPUP_INTERVAL) {
                IUserPrefs.TRADE_CONTRACT_COST.remove(userAsset.id + "_" + contract);
                realCSV = "";
            } else {
                realCSV = split[1];
            }
        }else {
            realCSV = split[0];
        }
        return Utility.decodeString(realCSV);
    }

    /**
     * Writes the epoch and a comma, then id:count pairs joined by '|' with the trailing separator
     * trimmed, under the key assetId_contract.
     */
    private void saveCostToPreferences(int contract, Map<IGameItem, Integer> costMap) {
        String timeStampedCSV = Utility.getCurrentEpochTime() + COMMA_DELIMITER;
        for (IGameItem finalCollectable : costMap.keySet()) {
            timeStampedCSV += finalCollectable.getId() + ":" + String.valueOf(costMap.get(finalCollectable)) + "|";
        }
        timeStampedCSV = Utility.trimLastChar(timeStampedCSV);
        IUserPrefs.TRADE_CONTRACT_COST.setPrefsValue(userAsset.id + "_" + contract, timeStampedCSV);
        logTradeContractStartBiEvent(contract);
    }

    /**
     * With variance, rewards are computed once per level and cached until the contract completes;
     * without variance, the unmodified superclass rewards are recomputed on every call.
     */
    public Map<IGameItem, Integer> getRewards(int contract, boolean withVariance) {
        AssetState post = this.userAsset.getAsset().getStateFromActivity(Config.ActivityName.POSTCONTRACT);
        if (withVariance) {
            if (!contractRewards.containsKey(contract)) {
                contractRewards.put(contract, getAllStateRewards(post, contract));
            }
            return contractRewards.get(contract);
        }
        return super.getAllStateRewards(post, contract);
    }

    @Override
    public Map<IGameItem, Integer> getAllStateRewards(AssetState forState, int level) {
        Map<IGameItem, Integer> rewardsForState = super.getAllStateRewards(forState, level);
        AssetState post = this.userAsset.getAsset().getStateFromActivity(Config.ActivityName.POSTCONTRACT);
        if (forState.equals(post)) {
            getAvailableContractCountMap();
            for (IGameItem collectable : rewardsForState.keySet()) {
                if (collectable.getGameItemType().equals(IGameItem.GameItemType.COLLECTABLE)) {
                    rewardsForState.put(collectable, rewardsForState.get(collectable) + getVarianceFactorForContractReward(level));
                }
            }
        }
        return rewardsForState;
    }

    /**
     * Sums each reward's quantity times its adjusted time cost;
     * getDeviationForContractWithVariance divides the varied sum by the plain one.
     */
    private int getTimeCost(int contract, boolean withVariance){
        Map<IGameItem, Integer> contractRewards = getRewards(contract, withVariance);
        int total = 0;
        for (IGameItem reward : contractRewards.keySet()) {
            int timeCost = reward.getAdjustedTimeCost();
            total += contractRewards.get(reward) * timeCost;
        }
        return total;
    }

    public int getContractDuration(int contract) {
        AssetState z = userAsset.getAsset().getStateFromActivity(Config.ActivityName.ZCONTRACT);
        return getActivityDuration(z, contract);
    }

    @Override
    public int getActivityDuration(AssetState assetState, int level) {
        if (assetState.getActivity() != null && assetState.getActivity().isContract()) {
            // The contract duration is scaled by the seeded deviation, then truncated to a whole
            // multiple of 600; for example, 1.1 × 3000 = 3300 becomes 3000. Post-contract takes no
            // time.
            int duration = (int) (getDeviationForContractWithVariance(level) * super.getActivityDuration(assetState, level));
            return duration / 600 * 600;
        } else if (assetState.getActivity() != null && assetState.getActivity().isPostContract()) {
            return 0;
        }
        return super.getActivityDuration(assetState, level);
    }

    public double getDeviationForContractWithVariance(int contract) {
        // Starts from the ratio of varied to plain reward time value. A seed from the finish count
        // and level then selects -10% when the remainder is 0 and +10% otherwise, since nextInt %
        // 2 can be -1, 0 or 1. For example, a ratio of 1.2 gives 1.08 or 1.32.
        double standardVariance = (double) getTimeCost(contract, true) / (double) getTimeCost(contract, false);
        long seed = (getAvailableContractCountMap().get(contract) + 19) * (contract + 17);
        rand.setSeed(seed);
        int random = rand.nextInt() % 2;
        if (random == 0) {
            return standardVariance - standardVariance / 10;  // +-10% variance.
        }
        return standardVariance + standardVariance / 10;
    }

    public int getVarianceFactorForContractReward(int contract) {
        // Depends only on the level's finish count, so the bonus stays fixed for a given number of
        // completions.
        return (int) (Math.pow(getAvailableContractCountMap().get(contract), 3) % VARIANCE_FOR_GEM_REWARDS);
    }

    @Override
    protected Activity getCitizenTriggerActivity() {
        // Returns no trigger activity, because ships here are produced by checkAndProduceShip.
        return null;
    }

    @Override
    public void delete() {
        // Loading the count map first makes every level key available, so each level's stored cost
        // is removed along with the finish count entry before the ship is unregistered.
        for (Integer contractLevel : getAvailableContractCountMap().keySet()) {
            IUserPrefs.TRADE_CONTRACT_COST.remove(userAsset.id + "_" + contractLevel);
        }
        IUserPrefs.CONTRACT_FINISH_COUNT_MAP.remove(userAsset.id+"");
        allShips.remove(producedCitizenActor);
        super.delete();
    }


    public static Set<ShipActor> getAllShips() {
        return allShips;
    }

    /**
     * Fails while a transition is running. For a purchase check, it aborts when JamPopup.show
     * returns true for any positive resource cost. Otherwise, any positive collectable cost opens
     * the complete-asset popup and returns false.
     */
    public boolean allPreConditionsCompleted(int requestedLevel, boolean isContractPurchaseCheck) {
        if (isTransitioning) {
            return false;
        }
        Map<IGameItem, Integer> costMap = getContractCost(requestedLevel);

        if (isContractPurchaseCheck) {
            for (IGameItem res : costMap.keySet()) {
                if (res.getGameItemType().equals(IGameItem.GameItemType.RESOURCE) &&
                        costMap.get(res) > 0) {
                    if (JamPopup.show(this.userAsset.getAsset(),
                            ((DbResource) res).getResource(), costMap.get(res),
                            JamPopup.JamPopupSource.CONTRACT_PURCHASE, "", "", false)) {
                        return false;
                    }
                }
            }
        } else {
            for (IGameItem col : costMap.keySet()) {
                if (col.getGameItemType().equals(IGameItem.GameItemType.COLLECTABLE) &&
                        costMap.get(col) > 0) {
                    CompleteAssetPopup popup = new CompleteAssetPopup(this, KiwiGame.getSkin(), requestedLevel, null);
                    PopupGroup.addPopUp(popup);
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isContractOn() {
        // Contract level 0 means no contract is running.
        return userAsset.getContractLevel() > 0;
    }

    public static void disposeOnFinish() {
        allShips.clear();
    }


    //clear all level dependent data set into maps on receiving level up event
    public static void clearLevelUpDependentMaps() {
        List<UserAsset> userAssetList = UserAsset.getUserAssetForCategory(AssetCategory.getCategory(Config.AssetCategoryName.GENERATORS));
        if (userAssetList != null) {
            for (UserAsset uAsset : userAssetList) {
                // The emptied map is reloaded against the new player level on the next
                // getAvailableContractCountMap call.
                if (uAsset.getAsset().isTraderAsset() && ((TradeActor) uAsset.associatedActor).availableContractCountMap != null) {
                    ((TradeActor) uAsset.associatedActor).availableContractCountMap.clear();
                }
            }
        }
    }

    @Override
    protected void onActivityStatusProgressBarClick() {
        // While a contract runs, a click on the progress bar opens the trading popup instead of
        // the default handling.
        if(userAsset.getContractLevel() > 0 ) {
            showContractPopUp();
        } else {
            super.onActivityStatusProgressBarClick();
        }
    }

    @Override
    public void showSpeedUpPopup() {
        // During a contract, speed-up is routed through the trading popup; showActualSpeedUpPopup
        // reaches the plain superclass speed-up.
        if(userAsset.getContractLevel() > 0 ) {
            showContractPopUp();
        } else {
            super.showSpeedUpPopup();
        }
    }

    public void showActualSpeedUpPopup() {
        super.showSpeedUpPopup();
    }

    public String getDestination(int contract) {
        return ((ShipActor) producedCitizenActor).getDestination(contract);
    }

    /**
     * Roulette pick: reseeds the shared generator, draws a value from 0 to 99 and walks the
     * cumulative normalised probabilities. If they never exceed the draw, the last collectable is
     * returned. For example, with probabilities 50, 30 and 20, a draw of 65 picks the second.
     */
    private static Collectable getNextMostProbableCollectable(List<Collectable> collectables, long seed) {
        Collectable chosenOne = null;
        rand.setSeed(seed);
        int index = Math.abs(rand.nextInt() % 100);
        int cumulative = 0;
        for(Collectable col : collectables) {
            cumulative += col.normalizedProbability;
            if(index < cumulative) {
                chosenOne = col;
                break;
            }
        }
        if (chosenOne == null) {
            chosenOne = collectables.get(collectables.size() - 1);
        }
        return chosenOne;
    }

    private void logTradeContractStartBiEvent(int contract) {
        ServerApi.takeAction(ServerAction.TRADE_CONTRACT_START, this, contract);
    }

    /**
     * Builds query parameters for the start event: level, finish count, non-resource costs as
     * id:required:owned and varied rewards as id:count, each list comma-separated with the
     * trailing comma trimmed.
     */
    public String buildBiInfoUrl(int contract) {
        String gTradeContractStartParams = "";
        gTradeContractStartParams += "&contract_in_focus=" + contract;
        gTradeContractStartParams += "&finished_count=" + (String.valueOf(getAvailableContractCountMap().get(contract)));
        gTradeContractStartParams += "&trade_contract_input=";
        Map<IGameItem, Integer> contractInputs = getContractCost(contract);
        for (IGameItem contractInput : contractInputs.keySet()) {
            if (!IGameItem.GameItemType.RESOURCE.equals(contractInput.getGameItemType())) {
                gTradeContractStartParams += contractInput.getId() + ":" + String.valueOf(contractInputs.get(contractInput))
                        + ":" + contractInput.getUserCurrentQuantity() + ",";
            }
        }
        gTradeContractStartParams = Utility.trimLastChar(gTradeContractStartParams);
        gTradeContractStartParams += "&trade_contract_output=";
        Map<IGameItem, Integer> contractOutputs = getRewards(contract, true);
        for (IGameItem contractOutput : contractOutputs.keySet()) {
            gTradeContractStartParams += contractOutput.getId() + ":" + String.valueOf(contractOutputs.get(contractOutput)) + ",";
        }
        gTradeContractStartParams = Utility.trimLastChar(gTradeContractStartParams);
        return gTradeContractStartParams;
    }

    @Override
    protected void hideContractPopup() {
        // Sets the trade payload on the trading popup before stashing it.
        PopUp popup = PopupGroup.findPopUp(WidgetId.TRADING_POPUP);
        if(popup != null) {
            popup.setEventPayloadOnClose("trade");
            popup.stash(true);
        }
    }

}
