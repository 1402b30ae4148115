package cn.landebex.bus;

/**
 * 订阅者
 */
public interface ISubscriber<T> {

    /**
     * 简单消息的处理
     */
    void onEvent(EventBusMessage<T> eventBusMessage);

    /**
     * 异常处理
     */
    void onError(EventBusException exception);
}
