package com.draviria.animaltown.util;

import android.content.Context;
import android.os.Environment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.FixedStage;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.BorderActor;
import com.draviria.animaltown.actors.FinalBorderActor;
import com.draviria.animaltown.actors.HelperActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.SecondBorderActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.DbManager;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.ui.CustomSkin;
import com.draviria.animaltown.user.User;
import com.draviria.intl.KiwiSkin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * General helpers of the game: time, text, encoded maps and the debug database copies.
 */
public class Utility {

    /** Local wall-clock time in seconds. */
    public static long getCurrentEpochTime() {
        return System.currentTimeMillis() / 1000L;
    }

    public static long getCurrentEpochTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Server time in seconds: the server time of the session start plus the device time elapsed
     * since (deviceApp.getElapsedTime(), in seconds). Before the server time is known (or without
     * market updates) it is the local time.
     */
    public static long getCurrentEpochTimeOnServer() {
        long sessionStart = User.getSessionStartEpochTimeOnServer();
        if (!ServerConfig.UPDATE_MARKET || sessionStart <= 0 || KiwiGame.deviceApp == null) {
            return getCurrentEpochTime();
        }
        return sessionStart + (KiwiGame.deviceApp.getElapsedTime() - User.getElapsedTimeAtSessionStart());
    }

    public static long getCurrentEpochTimeMillisOnServer() {
        return getCurrentEpochTimeOnServer() * 1000L;
    }

    public static String toLowerCase(String text) {
        return text.toLowerCase(Locale.ENGLISH);
    }

    public static String toUpperCase(String text) {
        return text.toUpperCase(Locale.ENGLISH);
    }

    /** "a,b," gives "a,b"; an empty text stays empty. */
    public static String trimLastChar(String text) {
        return (text == null || text.length() == 0) ? text : text.substring(0, text.length() - 1);
    }

    public static String removeLastChar(String text) {
        return trimLastChar(text);
    }

    /**
     * Decodes "key:value|key:value" (Config.C_SEPERATOR and Config.P_SEPERATOR) into a map in the
     * same order. Null or empty text gives an empty map; a part without ":" is skipped.
     */
    public static Map<String, String> decodeString(String encoded) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (encoded == null || encoded.length() == 0) {
            return map;
        }
        for (String pair : encoded.split(Config.P_DELIMITER)) {
            int idx = pair.indexOf(Config.C_SEPERATOR);
            if (idx > 0) {
                map.put(pair.substring(0, idx), pair.substring(idx + Config.C_SEPERATOR.length()));
            }
        }
        return map;
    }

    /** Sums the counts of both maps into a new map. */
    public static Map<IGameItem, Integer> combineIGameItemMaps(Map<IGameItem, Integer> first, Map<IGameItem, Integer> second) {
        Map<IGameItem, Integer> result = new HashMap<IGameItem, Integer>();
        if (first != null) {
            result.putAll(first);
        }
        if (second != null) {
            for (Map.Entry<IGameItem, Integer> entry : second.entrySet()) {
                Integer count = result.get(entry.getKey());
                result.put(entry.getKey(), (count == null ? 0 : count) + entry.getValue());
            }
        }
        return result;
    }

    /** Entries ordered by value, smallest first. */
    public static List<Map.Entry<PlaceableActor, Float>> entriesSortedByValues(HashMap<PlaceableActor, Float> map) {
        List<Map.Entry<PlaceableActor, Float>> entries = new ArrayList<Map.Entry<PlaceableActor, Float>>(map.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<PlaceableActor, Float>>() {
            @Override
            public int compare(Map.Entry<PlaceableActor, Float> a, Map.Entry<PlaceableActor, Float> b) {
                return a.getValue().compareTo(b.getValue());
            }
        });
        return entries;
    }

    public static List<Float> getProbabilityListFromArray(float[] values) {
        List<Float> list = new ArrayList<Float>();
        for (float value : values) {
            list.add(value);
        }
        return list;
    }

    /**
     * Text of a duration given in milliseconds, e.g. "1h 5m"; seconds are shown when withSeconds
     * is set or the duration is under a minute: 65000 gives "1m 5s".
     */
    public static String getTimeTextFromDuration(long durationInMillis, boolean withSeconds) {
        long totalSeconds = Math.max(0, durationInMillis / 1000L);
        long days = totalSeconds / 86400L;
        long hours = (totalSeconds % 86400L) / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        StringBuilder text = new StringBuilder();
        if (days > 0) {
            text.append(days).append("d ");
        }
        if (hours > 0) {
            text.append(hours).append("h ");
        }
        if (minutes > 0) {
            text.append(minutes).append("m ");
        }
        if ((withSeconds || totalSeconds < 60) && (seconds > 0 || text.length() == 0)) {
            text.append(seconds).append("s");
        }
        return text.toString().trim();
    }

    public static String getTimeTextFromDuration(int durationInMillis, boolean withSeconds) {
        return getTimeTextFromDuration((long) durationInMillis, withSeconds);
    }

    /** Writes a duration in seconds into three two-digit labels: 3725 gives "01", "02", "05". */
    public static void updateTimer(long seconds, Label hourLabel, Label minLabel, Label secLabel) {
        if (seconds < 0) {
            seconds = 0;
        }
        hourLabel.setText(String.format(Locale.ENGLISH, "%02d", seconds / 3600L));
        minLabel.setText(String.format(Locale.ENGLISH, "%02d", (seconds % 3600L) / 60L));
        secLabel.setText(String.format(Locale.ENGLISH, "%02d", seconds % 60L));
    }

    /** A price in US dollars, e.g. 4.99 gives "$4.99". */
    public static String getFormattedCurrency(double amount) {
        return NumberFormat.getCurrencyInstance(Locale.US).format(amount);
    }

    /** Font size of a label style: the cap height of its font. */
    public static int getFontSize(Label.LabelStyle style) {
        return (int) style.font.getCapHeight();
    }

    /** Margin factor for titles in translated text: wide stacks keep a double margin. */
    public static int getIntlLabelSizeFactor(int stackWidth) {
        return stackWidth > 600 ? 2 : 1;
    }

    /**
     * Gives the label the largest font, from requiredSize down, whose text fits the thresholds (0
     * means no limit), and the text. A null label is created.
     */
    public static Label getOptimizedLabel(Label label, String text, int requiredSize, KiwiSkin.FontWeight weight,
            KiwiSkin.FontColor color, int thresholdHeight, int thresholdWidth) {
        int size = CustomSkin.getOptimizedLabelSize(null, text, requiredSize, weight, color, thresholdHeight, thresholdWidth);
        Label.LabelStyle style = KiwiGame.getSkin().getLabelStyle(size, weight, color);
        if (label == null) {
            label = new Label(text, style);
        } else {
            label.setStyle(style);
            label.setText(text);
        }
        return label;
    }

    /** An actor takes touches only when it and all its parents are touchable. */
    public static boolean isActorTouchable(Actor actor) {
        for (Actor current = actor; current != null; current = current.parent) {
            if (!current.touchable) {
                return false;
            }
        }
        return actor != null;
    }

    /** Copies one file to another path; false (and a log line) when it fails. */
    public static boolean copyDataBaseAbsoluteToAbsolute(String fromPath, String toPath) {
        try {
            copyFile(new File(fromPath), new File(toPath));
            return true;
        } catch (IOException e) {
            EventLogger.DATABASE.error("Copying " + fromPath + " to " + toPath + " failed", e);
            return false;
        }
    }

    /** QA aid: copies the game database to the external storage folder. */
    public static void copyGameDBToSDCard() {
        copyDbToSDCard(GenericDbHelper.DbType.GAME_DB);
    }

    public static void copyUserTablesDBToSDCard() {
        copyDbToSDCard(GenericDbHelper.DbType.USER_TABLES_DB);
    }

    /** Copies the game database and, when withUserTables is set, the user tables too. */
    public static void copyDataBaseDBToSDCard(boolean withUserTables) {
        copyGameDBToSDCard();
        if (withUserTables) {
            copyUserTablesDBToSDCard();
        }
    }

    private static void copyDbToSDCard(GenericDbHelper.DbType type) {
        Context context = (Context) KiwiGame.deviceApp.getContextObject();
        String name = DbManager.get(type).NEW_GAME_DATABASE_NAME;
        File from = context.getDatabasePath(name);
        File to = new File(Environment.getExternalStorageDirectory(), name);
        copyDataBaseAbsoluteToAbsolute(from.getAbsolutePath(), to.getAbsolutePath());
    }

    private static void copyFile(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * A message with one placeholder: new PlaceholderMessage("reached level " + PLACEHOLDER_TEXT,
     * 5).toString() gives "reached level 5".
     */
    public static class PlaceholderMessage {
        public static final String PLACEHOLDER_TEXT = "#PLACEHOLDER#";

        private final String message;

        public PlaceholderMessage(String text, String value) {
            message = text.replace(PLACEHOLDER_TEXT, value);
        }

        public PlaceholderMessage(String text, int value) {
            this(text, String.valueOf(value));
        }

        @Override
        public String toString() {
            return message;
        }
    }

    public static class StringUtility {
        /** "EARN MORE" gives "Earn More". */
        public static String getCamelName(String text) {
            StringBuilder result = new StringBuilder();
            boolean startOfWord = true;
            for (char c : text.toCharArray()) {
                result.append(startOfWord ? Character.toUpperCase(c) : Character.toLowerCase(c));
                startOfWord = Character.isWhitespace(c);
            }
            return result.toString();
        }
    }

    /** Helpers about actors on the stages and free tiles of the town. */
    public static class ActorUtils {

        /** Visible when the actor and all its parents are visible. */
        public static boolean isVisible(Actor actor) {
            if (actor == null) {
                return false;
            }
            for (Actor current = actor; current != null; current = current.parent) {
                if (!current.visible) {
                    return false;
                }
            }
            return true;
        }

        /** A town actor is visible when it is shown and its centre is on the screen. */
        public static boolean isVisible(PlaceableActor actor) {
            if (!isVisible((Actor) actor)) {
                return false;
            }
            Vector2 centre = actor.toScreenCoordinates(actor.x + actor.width / 2, actor.y + actor.height / 2);
            return centre.x >= 0 && centre.x <= Config.VIEWPORT_WIDTH && centre.y >= 0 && centre.y <= Config.VIEWPORT_HEIGHT;
        }

        /** A point in the actor's own coordinates, in the coordinates of its stage's root. */
        public static Vector2 toStageCoordinates(Actor actor, float localX, float localY) {
            Vector2 point = new Vector2(localX, localY);
            for (Actor current = actor; current != null && current.parent != null; current = current.parent) {
                point.x = current.x + (point.x - current.originX) * current.scaleX + current.originX;
                point.y = current.y + (point.y - current.originY) * current.scaleY + current.originY;
            }
            return point;
        }

        /** Stage coordinates of the UI stage to screen pixels (origin at the bottom left). */
        public static Vector2 stageToScreenCoordinates(FixedStage stage, float x, float y) {
            return new Vector2(x * Gdx.graphics.getWidth() / stage.width, y * Gdx.graphics.getHeight() / stage.height);
        }

        /**
         * First tile on the ring of the box [minX..maxX] x [minY..maxY] where a footprint of tilesX
         * by tilesY of the given type fits (and which is walkable when walkableOnly), or null.
         */
        public static TileActor scanForAvailableTile(int tilesX, int tilesY, int minX, int maxX, int minY, int maxY,
                boolean walkableOnly, TileActor.TileType type) {
            for (TileActor tile : getRingTiles(minX, maxX, minY, maxY)) {
                if (tile.isAvailable(tilesX, tilesY, type) && (!walkableOnly || tile.isWalkable())) {
                    return tile;
                }
            }
            return null;
        }

        /**
         * Adds to freeTiles every tile of the given type on the ring of the box that an actor of
         * tilesX by tilesY can step on: free for it, or walkable.
         */
        public static void scanForAvailableTiles(int tilesX, int tilesY, int minX, int maxX, int minY, int maxY,
                List<TileActor> freeTiles, TileActor.TileType type) {
            for (TileActor tile : getRingTiles(minX, maxX, minY, maxY)) {
                if (tile.type == type && (tile.isAvailable(tilesX, tilesY, type) || tile.isWalkable())) {
                    freeTiles.add(tile);
                }
            }
        }

        /** True when a tile on the ring of the box holds a border actor. */
        public static boolean isNeighbourBorderActor(int tilesX, int tilesY, int minX, int maxX, int minY, int maxY,
                List<TileActor> freeTiles, TileActor.TileType type) {
            for (TileActor tile : getRingTiles(minX, maxX, minY, maxY)) {
                PlaceableActor placed = tile.placedActor;
                if (placed instanceof BorderActor || placed instanceof FinalBorderActor || placed instanceof SecondBorderActor) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Tiles of row y from fromX to toX (either direction) that the helper can walk on (or, with
         * walkableOnly false, any existing tile of the type).
         */
        public static List<TileActor> scanXForAvailableTile(int tilesX, int tilesY, int fromX, int toX, int y,
                boolean walkableOnly, HelperActor helper, TileActor.TileType type) {
            List<TileActor> tiles = new ArrayList<TileActor>();
            int step = fromX <= toX ? 1 : -1;
            for (int x = fromX; x != toX + step; x += step) {
                addIfUsable(tiles, TileActor.getTileActorAt(x, y), walkableOnly, helper, type);
            }
            return tiles;
        }

        /** As scanXForAvailableTile, along column x from fromY to toY. */
        public static List<TileActor> scanYForAvailableTile(int tilesX, int tilesY, int x, int fromY, int toY,
                boolean walkableOnly, HelperActor helper, TileActor.TileType type) {
            List<TileActor> tiles = new ArrayList<TileActor>();
            int step = fromY <= toY ? 1 : -1;
            for (int y = fromY; y != toY + step; y += step) {
                addIfUsable(tiles, TileActor.getTileActorAt(x, y), walkableOnly, helper, type);
            }
            return tiles;
        }

        private static void addIfUsable(List<TileActor> tiles, TileActor tile, boolean walkableOnly, HelperActor helper,
                TileActor.TileType type) {
            if (tile != null && tile.type == type && (!walkableOnly || tile.isWalkable(helper))) {
                tiles.add(tile);
            }
        }

        /** Existing tiles on the border of the box, bottom row first, each once. */
        private static List<TileActor> getRingTiles(int minX, int maxX, int minY, int maxY) {
            List<TileActor> tiles = new ArrayList<TileActor>();
            for (int x = minX; x <= maxX; x++) {
                for (int y = minY; y <= maxY; y++) {
                    if (x == minX || x == maxX || y == minY || y == maxY) {
                        TileActor tile = TileActor.getTileActorAt(x, y);
                        if (tile != null) {
                            tiles.add(tile);
                        }
                    }
                }
            }
            return tiles;
        }
    }
}
