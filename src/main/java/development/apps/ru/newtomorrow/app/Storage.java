/*
 * Converts a byte count to mebibytes, e.g. 1572864 bytes gives 1.5.
 */
package development.apps.ru.newtomorrow.app;

public class Storage {

    public static float getMB(long bytes) {
        // The 1024f keeps the division in float, so fractions survive.
        return bytes / (1024 * 1024f);
    }

}
