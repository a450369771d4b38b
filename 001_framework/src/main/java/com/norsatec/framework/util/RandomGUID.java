/*
 * Holds a random UUID string fixed when the object is built; toString returns that same value on
 * every call.
 */
package com.norsatec.framework.util;

import java.util.UUID;

/*****************************************************
 * 内容摘要  随机 GUID，每个实例各不相同
 *****************************************************/
public class RandomGUID {

    private final String value = UUID.randomUUID().toString();

    public String toString() {
        return value;
    }
}
