/*
 * Handler on the given Looper that drives a FloatLayout's animation by writing directly to its
 * package-visible fields. Message 1 starts the edge animation, 2 advances a stepped horizontal
 * slide and 3 calls autoHide.
 */
package com.zalbezo.floats;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class FloatAnimationHandler extends Handler {

    final FloatLayout layout;

    FloatAnimationHandler(FloatLayout floatLayout, Looper looper) {
        super(looper);
        this.layout = floatLayout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.layout.animationRequested = true;
                // isLeft picks leftAnimation or rightAnimation; both branches mark the layout as
                // animating.
                if (this.layout.isLeft) {
                    this.layout.isAnimating = true;
                    this.layout.floatIcon.startAnimation(this.layout.leftAnimation);
                } else {
                    this.layout.isAnimating = true;
                    this.layout.floatIcon.startAnimation(this.layout.rightAnimation);
                }
                break;
            case 2:
                if (this.layout.moveStep == this.layout.moveStepCount + 1) {
                    this.layout.moveFinished = true;
                }
                // The step count scales with distance: for maxSteps 10, moveDistance 540 and
                // screenWidth 1080, 2*10*540/1080 gives 10 steps.
                this.layout.moveStepCount = (int) (2 * this.layout.maxSteps * Math.abs(this.layout.moveDistance) / this.layout.screenWidth);
                if (this.layout.moveStep <= this.layout.moveStepCount) {
                    // x moves from startX toward startX minus moveDistance. In that example step 3
                    // gives startX minus 162, and a negative distance makes x grow.
                    this.layout.layoutParams.x = (int) (this.layout.startX - this.layout.moveStep * this.layout.moveDistance / this.layout.moveStepCount);
                    try {
                        // A failed window update is only logged; the step counter still advances.
                        this.layout.windowManager.updateViewLayout(this.layout.floatView, this.layout.layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ++this.layout.moveStep;
                    // next step of the slide after one frame (~16 ms)
                    this.layout.handler.postDelayed(new MoveStepRunnable(this), 16L);
                } else {
                    this.layout.finishMove();
                }
                break;
            case 3:
                this.layout.autoHide();
        }
    }
}
