/*
 * Wraps each state change of PullToRefreshRecycleView as an object whose doSomething forwards to
 * one method of that view. A state change can therefore be stored or passed around and applied to
 * a view later. Loading, Empty, Content and Error each call a display...AndResetStatus method. The
 * load-more variants call the matching ...IfEnabled method. SwipeConflicts is the only one with
 * state: it keeps the flag it was built with and passes it to resolveSwipeConflicts.
 */
package com.obnolio.xiaoyimam.pulltorecycer;

/**
 * 每个实现对应PullToRefreshRecycleView的一种状态切换操作
 */

public interface Bridge {

    void doSomething(PullToRefreshRecycleView t);

    class Loading implements Bridge {
        @Override
        public void doSomething(PullToRefreshRecycleView t) {
            t.displayLoadingAndResetStatus();
        }
    }

    class Empty implements Bridge {
        public void doSomething(PullToRefreshRecycleView t) {
            t.displayEmptyAndResetStatus();
        }
    }

    class Content implements Bridge {
        public void doSomething(PullToRefreshRecycleView t) {
            t.displayContentAndResetStatus();
        }
    }

    class Error implements Bridge {
        public void doSomething(PullToRefreshRecycleView t) {
            t.displayErrorAndResetStatus();
        }
    }

    class NoMore implements Bridge {
        public void doSomething(PullToRefreshRecycleView t) {
            t.showNoMoreIfEnabled();
        }
    }

    class EmptyMore implements Bridge {
        public void doSomething(PullToRefreshRecycleView t) {
            t.showEmptyMoreIfEnabled();
        }
    }

    class LoadMoreFailed implements Bridge {
        @Override
        public void doSomething(PullToRefreshRecycleView t) {
            t.showLoadMoreFailedIfEnabled();
        }
    }

    class ResumeLoadMore implements Bridge {
        @Override
        public void doSomething(PullToRefreshRecycleView t) {
            t.resumeLoadMoreIfEnabled();
        }
    }

    class AutoLoadMore implements Bridge {
        @Override
        public void doSomething(PullToRefreshRecycleView t) {
            t.autoLoadMoreIfEnabled();
        }
    }

    class ManualLoadMore implements Bridge {
        @Override
        public void doSomething(PullToRefreshRecycleView t) {
            t.manualLoadMoreIfEnabled();
        }
    }

    class SwipeConflicts implements Bridge {

        /**
         * Fixed at construction, so one instance always applies the same setting.
         */
        private boolean enabled;

        /**
         * The constructor is package-private, so only code in this package can create this bridge.
         */
        SwipeConflicts(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public void doSomething(PullToRefreshRecycleView t) {
            t.resolveSwipeConflicts(enabled);
        }
    }

}
