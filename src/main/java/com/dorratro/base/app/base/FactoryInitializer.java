package com.dorratro.base.app.base;

import androidx.lifecycle.ViewModelProvider;

import app.floatwindow.AppObjects;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\b\n\u0002\u0018\u0002\n\u0002\b\u0003\u0010\u0003\u001a\u00020\u0000H\n\u00a2\u0006\u0004\b\u0001\u0010\u0002"}, d2 = {"Lr/a/f/zm$b;", "invoke", "()Lr/a/f/zm$b;", "<anonymous>"}, k = 3, mv = {1, 1, 15})
public final class FactoryInitializer extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public static final FactoryInitializer INSTANCE = new FactoryInitializer();

    public FactoryInitializer() {
        super(0);
    }

    @Override
    @NotNull
    public final ViewModelProvider.Factory invoke() {
        return AppObjects.INSTANCE.getViewModelFactory();
    }
}
