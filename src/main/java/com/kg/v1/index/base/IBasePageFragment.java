package com.kg.v1.index.base;

import com.mirovex.base.BackPressHandler;
import com.mirovex.v1.model.PageDataModel;

/**
 * A tab page of the main screen: the home feed or the follow tab.
 */
public interface IBasePageFragment extends BackPressHandler {

    void loadData(boolean isStatistics);

    /** Stops the page's video, if the page is added. */
    void safeStopPlay(int stopType);

    /** Pulls the page down and reloads it (a tap on the current tab); false when it could not. */
    boolean clickToPullDownRefresh(boolean isStatistics);

    void setOuterSquarePlayCooperation(OuterSquarePlayCooperation cooperation);

    void setPageDataModel(PageDataModel pageDataModel);

    void cancelRecommendTimer();
}
