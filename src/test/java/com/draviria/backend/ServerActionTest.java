package com.draviria.backend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The resource-sync rule that decides which actions carry resource deltas to the server. */
public class ServerActionTest {
  @Test
  public void onlyResourceChangingActionsSyncResources() {
    assertTrue(ServerAction.requireResourceSync(ServerAction.PURCHASE));
    assertTrue(ServerAction.requireResourceSync(ServerAction.SPEED_UP));
    assertFalse(ServerAction.requireResourceSync(ServerAction.FLIP));
    assertFalse(ServerAction.requireResourceSync(null));
  }
}
