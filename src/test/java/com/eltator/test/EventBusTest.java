/*
 * Exercises the shared default bus: delivery by flag on the main thread, errors routed from
 * onEvent to onError, and unregistering, including from inside a delivery. Each subscriber appends
 * to its own list, and idle lets queued main-thread deliveries run before the lists are checked.
 */
package com.eltator.test;

import android.os.Looper;

import cn.landebex.bus.EventBus;
import cn.landebex.bus.EventBusException;
import cn.landebex.bus.EventBusMessage;
import cn.landebex.bus.IEventBus;
import cn.landebex.bus.ISubscriber;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EventBusTest extends SdkTest {
    /**
     * Process-wide instance shared by all tests, hence the unregister in unregister().
     */
    private final IEventBus bus = EventBus.getDefault();
    private final List<Object> gotA = new ArrayList<>(), gotB = new ArrayList<>();
    private final ISubscriber<String> subA = subscriber(gotA), subB = subscriber(gotB);

    private static ISubscriber<String> subscriber(List<Object> got) {
        return new ISubscriber<String>() {
            public void onEvent(EventBusMessage<String> message) {
                // A boom payload throws so the bus's error path can be observed.
                if ("boom".equals(message.getObject())) {
                    throw new IllegalStateException();
                }
                // Records off main instead of the payload when delivery runs off the main looper,
                // so a wrong thread fails the list comparison.
                got.add(Looper.myLooper() == Looper.getMainLooper() ? message.getObject() : "off main");
            }

            public void onError(EventBusException e) {
                got.add(e);
            }
        };
    }

    @After
    public void unregister() {
        bus.unregister(subA);
        bus.unregister(subB);
    }

    @Test
    public void aPostFromAnotherThreadReachesOnlyItsFlagsSubscriberOnTheMainThread() throws Exception {
        bus.register("busA", subA);
        bus.register("busB", subB);
        // Posting from a separate thread checks that the bus moves delivery onto the main thread.
        Thread poster = new Thread(() -> bus.postEvent(new EventBusMessage<>("busA", "hi")));
        poster.start();
        poster.join();
        idle();
        assertEquals(asList("hi"), gotA);
        assertTrue(gotB.isEmpty());
    }

    @Test
    public void anErrorInOnEventGoesToOnErrorAndUnregisterStopsDelivery() {
        bus.register("busA", subA);
        bus.register("busA2", subA);
        bus.postEvent(new EventBusMessage<>("busA", "boom"));
        idle();
        // One entry, and it is the exception: onEvent added nothing before throwing.
        assertEquals(1, gotA.size());
        assertTrue(gotA.get(0) instanceof EventBusException);
        // One call removes subA from both flags, as neither later post reaches it.
        bus.unregister(subA);
        bus.postEvent(new EventBusMessage<>("busA", "hi"));
        bus.postEvent(new EventBusMessage<>("busA2", "hi"));
        idle();
        assertEquals(1, gotA.size());
    }

    @Test
    public void aSubscriberThatUnregistersItselfBesideAnotherFlagBreaksNoDelivery() {
        bus.register("busB", subB); // iterated after busZ
        bus.register("busZ", new ISubscriber<String>() {
            public void onEvent(EventBusMessage<String> message) {
                gotA.add(message.getObject());
                // Unregisters during its own delivery; busB's subscriber must still get yo
                // afterwards and no error may reach onError.
                bus.unregister(this);
            }

            public void onError(EventBusException e) {
                gotA.add(e);
            }
        });
        bus.postEvent(new EventBusMessage<>("busZ", "hi"));
        bus.postEvent(new EventBusMessage<>("busB", "yo"));
        idle();
        assertEquals(asList("hi"), gotA);
        assertEquals(asList("yo"), gotB);
    }
}
