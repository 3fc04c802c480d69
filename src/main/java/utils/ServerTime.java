package utils;

/**
 * The server's clock, which the play URLs' expiry times are given in. No offset to the device's
 * clock is known, so the device's stands for it.
 */
public class ServerTime {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
