package app.intent.content.ui;

import com.huawei.hag.assistant.bean.multiround.OneTimeQuery;

import java.util.List;

/***********************************************************
 The class to provide the interface of multi round data to refresh the content view
 **********************************************************/
public abstract class AbsMultiRoundFragment extends AbsUserIntentContentFragment {

    /**
     * To be called when the user intent rounds are shown
     *
     * @param oneTimeQueryList the user intent round data list
     */
    public abstract void onRoundsShown(List<OneTimeQuery> oneTimeQueryList);

    /**
     * To be called when the user intent rounds are refreshed
     */
    public abstract void onDataRefreshed(List<OneTimeQuery> oneTimeQueryList);
}
