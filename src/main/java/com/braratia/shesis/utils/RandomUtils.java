/*
 * Returns a pseudo-random int from 0 to 99999, using a new Random on each call.
 */
package com.braratia.shesis.utils;

import java.util.Random;

public class RandomUtils {
    public static int getRandom() {
        Random random = new Random();
        return random.nextInt(100000);
    }
}
