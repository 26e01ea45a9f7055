package com.zalrorix.dallanex.ui.surroundpromote;

import java.util.ArrayList;
import com.zalrorix.dallanex.entity.SurroundPreferentialResult;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/** Server answer to the offer search: its offers fill (first page) or extend the list; none shows the empty page. */
final class SearchResultCallback implements ResultCallback {
    final SurroundProSearchActivity activity;

    SearchResultCallback(SurroundProSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResultBase result) {
        activity.isLoadingMore = false;
        activity.resetSearching();
        activity.finishRefresh();
        if (result instanceof SurroundPreferentialResult && ((SurroundPreferentialResult) result).getItems().size() > 0) {
            activity.showResults(new ArrayList(((SurroundPreferentialResult) result).getItems()), activity.getRefreshTime(true));
        } else if (!"1".equals(activity.selectedType)) {
            activity.showEmpty();
        }
    }
}
