/*
 * Delivers posted messages on the Android main thread to subscribers keyed by a string flag. A
 * lazily created process-wide instance maps each flag to one subscriber. postEvent wraps the
 * message in a Handler Message, and the main-looper handler passes it to notifySubscriber, which
 * calls onEvent on the subscriber whose key equals the message flag. release clears the handler,
 * the map and the singleton, so the next getDefault call builds a new bus.
 */
package cn.landebex.bus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义的事件总线
 */
public class EventBus implements IEventBus {

    /**
     * Volatile so that the double-checked lock in getDefault publishes a fully built instance to
     * other threads.
     */
    private static volatile IEventBus iEventBus;// 单例

    private HashMap<String, ISubscriber> subscribers;

    private Handler handler;

    private EventBus() {
        // init
        subscribers = new HashMap<>();

        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread called
        // postEvent.
        handler = new Handler(Looper.getMainLooper()) {// 主线程发送回主线程
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                notifySubscriber((EventBusMessage) msg.obj);// 通知订阅者
            }
        };
    }

    // DCL双重检查锁
    public static IEventBus getDefault() {
        if (iEventBus == null) {
            synchronized (EventBus.class) {
                if (iEventBus == null) {
                    iEventBus = new EventBus();
                }
            }
        }
        return iEventBus;
    }

    @Override
    public <T> void register(String flag, ISubscriber<T> iSubscriber) {
        // A flag holds at most one subscriber; registering again under the same flag replaces the
        // earlier one.
        subscribers.put(flag, iSubscriber);// 避免注册多次
    }

    @Override
    public void unregisterByFlag(String flag) {
        // 1、 判断集合中是否存在平的标识
        if (subscribers.containsKey(flag)) {
            subscribers.remove(flag);
        }
    }

    @Override
    public <T> void unregister(ISubscriber<T> iSubscriber) {
        if (subscribers.containsValue(iSubscriber)) {
            // Removes every entry holding this subscriber, so one registered under several flags
            // is dropped from all of them.
            subscribers.values().removeAll(Collections.singleton(iSubscriber));
        }
    }

    @Override
    public <T> void postEvent(EventBusMessage<T> eventBusMessage) {
        // 准备将消息发送到主线程
        Message message = handler.obtainMessage();
        message.obj = eventBusMessage;
        handler.sendMessage(message);// 发给了handleMessage()
    }

    @Override
    public void notifySubscriber(EventBusMessage message) {
        String flag = message.getFlag();// 代表器哪个事件
        // 循环遍历

        for (Map.Entry<String, ISubscriber> entry : new HashMap<>(subscribers).entrySet()) {
            // 判断标识是否一样
            if (entry.getKey().equals(flag)) {
                ISubscriber subscriber = entry.getValue();
                try {
                    // An exception from onEvent stops here; the subscriber instead receives a new
                    // EventBusException that carries no cause.
                    subscriber.onEvent(message);
                } catch (Exception e) {
                    subscriber.onError(new EventBusException());
                }
            }
        }
    }

    @Override
    public void release() {
        // 1、释放handler
        handler = null;

        // 2、清空集合
        subscribers.clear();

        // 3、释放单例对象
        iEventBus = null;
    }
}
