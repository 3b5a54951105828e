/*
 * Response envelope: int ret, String msg and a T payload that BaseApi maps out.
 */
package cn.telvano.meeting.api;

public class BaseResultEntity<T> {

    private int ret;

    private String msg;

    private T data;
}
