package com.youku.kraken.container.page;

import java.util.List;

import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * The page of the Kraken container: attached to the view that holds the page's touch targets and
 * bound to the Dart executor that runs the page.
 */
public class PageContainer {
    private TouchTargetHolder holder;
    private DartExecutor dartExecutor;

    public void attachTo(TouchTargetHolder holder) {
        this.holder = holder;
    }

    public void bindDartExecutor(DartExecutor dartExecutor) {
        this.dartExecutor = dartExecutor;
    }

    /**
     * A view that keeps the touches falling on the page's touch targets.
     */
    public interface TouchTargetHolder {

        void setTouchTargets(List<TouchTarget> targets);
    }
}
