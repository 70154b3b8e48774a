package com.dorratro.base.lifecycle;

import java.util.Iterator;
import java.util.LinkedList;

import app.floatwindow.ao9;
import app.floatwindow.hm;
import app.floatwindow.ib9;
import app.floatwindow.lm;
import app.floatwindow.no9;
import app.floatwindow.oo9;
import app.floatwindow.qm;
import app.floatwindow.rm;
import app.floatwindow.sm9;
import app.floatwindow.sta;
import app.floatwindow.up6;
import app.floatwindow.ve9;

/**
 * 数据只分发给一个活跃的观察者并随后丢弃；没有活跃观察者时先缓存，待其所属 owner 进入 ON_START 时再分发。
 */
@ib9(bv = {1, 0, 3}, d1 = {"\u00000\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0011\n\u0002\u0018\u0002\n\u0002\b\b\u0018\0 #*\u0004\b\0\u0010\u00012\b\u0012\u0004\u0012\u00028\u00000\u00022\b\u0012\u0004\u0012\u00028\u00000\u0003:\u0002$\u000eB\u0007\u00a2\u0006\u0004\b!\u0010\"J#\u0010\b\u001a\u00020\u0007*\n\u0012\u0006\b\0\u0012\u00028\u00000\u00042\u0006\u0010\u0006\u001a\u00020\u0005H\u0002\u00a2\u0006\u0004\b\b\u0010\tJ\u0019\u0010\f\u001a\u00020\u000b2\b\u0010\n\u001a\u0004\u0018\u00018\0H\u0002\u00a2\u0006\u0004\b\f\u0010\rJ\u0017\u0010\u000e\u001a\u00020\u000b2\u0006\u0010\n\u001a\u00028\0H\u0016\u00a2\u0006\u0004\b\u000e\u0010\rJ'\u0010\u0010\u001a\u00020\u000b2\u0006\u0010\u0006\u001a\u00020\u00052\u000e\u0010\u000f\u001a\n\u0012\u0006\b\0\u0012\u00028\u00000\u0003H\u0016\u00a2\u0006\u0004\b\u0010\u0010\u0011J\u001f\u0010\u0012\u001a\u00020\u000b2\u000e\u0010\u000f\u001a\n\u0012\u0006\b\0\u0012\u00028\u00000\u0003H\u0016\u00a2\u0006\u0004\b\u0012\u0010\u0013J\u001f\u0010\u0014\u001a\u00020\u000b2\u000e\u0010\u000f\u001a\n\u0012\u0006\b\0\u0012\u00028\u00000\u0003H\u0016\u00a2\u0006\u0004\b\u0014\u0010\u0013J\u0015\u0010\u0015\u001a\u00020\u000b2\u0006\u0010\u0006\u001a\u00020\u0005\u00a2\u0006\u0004\b\u0015\u0010\u0016R\u0016\u0010\u0019\u001a\u00020\u00078\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0017\u0010\u0018R\u0018\u0010\u001c\u001a\u0004\u0018\u00018\08\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u001a\u0010\u001bR$\u0010 \u001a\u0010\u0012\f\u0012\n\u0012\u0006\b\0\u0012\u00028\u00000\u00040\u001d8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u001e\u0010\u001f\u00a8\u0006%"}, d2 = {"Lcom/dorratro/base/lifecycle/DisposableLiveData;", "T", "Lr/a/f/qm;", "Lr/a/f/rm;", "Lcom/dorratro/base/lifecycle/DisposableLiveData$b;", "Lr/a/f/lm;", "owner", "", "x", "(Lcom/dorratro/base/lifecycle/DisposableLiveData$b;Lr/a/f/lm;)Z", "data", "Lr/a/f/fd9;", "w", "(Ljava/lang/Object;)V", "b", "observer", "j", "(Lr/a/f/lm;Lr/a/f/rm;)V", "o", "(Lr/a/f/rm;)V", "k", "y", "(Lr/a/f/lm;)V", "n", "Z", "hasObserved", "m", "Ljava/lang/Object;", "cacheData", "Ljava/util/LinkedList;", "l", "Ljava/util/LinkedList;", "observers", "<init>", "()V", "p", "a", "core_android_release"}, k = 1, mv = {1, 1, 15})
public final class DisposableLiveData<T> extends qm<T> implements rm<T> {
    private static final String TAG = "DisposableLiveData";

    public static final Companion Companion = new Companion(null);

    private boolean hasObserved;
    private T cacheData;
    private final LinkedList<ObserverWrapper<? super T>> observers = new LinkedList<>();

    @ib9(bv = {1, 0, 3}, d1 = {"\0 \n\u0002\b\u0002\n\u0002\u0010\0\n\u0002\u0010\u000b\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\u0002\b\u0007\u0018\0*\u0004\b\u0001\u0010\u00012\u00020\u0002B%\u0012\f\u0010\u000e\u001a\b\u0012\u0004\u0012\u00028\u00010\n\u0012\u0006\u0010\u0013\u001a\u00020\u000f\u0012\u0006\u0010\t\u001a\u00020\u0003\u00a2\u0006\u0004\b\u0014\u0010\u0015R\"\u0010\t\u001a\u00020\u00038\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\u0004\u0010\u0005\u001a\u0004\b\u0004\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001f\u0010\u000e\u001a\b\u0012\u0004\u0012\u00028\u00010\n8\u0006@\u0006\u00a2\u0006\f\n\u0004\b\u000b\u0010\f\u001a\u0004\b\u000b\u0010\rR\u0019\u0010\u0013\u001a\u00020\u000f8\u0006@\u0006\u00a2\u0006\f\n\u0004\b\u0010\u0010\u0011\u001a\u0004\b\u0010\u0010\u0012\u00a8\u0006\u0016"}, d2 = {"com/dorratro/base/lifecycle/DisposableLiveData$b", "T", "", "", "c", "Z", "()Z", "d", "(Z)V", "isActive", "Lr/a/f/rm;", "a", "Lr/a/f/rm;", "()Lr/a/f/rm;", "observer", "", "b", "I", "()I", "ownerHash", "<init>", "(Lr/a/f/rm;IZ)V", "core_android_release"}, k = 1, mv = {1, 1, 15})
    public static final class ObserverWrapper<T> {
        @sta
        private final rm<T> observer;
        private final int ownerHash;
        private boolean isActive;

        public ObserverWrapper(@sta rm<T> observer, int ownerHash, boolean isActive) {
            no9.q(observer, "observer");
            this.observer = observer;
            this.ownerHash = ownerHash;
            this.isActive = isActive;
        }

        @sta
        public final rm<T> getObserver() {
            return this.observer;
        }

        public final int getOwnerHash() {
            return this.ownerHash;
        }

        public final boolean isActive() {
            return this.isActive;
        }

        public final void setActive(boolean active) {
            this.isActive = active;
        }
    }

    @ib9(bv = {1, 0, 3}, d1 = {"\0\u000e\n\0\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\u0003\u001a\u00020\u00028\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0007"}, d2 = {"com/dorratro/base/lifecycle/DisposableLiveData$a", "", "", "myTag", "Ljava/lang/String;", "<init>", "()V", "core_android_release"}, k = 1, mv = {1, 1, 15})
    public static final class Companion {
        private Companion() {
        }

        public Companion(ao9 marker) {
            this();
        }
    }

    public static final void access$dropValue(DisposableLiveData disposableLiveData, Object obj) {
        disposableLiveData.dropValue(obj);
    }

    public static final Object access$getCacheData$p(DisposableLiveData disposableLiveData) {
        return disposableLiveData.cacheData;
    }

    public static final LinkedList access$getObservers$p(DisposableLiveData disposableLiveData) {
        return disposableLiveData.observers;
    }

    public static final boolean access$matchesOwner(DisposableLiveData disposableLiveData, ObserverWrapper observerWrapper, lm owner) {
        return disposableLiveData.matchesOwner(observerWrapper, owner);
    }

    public static final void access$setCacheData$p(DisposableLiveData disposableLiveData, Object obj) {
        disposableLiveData.cacheData = obj;
    }

    @ib9(bv = {1, 0, 3}, d1 = {"\0\u0010\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\u0010\u0006\u001a\u00020\u0003\"\u0004\b\0\u0010\u00002\u000e\u0010\u0002\u001a\n\u0012\u0006\b\0\u0012\u00028\u00000\u0001H\n\u00a2\u0006\u0004\b\u0004\u0010\u0005"}, d2 = {"T", "Lcom/dorratro/base/lifecycle/DisposableLiveData$b;", "it", "", "invoke", "(Lcom/dorratro/base/lifecycle/DisposableLiveData$b;)Z", "<anonymous>"}, k = 3, mv = {1, 1, 15})
    private final class RemoveOwnerPredicate extends oo9 implements sm9 {
        public final lm $owner;

        public RemoveOwnerPredicate(lm owner) {
            super(1);
            this.$owner = owner;
        }

        @Override
        public Object invoke(Object obj) {
            return Boolean.valueOf(invoke((ObserverWrapper) obj));
        }

        public final boolean invoke(@sta ObserverWrapper<? super T> observerWrapper) {
            no9.q(observerWrapper, "it");
            return DisposableLiveData.this.matchesOwner(observerWrapper, this.$owner);
        }
    }

    private final void dropValue(T t) {
        if (t != null) {
            up6.g.m(TAG, "drop " + t);
            q(null);
        }
    }

    private final boolean matchesOwner(@sta ObserverWrapper<? super T> observerWrapper, lm owner) {
        return observerWrapper.getOwnerHash() == owner.hashCode();
    }

    @Override
    public void b(T t) {
        Object obj;
        Iterator<ObserverWrapper<? super T>> it = this.observers.iterator();
        while (true) {
            if (it.hasNext()) {
                obj = it.next();
                if (((ObserverWrapper) obj).isActive()) {
                    break;
                }
            } else {
                obj = null;
                break;
            }
        }
        ObserverWrapper observerWrapper = (ObserverWrapper) obj;
        rm observer = observerWrapper != null ? observerWrapper.getObserver() : null;
        if (observer != null) {
            observer.b(t);
            dropValue(t);
            return;
        }
        this.cacheData = t;
    }

    @Override
    public void j(@sta lm owner, @sta rm<? super T> observer) {
        no9.q(owner, "owner");
        no9.q(observer, "observer");
        if (owner.a().b() == hm.b.DESTROYED) {
            return;
        }
        LinkedList<ObserverWrapper<? super T>> linkedList = this.observers;
        int hashCode = owner.hashCode();
        hm lifecycle = owner.a();
        no9.h(lifecycle, "owner.lifecycle");
        linkedList.addFirst(new ObserverWrapper<>(observer, hashCode, lifecycle.b().isAtLeast(hm.b.STARTED)));
        owner.a().a(new ObserveLifecycleObserver(this));
        if (!this.hasObserved) {
            this.hasObserved = true;
            super.k(this);
        }
    }

    @Override
    public void k(@sta final rm<? super T> observer) {
        no9.q(observer, "observer");
        super.k(new rm<T>() {
            @Override
            public void b(T t) {
                observer.b(t);
                DisposableLiveData.this.dropValue(t);
            }
        });
    }

    @Override
    public void o(@sta rm<? super T> observer) {
        no9.q(observer, "observer");
        super.o(observer);
        if (no9.g(observer, this)) {
            this.hasObserved = false;
        }
    }

    public final void removeOwner(@sta lm owner) {
        no9.q(owner, "owner");
        up6.g.m(TAG, "removeOwner " + owner);
        ve9.E0(this.observers, new RemoveOwnerPredicate(owner));
    }
}
