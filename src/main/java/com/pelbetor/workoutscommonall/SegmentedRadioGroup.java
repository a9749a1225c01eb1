package com.pelbetor.workoutscommonall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A row of segments, one per RadioButton. It is a plain RadioGroup; the look of the checked
 * segment comes from the buttons' state drawable (res/drawable/segment.xml).
 */
public class SegmentedRadioGroup extends RadioGroup {

    public SegmentedRadioGroup(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument constructor; without it the view cannot be declared
     * in XML.
     */
    public SegmentedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
