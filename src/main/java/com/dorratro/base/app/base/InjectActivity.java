package com.dorratro.base.app.base;

import android.annotation.SuppressLint;

import androidx.lifecycle.ViewModelProvider;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import org.jetbrains.annotations.NotNull;

@SuppressLint("Registered")
@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\b\b\u0017\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\b\u0010\tR\u001d\u0010\u0007\u001a\u00020\u00028F@\u0006X\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0003\u0010\u0004\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\n"}, d2 = {"Lcom/dorratro/base/app/base/InjectActivity;", "Lcom/dorratro/base/app/base/NewStatisticActivity;", "Lr/a/f/zm$b;", "C", "Lr/a/f/cb9;", "y1", "()Lr/a/f/zm$b;", "factory", "<init>", "()V", "core_android_release"}, k = 1, mv = {1, 1, 15})
public class InjectActivity extends NewStatisticActivity {
    public static final KProperty[] factoryDelegates = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(InjectActivity.class), "factory", "getFactory()Landroidx/lifecycle/ViewModelProvider$Factory;"))};
    @NotNull
    private final Lazy factory$delegate;

    public InjectActivity() {
        this.factory$delegate = LazyKt.lazy(FactoryInitializer.INSTANCE);
    }

    @NotNull
    public final ViewModelProvider.Factory getFactory() {
        Lazy delegate = this.factory$delegate;
        return (ViewModelProvider.Factory) delegate.getValue();
    }
}
