package com.dorratro.base.lifecycle;

import com.dorratro.base.lifecycle.DisposableLiveData.ObserverWrapper;

import app.floatwindow.hm;
import app.floatwindow.ib9;
import app.floatwindow.jm;
import app.floatwindow.lm;
import app.floatwindow.no9;
import app.floatwindow.sta;
import app.floatwindow.ve9;

@ib9(bv = {1, 0, 3}, d1 = {"\0\u0016\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0006\u001a\u00020\u0005\"\u0004\b\0\u0010\u00002\u0006\u0010\u0002\u001a\u00020\u00012\u0006\u0010\u0004\u001a\u00020\u0003H\n\u00a2\u0006\u0004\b\u0006\u0010\u0007"}, d2 = {"T", "Lr/a/f/lm;", "source", "Lr/a/f/hm$a;", "event", "Lr/a/f/fd9;", "g", "(Lr/a/f/lm;Lr/a/f/hm$a;)V"}, k = 3, mv = {1, 1, 15})
public final class ObserveLifecycleObserver implements jm {

    public final DisposableLiveData liveData;

    public ObserveLifecycleObserver(DisposableLiveData disposableLiveData) {
        this.liveData = disposableLiveData;
    }

    @Override
    public final void g(@sta lm source, @sta hm.a event) {
        no9.q(source, "source");
        no9.q(event, "event");
        if (event == hm.a.ON_DESTROY) {
            ve9.E0(DisposableLiveData.access$getObservers$p(this.liveData), new SourceMatchPredicate(this, source));
            if (DisposableLiveData.access$getObservers$p(this.liveData).isEmpty()) {
                DisposableLiveData disposableLiveData = this.liveData;
                disposableLiveData.o(disposableLiveData);
            }
        } else if (event == hm.a.ON_START) {
            for (Object item : DisposableLiveData.access$getObservers$p(this.liveData)) {
                ObserverWrapper observerWrapper = (ObserverWrapper) item;
                if (DisposableLiveData.access$matchesOwner(this.liveData, observerWrapper, source)) {
                    observerWrapper.setActive(true);
                    if (DisposableLiveData.access$getCacheData$p(this.liveData) != null) {
                        observerWrapper.getObserver().b(DisposableLiveData.access$getCacheData$p(this.liveData));
                        DisposableLiveData disposableLiveData2 = this.liveData;
                        DisposableLiveData.access$dropValue(disposableLiveData2, DisposableLiveData.access$getCacheData$p(disposableLiveData2));
                        DisposableLiveData.access$setCacheData$p(this.liveData, null);
                        return;
                    }
                    return;
                }
            }
        } else if (event == hm.a.ON_STOP) {
            for (Object item : DisposableLiveData.access$getObservers$p(this.liveData)) {
                ObserverWrapper observerWrapper2 = (ObserverWrapper) item;
                if (DisposableLiveData.access$matchesOwner(this.liveData, observerWrapper2, source)) {
                    observerWrapper2.setActive(false);
                    return;
                }
            }
        }
    }
}
