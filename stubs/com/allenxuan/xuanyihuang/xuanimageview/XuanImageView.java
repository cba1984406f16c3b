/*
 * Stand-in for XuanImageView, a zooming ImageView that the registries here do not serve. It is a
 * plain ImageView without zoom.
 */
package com.allenxuan.xuanyihuang.xuanimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class XuanImageView extends ImageView {

    public XuanImageView(Context context) {
        super(context);
    }

    public XuanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDoubleTapScaleRunnableDelay(int delay) {
        // no zoom, so no double-tap scaling to delay
    }
}
