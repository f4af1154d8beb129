/*
 * Scans the text one code point at a time and stops at the first character of the Han script.
 */
package org.cocos2dx.utils;

public class IsChinese {
    /**
     * True when the text holds at least one Chinese (Han) character.
     */
    public static boolean isChinese(String text) {
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN)
                return true;
            // Stepping by charCount moves past both halves of a surrogate pair, so characters
            // beyond the Basic Multilingual Plane are tested whole; an empty text returns false.
            i += Character.charCount(codePoint);
        }
        return false;
    }
}
