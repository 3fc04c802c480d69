package imageoption;

/**
 * How an image is shown: the placeholder drawn until it has loaded (0 for none).
 */
public class DisplayOptions {

    private static final DisplayOptions DEFAULT = new DisplayOptions(0);

    private final int placeholderRes;

    public DisplayOptions(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    public static DisplayOptions getDefault() {
        return DEFAULT;
    }

    public int getPlaceholderRes() {
        return placeholderRes;
    }
}
