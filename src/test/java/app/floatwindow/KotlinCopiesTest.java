/*
 * Tests the channel and flow helpers in ChannelFlowKt, ChannelSendKt and WhileSelectKt, and
 * DeferredCoroutine, from Java. run hands each block a continuation inside runBlocking, and
 * collect gathers a flow into a list. later feeds values from another thread after a pause, so
 * that the collector is already suspended when they arrive.
 */
package app.floatwindow;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.ConflatedBroadcastChannel;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.selects.SelectKt;
import org.junit.Test;

/** Calls the Kotlin copies the way Java callers do: each suspend call runs in runBlocking. */
@SuppressWarnings({"unchecked", "rawtypes"})
public class KotlinCopiesTest {

    // The raw Function2 cast lets Java lambdas that take a raw Continuation be passed where
    // runBlocking expects a typed block.
    private static Object run(Function2<CoroutineScope, Continuation, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (Function2) block);
    }

    private static Object collect(Flow<?> flow) throws InterruptedException {
        // Collects into a fresh list, and the result of toList is that same list.
        return run((scope, c) -> FlowKt.toList(flow, new ArrayList(), c));
    }

    /** Sends once the collector has started waiting. */
    private static void later(Runnable send) {
        new Thread(() -> {
            try {
                // A fixed pause, not a handshake. If the thread is interrupted during it, nothing
                // is sent.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            send.run();
        }).start();
    }

    @Test
    public void channelFlowCopiesMoveValuesBetweenChannelsAndFlows() throws Exception {
        ConflatedBroadcastChannel<Integer> broadcast = new ConflatedBroadcastChannel<>();
        // The broadcast channel has no value yet, so the flow waits until the other thread offers
        // 1; take(1) then ends the collection.
        later(() -> broadcast.offer(1));
        assertEquals(singletonList(1), collect(FlowKt.take(ChannelFlowKt.broadcastAsFlow(broadcast), 1)));

        // Started LAZY and read through a subscription, the broadcast yields all of 1, 2 and 3.
        assertEquals(asList(1, 2, 3), run((scope, c) -> ChannelsKt.toList(
                ChannelFlowKt.flowBroadcastIn(FlowKt.flowOf(1, 2, 3), scope, CoroutineStart.LAZY).openSubscription(), c)));
        assertEquals(asList(4, 5), run((scope, c) -> ChannelsKt.toList(
                ChannelFlowKt.flowToChannel(FlowKt.flowOf(4, 5), scope), c)));

        // The first collection reads 6 and consumes the channel; collecting the same flow a second
        // time throws IllegalStateException.
        Channel<Integer> once = ChannelKt.Channel(2);
        once.offer(6);
        once.close(null);
        Flow<Integer> consumed = ChannelFlowKt.consumeAsFlow(once);
        assertEquals(singletonList(6), collect(consumed));
        try {
            collect(consumed);
            fail("a consumed channel was collected twice");
        } catch (IllegalStateException expected) {
            // rejected
        }

        // asFlow leaves the channel open when collection stops early.
        Channel<Integer> shared = ChannelKt.Channel(2);
        shared.offer(7);
        shared.offer(8);
        // take(1) reads 7 and stops early, but 8 is still in the channel afterwards.
        assertEquals(singletonList(7), collect(FlowKt.take(ChannelFlowKt.asFlow(shared), 1)));
        assertEquals(8, (int) shared.poll());
    }

    @Test
    public void emitAllCancelsItsChannelAndRethrowsTheCloseCause() throws Exception {
        Channel<Integer> open = ChannelKt.Channel(2);
        open.offer(9);
        open.offer(10);
        // take(1) cuts emitAll short after 9. The channel is then closed for receive, so 10 is
        // never read.
        assertEquals(singletonList(9), collect(FlowKt.take(FlowKt.flow((collector, c) -> ChannelFlowKt.emitAll(collector, open, c)), 1)));
        assertTrue(open.isClosedForReceive());

        Channel<Integer> late = ChannelKt.Channel(2);
        later(() -> {
            late.offer(12);
            late.offer(13);
            late.close(null);
        });
        // emitAll suspends until 12 and 13 arrive from the other thread, and ends normally when
        // the channel is closed without a cause.
        assertEquals(asList(12, 13), collect(FlowKt.flow((collector, c) -> ChannelFlowKt.emitAll(collector, late, c))));

        Channel<Integer> failing = ChannelKt.Channel(2);
        failing.offer(11);
        failing.close(new IOException("closed"));
        List<Integer> seen = new ArrayList<>();
        try {
            // seen keeps the 11 emitted before the failure, and the IOException given to close is
            // rethrown out of runBlocking.
            run((scope, c) -> FlowKt.toList(FlowKt.flow((collector, c2) -> ChannelFlowKt.emitAll(collector, failing, c2)), seen, c));
            fail("close cause was lost");
        } catch (Exception expected) {
            assertTrue(expected instanceof IOException);
            assertEquals(singletonList(11), seen);
        }
    }

    @Test
    public void sendBlockingWaitsForRoomAndWhileSelectStopsOnFalse() throws Exception {
        Channel<Integer> channel = ChannelKt.Channel(1);
        // With capacity 1, the first sendBlocking returns at once and the second blocks its thread
        // until there is room.
        ChannelSendKt.sendBlocking(channel, 1);
        Thread sender = new Thread(() -> ChannelSendKt.sendBlocking(channel, 2));
        sender.start();
        // Waits until the sender is parked, so the poll below is what frees the room it needs.
        while (sender.getState() != Thread.State.WAITING && sender.getState() != Thread.State.TIMED_WAITING) {
            Thread.sleep(1);
        }
        assertEquals(1, (int) channel.poll());
        sender.join();
        // Once the poll frees room, the blocked send completes and 2 is the next value.
        assertEquals(2, (int) channel.poll());

        Channel<Integer> source = ChannelKt.Channel(5);
        for (int i = 1; i <= 5; i++) {
            source.offer(i);
        }
        List<Integer> taken = new ArrayList<>();
        run((scope, c) -> WhileSelectKt.whileSelect(builder -> {
            // The clause returns whether to keep selecting. add always returns true, so after 1
            // and 2 the size is below 3 and selection continues; after 3 it is false, which leaves
            // 4 and 5 in the source.
            builder.invoke(source.getOnReceive(), (Function2) (value, c2) -> taken.add((Integer) value) && taken.size() < 3);
            return Unit.INSTANCE;
        }, c));
        assertEquals(asList(1, 2, 3), taken);
    }

    @Test
    public void deferredCoroutineAwaitsItsResult() throws Exception {
        DeferredCoroutine<Integer>[] deferred = new DeferredCoroutine[1];
        assertEquals(42, run((scope, c) -> {
            // Built on runBlocking's context with the flag set to true, then started with itself
            // as receiver. await suspends the block until the deferred produces 42.
            deferred[0] = new DeferredCoroutine<>(scope.getCoroutineContext(), true);
            deferred[0].start(CoroutineStart.DEFAULT, deferred[0], (receiver, c2) -> 42);
            return deferred[0].await(c);
        }));
        // Once the deferred has completed, getCompleted returns its value without suspending.
        assertEquals(42, (int) deferred[0].getCompleted());
        // onAwait on the completed deferred selects at once, and the clause adds 1 to 42, giving
        // 43.
        assertEquals(43, run((scope, c) -> SelectKt.select(builder -> {
            builder.invoke(deferred[0].getOnAwait(), (Function2) (value, c2) -> (Integer) value + 1);
            return Unit.INSTANCE;
        }, c)));
    }
}
