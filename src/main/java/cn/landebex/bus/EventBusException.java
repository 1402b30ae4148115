package cn.landebex.bus;

/**
 * 自定义异常
 */
public class EventBusException extends Exception {

}
