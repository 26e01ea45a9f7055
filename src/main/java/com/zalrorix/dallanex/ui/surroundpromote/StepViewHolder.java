/*
 * Holds one step row's icon, number and description views so AlarmStepAdapter can reuse them from
 * the row tag.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.widget.ImageView;
import android.widget.TextView;

final class StepViewHolder {

    public ImageView icon; // 用于显示步骤序号就是图片
    public TextView numberText; // 显示序号标签
    public TextView infoText; // 描述标签
}
