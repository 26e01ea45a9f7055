package com.zalrorix.dallanex.clock;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Back button. It returns selectedUri under "myuri" with result code 220, then finishes. The exit
 * transition is set right after finish().
 */
final class SelectMusicBackAction extends BaseSelectMusicAction {
    SelectMusicBackAction(SelectMusicActivity activity) {
        super(activity);
    }

    @Override
    public final void onViewClicked(View view) {
        Intent intent = new Intent();
        intent.putExtra("myuri", activity.selectedUri);
        activity.setResult(220, intent);
        activity.finish();
        // 添加退出效果
        activity.overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_BACK;
    }
}
