/*
 * Pairs a string flag with a payload of any type, both fixed at construction and only readable
 * afterwards, so a receiver can branch on the flag before using the object.
 */
package cn.landebex.bus;

/**
 * 通用消息：标识 + 携带的对象
 */
public class EventBusMessage<T> {

    private String flag;

    private T object;

    public EventBusMessage(String flag, T object) {
        this.flag = flag;
        this.object = object;
    }

    public String getFlag() {
        return flag;
    }

    public T getObject() {
        return object;
    }
}
