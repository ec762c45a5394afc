/*
 * Static helpers for random decisions and numbers, each call drawing from a newly created Random.
 */
package quarantine.timer.stay.home.utils;

import java.util.Random;

public class RandomUtils {
    // percentage is a fraction between 0 and 1
    public static boolean trueWithPercentage(double percentage) {
        // nextDouble lies in [0, 1), so 0 is never true and 1 is always true.
        return getRandomDouble() < percentage;
    }

    public static double getRandomDouble() {
        return new Random().nextDouble();
    }

    public static int getRandomInt(int max) {
        // The result ranges from 0 to max - 1, and a max of zero or below throws
        // IllegalArgumentException.
        return new Random().nextInt(max);
    }
}
