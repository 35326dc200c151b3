/*
 * Text view that implements InfoBar; setSource shows the given string as its text. The three
 * constructors follow the standard View forms, so the view can be created from code or from XML.
 */
package com.pelraria.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.fenvenex.shadow.mediation.display.infobar.InfoBar;

public class TaskRewardDialogInfoBar extends AppCompatTextView implements InfoBar {

    public TaskRewardDialogInfoBar(Context context) {
        super(context);
    }

    public TaskRewardDialogInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskRewardDialogInfoBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSource(String source) {
        setText(source);
    }
}
