package com.dorratro.base.app.base;

import app.floatwindow.hm9;
import app.floatwindow.ib9;
import app.floatwindow.ii6;
import app.floatwindow.oo9;
import app.floatwindow.sta;
import app.floatwindow.zm;

@ib9(bv = {1, 0, 3}, d1 = {"\u0000\b\n\u0002\u0018\u0002\n\u0002\b\u0003\u0010\u0003\u001a\u00020\u0000H\n\u00a2\u0006\u0004\b\u0001\u0010\u0002"}, d2 = {"Lr/a/f/zm$b;", "invoke", "()Lr/a/f/zm$b;", "<anonymous>"}, k = 3, mv = {1, 1, 15})
public final class FactoryInitializer extends oo9<zm.b> implements hm9<zm.b> {
    public static final FactoryInitializer INSTANCE = new FactoryInitializer();

    public FactoryInitializer() {
        super(0);
    }

    @Override
    @sta
    public final zm.b invoke() {
        return ii6.a_4.e();
    }
}
