package com.draviria.animaltown;

/**
 * What the two stages of the game (FluidStage, the town, and FixedStage, the HUD and popups) do
 * alike: the life-cycle calls the game passes on, the staged initialisation, the first renders,
 * and switching the edit, inventory and purchase modes.
 */
public interface IGameStage {

    void create();

    void resize(int width, int height);

    void render();

    void pause();

    void resume();

    /** Before the staged initialisation. */
    void beforeInitialize();

    /** Runs one step of the staged initialisation; true when the step is done. */
    boolean afterInitialize(int step);

    /** Called on the first frame the stage is shown. */
    void firstRender();

    /** Called on the second frame the stage is shown. */
    void secondRender();

    void startEditMode();

    void stopEditMode();

    void startInventoryMode();

    void stopInventoryMode();

    void startPurchaseMode();

    void stopPurchaseMode();
}
