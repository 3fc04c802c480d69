/*
 * Flags a click made within 300 ms of the previous one, using one timestamp shared across all
 * callers.
 */
package video.yixia.tv.lab.utils;

/**快速点击判断工具.
 * 300毫秒内连续点击,算作双击
 */
public class NoDoubleClickUtils {
    private static long lastClickTime;
    private static final int SPACE_TIME = 300;

    public static void initLastClickTime() {
        lastClickTime = 0;
    }

    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean doubleClick;
        if (currentTime - lastClickTime <= SPACE_TIME) {
            doubleClick = true;
        } else {
            doubleClick = false;
        }
        // Each call stores its time, so taps at 1000, 1250 and 1500 ms return false, true, true.
        lastClickTime = currentTime;
        return doubleClick;
    }
}
