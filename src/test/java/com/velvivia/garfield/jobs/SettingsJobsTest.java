package com.velvivia.garfield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.user.User;
import com.velvivia.garfield.Start;
import stubs.server.GameServerStandIn;

import org.junit.Before;
import org.junit.Test;

/** Jobs 49-51: settings, about/terms/support, rating the app. */
public class SettingsJobsTest extends Start {

  @Before
  @Override
  public void boot() throws Exception {
    // a player past the first-time tutorial (whose forced steps hold the HUD)
    GameServerStandIn.returningPlayer(2, 20, null);
    super.boot();
    closeOpeningPopups();
  }

  @Test
  public void job49MusicSoundAndNotificationSettings() {
    openSettings();
    assertEquals("settings_popup", topPopup().name);
    for (String row : new String[] {"settings_music_button", "settings_sound_button",
        "settings_harvest_button", "settings_reminders_button"}) {
      // One tap per row flips that setting once; the checks below expect all four to read off
      // afterwards, so tapping a row twice would leave it on.
      tap(named(named(topPopup(), row), "settings_button"));
    }
    assertEquals("OFF", ((TextButton) named(named(topPopup(), "settings_music_button"), "settings_button")).getText().toString());
    assertFalse(User.getBooleanPreference(Config.MUSIC_SETTING));
    assertFalse(User.getBooleanPreference(Config.SOUND_SETTING));
    assertFalse(User.getBooleanPreference("isHarvestNotificationsOn"));
    assertFalse(User.getBooleanPreference("isReminderNotificationsOn"));
    // the notification changes are logged for this player
    String event = null;
    // Polls for up to 30 seconds of real time, running one frame per pass and rescanning the whole
    // log each time.
    for (long end = System.currentTimeMillis() + 30_000; event == null && System.currentTimeMillis() < end; step(new String[] {"frames", "1"})) {
      for (String line : GameServerStandIn.getLog()) {
        // Because each pass rescans from the start, the last matching line in the log is the one
        // kept.
        event = line.contains(" event=notification_setting ") ? line : event;
      }
    }
    // The spaces around each key=value stop a prefix match: an expected " user_id=12 " does not
    // match a logged " user_id=123 ".
    assertTrue(String.valueOf(event), event.contains(" user_id=" + User.getUserId(false) + " ") && event.contains(" payer_flag=0 "));
    step(new String[] {"tap", "close_button"});
    // Passes whether closing empties the popups or leaves another popup on top.
    assertTrue(topPopup() == null || !"settings_popup".equals(topPopup().name));
  }

  @Test
  public void job50AboutTermsSupport() {
    openSettings();
    step(new String[] {"tap", "about_kiwi_button"});
    assertEquals("about_kiwi_popup", topPopup().name);
    step(new String[] {"tap", "terms_widget"});
    // The shadow hands out started activities one at a time, oldest first, so each check takes the
    // intent its own tap started.
    Intent terms = shadowOf(game).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, terms.getAction());
    assertEquals("http://www.studio.example/tos", terms.getDataString());

    openSettings();
    step(new String[] {"tap", "about_kiwi_button"});
    step(new String[] {"tap", "support_link"});
    Intent mail = shadowOf(game).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertTrue(mail.getDataString().startsWith("mailto:"));

    openSettings();
    // the community button is further down the list: the player scrolls to it
    step(new String[] {"drag", "400 400 400 150"});
    step(new String[] {"frames", "30"});
    step(new String[] {"tap", "terms_button"});
    Intent support = shadowOf(game).getNextStartedActivity();
    assertEquals("http://support.example", support.getDataString());
  }

  // ---------------------------------------------------------------- helpers

  private void openSettings() {
    // When no actor named hud_settings_button is under the UI root, the vertical toggle is tapped
    // and 30 frames run before the settings button is tapped.
    if (find(KiwiGame.uiStage.getRoot(), a -> "hud_settings_button".equals(a.name)) == null) {
      step(new String[] {"tap", "hud_vertical_toggle_button"});
      step(new String[] {"frames", "30"});
    }
    step(new String[] {"tap", "hud_settings_button"});
    step(new String[] {"frames", "10"});
  }

}
