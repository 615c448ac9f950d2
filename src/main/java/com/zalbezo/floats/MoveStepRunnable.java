package com.zalbezo.floats;

/**
 * Next step of the slide to the edge: sends message 2 to the handler.
 */
class MoveStepRunnable implements Runnable {

    final FloatAnimationHandler handler;

    MoveStepRunnable(FloatAnimationHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(2);
    }
}
