package lab.com.commonview.swip;

/**
 * The holder of the swipe callback: a page says whether a swipe may start.
 */
public interface SwipeViewPager {

    interface Callback {
        boolean canSwipeOnTouch(android.view.MotionEvent ev);

        boolean canSwipeOnIntercept(android.view.MotionEvent ev);
    }
}
