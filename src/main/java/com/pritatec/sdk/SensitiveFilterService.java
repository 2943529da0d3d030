/*
 * Loads a word list from the app's assets into a set, once per process, and masks text by trying
 * every substring up to the longest word's length at each position. getInstance builds the single
 * instance from the first context it is given. replaceSensitiveWord walks the text and asks
 * matchLength how many characters to mask at each position.
 */
package com.pritatec.sdk;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * Masks the words listed in assets/sensitive_words.txt, one word a line. Match type 1 takes the
 * shortest listed word that starts at a position, 2 the longest.
 */
public class SensitiveFilterService {
    static final String WORDS_FILE = "sensitive_words.txt";
    /**
     * Created lazily by getInstance and never replaced, so later contexts never reload the list.
     */
    private static SensitiveFilterService instance;

    private final Set<String> words = new HashSet<>();
    /**
     * Length in chars of the longest word, which bounds the substrings tried at each position; it
     * stays 0 if nothing loads, and then no text is masked.
     */
    private int maxLength = 0;

    private SensitiveFilterService(Context context) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(WORDS_FILE), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed before they go in the set, so surrounding spaces never become
                // part of a word, and repeated lines collapse to one entry.
                line = line.trim();
                if (!line.isEmpty()) {
                    words.add(line);
                    maxLength = Math.max(maxLength, line.length());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized SensitiveFilterService getInstance(Context context) {
        if (instance == null) {
            instance = new SensitiveFilterService(context.getApplicationContext());
        }
        return instance;
    }

    /** Replaces each character of every sensitive word found in text with replaceChar. */
    public String replaceSensitiveWord(String text, int matchType, String replaceChar) {
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int length = matchLength(text, i, matchType);
            if (length == 0) {
                result.append(text.charAt(i++));
            } else {
                for (int j = 0; j < length; j++) {
                    result.append(replaceChar);
                }
                // Masked characters are skipped, so a word that starts inside a match is never
                // looked for.
                i += length;
            }
        }
        return result.toString();
    }

    private int matchLength(String text, int start, int matchType) {
        int found = 0;
        // With the words cheat and cheater at the start of cheater, type 1 stops at 5. Any other
        // type goes on to 7, so only 1 picks the shortest word.
        for (int length = 1; length <= maxLength && start + length <= text.length(); length++) {
            if (words.contains(text.substring(start, start + length))) {
                found = length;
                if (matchType == 1) {
                    break;
                }
            }
        }
        return found;
    }
}
