package com.dorratro.base.app.base;

import android.annotation.SuppressLint;

import app.floatwindow.cb9;
import app.floatwindow.fb9;
import app.floatwindow.hp9;
import app.floatwindow.ib9;
import app.floatwindow.ls9;
import app.floatwindow.mp9;
import app.floatwindow.sta;
import app.floatwindow.zm;

@SuppressLint("Registered")
@ib9(bv = {1, 0, 3}, d1 = {"\u0000\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\b\b\u0017\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\b\u0010\tR\u001d\u0010\u0007\u001a\u00020\u00028F@\u0006X\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0003\u0010\u0004\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\n"}, d2 = {"Lcom/dorratro/base/app/base/InjectActivity;", "Lcom/dorratro/base/app/base/NewStatisticActivity;", "Lr/a/f/zm$b;", "C", "Lr/a/f/cb9;", "y1", "()Lr/a/f/zm$b;", "factory", "<init>", "()V", "core_android_release"}, k = 1, mv = {1, 1, 15})
public class InjectActivity extends NewStatisticActivity {
    public static final ls9[] factoryDelegates = {mp9.p(new hp9(mp9.d(InjectActivity.class), "factory", "getFactory()Landroidx/lifecycle/ViewModelProvider$Factory;"))};
    @sta
    private final cb9 factory$delegate;

    public InjectActivity() {
        cb9 delegate;
        delegate = fb9.c(FactoryInitializer.INSTANCE);
        this.factory$delegate = delegate;
    }

    @sta
    public final zm.b getFactory2() {
        cb9 delegate = this.factory$delegate;
        ls9 property = factoryDelegates[0];
        return (zm.b) delegate.getValue();
    }
}
