/*
 * Checks that the CmptProxy singleton returns null while it has no delegate, and that once it has
 * one it forwards every call, plain and suspend, to that delegate. The delegate is a dynamic proxy
 * that logs each method name with its arguments and answers with the name followed by " result".
 * The final list therefore shows both the order of the calls and that each argument passed through
 * unchanged.
 */
package app.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;

public class CmptProxyTest {

    @Test
    public void forwardsToTheDelegateSetOnIt() throws Exception {
        CmptProxy proxy = CmptProxy.INSTANCE;
        assertNull(proxy.call("user", "name"));

        List<String> calls = new ArrayList<>();
        proxy.setDelegate((ComponentCaller) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ComponentCaller.class}, (self, method, args) -> {
                    // a suspend method's last argument is its continuation
                    int n = method.getName().endsWith("Async") ? args.length - 1 : args.length;
                    calls.add(method.getName() + Arrays.asList(args).subList(0, n));
                    return method.getName() + " result";
                }));

        assertEquals("call result", proxy.call("user", "name"));
        assertEquals("query result", proxy.query("user", "find", 7));
        proxy.post("room", "enter", "r1");
        proxy.dispatch("room", "leave");
        // runBlocking supplies the continuation that the suspend method needs and returns the
        // method's result, so the delegate's answer can be asserted directly.
        Object async = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> proxy.callAsync("game", "start", "g1", continuation));
        assertEquals("callAsync result", async);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> proxy.actionAsync("game", "stop", continuation));
        assertEquals(Arrays.asList("call[user, name]", "query[user, find, 7]", "post[room, enter, r1]",
                "dispatch[room, leave]", "callAsync[game, start, g1]", "actionAsync[game, stop]"), calls);
    }
}
