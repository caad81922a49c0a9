/*
 * Picks a random index from 1 to 21 and looks up its question_type array entry. It bundles that
 * entry, a level label from getLevel and the index into a new instance.
 */
package com.fendetro.zs119.chongqing.util;

import android.content.Context;

import com.fendetro.zs119.chongqing.R;

public class RandomUtil {
    public String level;
    public String score;
    public int random;

    public static RandomUtil getRandom(Context context) {
        // Math.random()*35+1 gives 1 to 35. Values above 21 lose 20, so 22..35 map to 2..15,
        // making those indices twice as likely as 1 or 16..21.
        int random = (int) (Math.random()*35+1);
        if (random > 21) random = random-20;
        String[] arr = context.getResources().getStringArray(R.array.question_type);
        // Index 0 is never picked, and the array needs at least 22 entries.
        String score = arr[random];
        String level = getLevel(random);
        return new RandomUtil(level, score, random);
    }

    public RandomUtil(String level, String score, int random) {
        this.level = level;
        this.score = score;
        this.random = random;
    }

    private static String getLevel(int random) {
        String level = "";
        // Maps 1-8, 9-15 and 16-21 to three labels. Any other value gives the empty string.
        switch (random) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                level = "初级";
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                level = "中级";
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                level = "高级";
                break;
        }
        return level;
    }
}
