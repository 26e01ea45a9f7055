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
    final SelectMusicActivity musicActivity;

    SelectMusicBackAction(SelectMusicActivity activity) {
        super(activity);
        this.musicActivity = activity;
    }

    @Override
    public final void onViewClicked(View view) {
        Intent intent = new Intent();
        intent.putExtra("myuri", musicActivity.selectedUri);
        musicActivity.setResult(220, intent);
        musicActivity.finish();
        // 添加退出效果
        musicActivity.overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }

    @Override
    public final String getElementName(View v) {
        return DataCollectActionData.NAME_BACK;
    }
}
