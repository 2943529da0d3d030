/*
 * Calls the main activity's rule methods directly on a fresh, fully set-up activity for each test,
 * checking results against the bundled dictionary and word-list assets.
 */
package com.pritatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

/** The translation, dictionary and sensitive-word rules that the features rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private ImplBasePluginMainActivity main;

    @Before
    public void start() {
        main = Robolectric.buildActivity(ImplBasePluginMainActivity.class).setup().get();
    }

    @Test
    public void taggedTextTakesKeyBetweenTagAndComma() {
        // For tag, word and comma, the word between > and the comma is looked up. A known word is
        // replaced in place with the tags kept, and an unknown one gives empty and is queued; the
        // other two shapes here also give empty.
        assertEquals("<color=#fff>开始,</color>", main.save("<color=#fff>start,</color>"));
        assertEquals("", main.save("<color=#fff>abc,</color>"));
        assertTrue(main.waite_translate.containsKey("abc"));
        assertEquals("", main.save("<color=#fff>开始,</color>"));
        assertEquals("", main.save("best time,<size=20>12</size>"));
        main.translated.put("ready?", "准备好了吗？");
        assertEquals("<color=#fff>准备好了吗？,</color>", main.save("<color=#fff>ready?,</color>"));
    }

    @Test
    public void colorAndSizeTagsAreStrippedForLookup() {
        // Without a comma, the tags are dropped and only the translation is returned.
        assertEquals("设置", main.save("<color=#ffffff>settings</color>"));
        main.translated.put("<size=>lap</size>", "圈");
        assertEquals("圈 3", main.save("<size=>lap</size> 3"));
        assertEquals("", main.save("<size=>abc</size>"));
    }

    @Test
    public void textIsSplitOnDigitRunsKeepingDigits() {
        // Digit runs split the text and are kept as written. Each piece between them is translated
        // on its own, and an unknown piece stays as it was but is queued.
        assertEquals("圈 3 共 5", main.save("lap 3 of 5"));
        assertEquals("圈 3 abc", main.save("lap 3 abc"));
        assertTrue(main.waite_translate.containsKey("abc"));
    }

    @Test
    public void textNeedingNoTranslationIsNotQueued() {
        assertEquals("", main.save("120kph"));
        assertEquals("12 x", main.save("12 x"));
        assertEquals("unknown words", main.onTranslate("Unknown Words"));
        // Across the three calls above, only one entry is queued.
        assertEquals(1, main.waite_translate.size());
    }

    @Test
    public void escapedBreaksLeaveNoLetters() {
        // Escaped \r and \n, real CR and LF, quotes, braces and the bar are all removed.
        assertEquals("ab", main.remove_special("a\\r\\n\r\n\"{b}|"));
    }

    @Test
    public void dictionarySkipsOtherLinesAndLastTargetWins() {
        HashMap<String, String> map = new HashMap<>();
        // Lines that are not dictionary entries add nothing to the map and come back joined with
        // no separator.
        assertEquals("cheatcheaterhack赌博", main.getFromAssets("sensitive_words.txt", map));
        assertTrue(map.isEmpty());
        map.put("start", "old");
        main.getFromAssets("dictionary.txt", map);
        // Loading overwrites an existing key, so the file's entry beats the earlier value.
        assertEquals("开始", map.get("start"));
        assertEquals("", main.getFromAssets("missing.txt", map));
    }

    @Test
    public void readerDropsBlankLinesAndMissingFileGivesEmpty() throws Exception {
        File file = File.createTempFile("dic", ".txt");
        Files.writeString(file.toPath(), "a\r\n\r\n  \nb");
        assertEquals("a\nb\n", ImplBasePluginMainActivity.reader(file.getPath()));
        assertEquals("", ImplBasePluginMainActivity.reader(file.getPath() + ".missing"));
    }

    @Test
    public void sensitiveMatchTypeOneShortestTwoLongest() {
        SensitiveFilterService filter = SensitiveFilterService.getInstance(main);
        assertEquals("*****er", filter.replaceSensitiveWord("cheater", 1, "*"));
        // In cheater, type 1 masks cheat and leaves er, and type 2 masks all seven. A lone 赌
        // stays, since only the two-character word is listed.
        assertEquals("*******", filter.replaceSensitiveWord("cheater", 2, "*"));
        assertEquals("clean 赌 text", filter.replaceSensitiveWord("clean 赌 text", 2, "*"));
    }
}
