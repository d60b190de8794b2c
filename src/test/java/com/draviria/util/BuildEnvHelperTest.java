/*
 * Loads build.properties from the app's assets through CustomBuildEnvHelper and checks what
 * ServerConfig.initializeServerBaseUrls derives from it. The shipped file selects the local server
 * on the loopback host, the Google store and a non-HD build. A requested environment such as "qa"
 * takes its base URL from the "<env>.server_base_url" property, unless build.env is "prod", which
 * wins over the request. ServerConfig's values are static, so each call overwrites what the
 * previous call set.
 */
package com.draviria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.backend.ServerConfig.IntegratedServer;
import com.draviria.game.utils.CustomBuildEnvHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build properties (an APK asset) choose the server environment, its URLs and the store. */
@RunWith(RobolectricTestRunner.class)
public class BuildEnvHelperTest {

  /**
   * Builds a new helper on each call, so setProperty edits made in one test stay with that test's
   * helper.
   */
  private CustomBuildEnvHelper shipped() {
    return new CustomBuildEnvHelper("build.properties", RuntimeEnvironment.getApplication());
  }

  @Test
  public void shippedBuildTalksToTheServerOnThisMachine() {
    CustomBuildEnvHelper helper = shipped();
    // With no environment requested, the build's own properties decide.
    ServerConfig.initializeServerBaseUrls(helper, null);
    assertEquals(IntegratedServer.LOCAL, ServerConfig.usedServer);
    assertTrue(ServerConfig.SERVER_BASE_URL, ServerConfig.SERVER_BASE_URL.startsWith("http://127.0.0.1:"));
    assertTrue(ServerConfig.SERVER_BASE_URL_37, ServerConfig.SERVER_BASE_URL_37.startsWith("http://127.0.0.1:"));
    assertEquals(Config.AppStore.GOOGLE, Config.APPSTORE_BUILDTYPE);
    assertFalse(helper.isHDBuild());
  }

  /** A test build may be pointed at another environment; a production build may not. */
  @Test
  public void changedEnvironmentIsTakenUnlessTheBuildIsProduction() {
    CustomBuildEnvHelper helper = shipped();
    // These edits change only the helper's in-memory Properties, not the asset file.
    helper.buildEnvProps.setProperty("qa.server_base_url", "http://qa.test/g37");
    helper.buildEnvProps.setProperty("prod.server_base_url", "http://prod.test/g37");

    ServerConfig.initializeServerBaseUrls(helper, "qa");
    assertEquals(IntegratedServer.QA, ServerConfig.usedServer);
    assertEquals("http://qa.test/g37", ServerConfig.SERVER_BASE_URL);

    // Once build.env is "prod", the "qa" request below is ignored.
    helper.buildEnvProps.setProperty("build.env", "prod");
    ServerConfig.initializeServerBaseUrls(helper, "qa");
    assertEquals(IntegratedServer.PROD, ServerConfig.usedServer);
    assertEquals("http://prod.test/g37", ServerConfig.SERVER_BASE_URL);
  }
}
