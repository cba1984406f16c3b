package com.teltetro.cleanboost.rambooster.rambooster;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.rambooster.RAMActivity;

/**
 * Plays the RAM booster's view animations and hands the next step back to the activity once an
 * animation has run. The grid's icons are animated one after another, each when the one before
 * has finished.
 */
public class AnimationManager {

    private final RAMActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GridView gridView;
    private int animation;
    private int scrollMax;
    private int counter;

    public AnimationManager(RAMActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the view, fading it in unless the device is small, then hands key to
     * executeAsynkTask.
     */
    public void startViewvisible(View view, final String key, boolean small) {
        view.setVisibility(View.VISIBLE);
        long duration = 0;
        if (!small) {
            duration = play(view, R.anim.opt_fade_in);
        }
        handler.postDelayed(() -> activity.executeAsynkTask(key), duration);
    }

    public void setHorizentalScorview(GridView gridView, int animation) {
        this.gridView = gridView;
        this.animation = animation;
    }

    public void setfadeintype(int animation) {
        this.animation = animation;
    }

    public void setScrollMax(int scrollMax) {
        this.scrollMax = scrollMax;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public int getCounter() {
        return counter;
    }

    /**
     * Animates the child at the counter, then the next one, until the counter reaches the max.
     */
    public void animateAscending(View view) {
        if (view == null || counter >= scrollMax) {
            return;
        }
        long duration = play(view, animation);
        activity.updateIconCounter(counter);
        counter++;
        handler.postDelayed(() -> animateAscending(gridView.getChildAt(counter)), duration);
    }

    /**
     * Animates the children backwards, from the one below the counter down to the first, then
     * ends the screen with END_ALL. The first call may get the null child past the last one.
     */
    public void animateDecending(View view) {
        long duration = view == null ? 0 : play(view, animation);
        counter--;
        if (counter >= 0) {
            handler.postDelayed(() -> animateDecending(gridView.getChildAt(counter)), duration);
        } else {
            handler.postDelayed(() -> activity.executeAsynkTask(RAMActivity.END_ALL), duration);
        }
    }

    private long play(View view, int animationId) {
        Animation viewAnimation = AnimationUtils.loadAnimation(activity, animationId);
        view.startAnimation(viewAnimation);
        return viewAnimation.getDuration();
    }
}
