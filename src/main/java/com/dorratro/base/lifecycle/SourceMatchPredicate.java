package com.dorratro.base.lifecycle;

import com.dorratro.base.lifecycle.DisposableLiveData.ObserverWrapper;

import app.floatwindow.ib9;
import app.floatwindow.lm;
import app.floatwindow.no9;
import app.floatwindow.oo9;
import app.floatwindow.sm9;
import app.floatwindow.sta;

@ib9(bv = {1, 0, 3}, d1 = {"\0\u0010\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\u0010\u0006\u001a\u00020\u0003\"\u0004\b\0\u0010\u00002\u000e\u0010\u0002\u001a\n\u0012\u0006\b\0\u0012\u00028\u00000\u0001H\n\u00a2\u0006\u0004\b\u0004\u0010\u0005"}, d2 = {"T", "Lcom/dorratro/base/lifecycle/DisposableLiveData$b;", "it", "", "invoke", "(Lcom/dorratro/base/lifecycle/DisposableLiveData$b;)Z", "<anonymous>"}, k = 3, mv = {1, 1, 15})
public final class SourceMatchPredicate extends oo9 implements sm9 {
    public final lm $source;
    public final ObserveLifecycleObserver this$0;

    public SourceMatchPredicate(ObserveLifecycleObserver observeLifecycleObserver, lm source) {
        super(1);
        this.this$0 = observeLifecycleObserver;
        this.$source = source;
    }

    @Override
    public Object invoke(Object obj) {
        return Boolean.valueOf(invoke((ObserverWrapper) obj));
    }

    public final boolean invoke(@sta ObserverWrapper observerWrapper) {
        no9.q(observerWrapper, "it");
        DisposableLiveData disposableLiveData = this.this$0.liveData;
        lm source = this.$source;
        no9.h(source, "source");
        return DisposableLiveData.access$matchesOwner(disposableLiveData, observerWrapper, source);
    }
}
