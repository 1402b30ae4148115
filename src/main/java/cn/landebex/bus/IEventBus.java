package cn.landebex.bus;

/**
 * 定义总线的行为
 */
public interface IEventBus {

    /**
     * 注册
     *
     * @param flag 标识
     * @param subscriber 订阅者
     */
    <T> void register(String flag, ISubscriber<T> subscriber);

    /**
     * 反注册
     *
     * @param flag 标识
     */
    void unregisterByFlag(String flag);

    /**
     * 反注册
     *
     * @param subscriber 订阅者
     */
    <T> void unregister(ISubscriber<T> subscriber);

    /**
     * 发送消息
     *
     * @param eventBusMessage 通用信息
     */
    <T> void postEvent(EventBusMessage<T> eventBusMessage);

    /**
     * 用户响应消息
     * 提供给EventBus使用
     *
     * @param message 通用消息
     */
    void notifySubscriber(EventBusMessage message);

    /**
     * 释放
     */
    void release();
}
