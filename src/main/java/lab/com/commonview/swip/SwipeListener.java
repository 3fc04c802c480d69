package lab.com.commonview.swip;

public interface SwipeListener {

    /** percent: how far the content has moved away (0 to 1); state: the drag state. */
    void onSwipeProgress(float percent, int state);

    void onSwipeStart();

    /** The content was swiped away. */
    void onSwipeFinish();
}
