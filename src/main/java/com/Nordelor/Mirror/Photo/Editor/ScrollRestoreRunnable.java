/*
 * Scrolls the editor's main scroll view horizontally back to savedScrollX; ModeEnterClickListener
 * posts it after showing the main layout again.
 */
package com.Nordelor.Mirror.Photo.Editor;

class ScrollRestoreRunnable implements Runnable {
    final ModeEnterClickListener clickListener;

    ScrollRestoreRunnable(ModeEnterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.activity.scrollView
                .scrollTo(clickListener.activity.savedScrollX, 0);
    }
}
