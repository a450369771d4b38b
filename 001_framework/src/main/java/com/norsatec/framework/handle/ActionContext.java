/*
 * Keeps one User per thread in a ThreadLocal; callers set it, read it and clear it when the work
 * ends, because a pooled thread otherwise keeps the previous user.
 */
package com.norsatec.framework.handle;

import com.norsatec.framework.common.User;

/*****************************************************
 * 内容摘要  线程上下文，保存当前线程的用户
 *****************************************************/
public class ActionContext {

    private static ThreadLocal<User> currentUser = new ThreadLocal<User>();

    /**
     * 获取当前线程的用户
     */
    public static User getCurrentUserInThread() {
        return currentUser.get();
    }

    /**
     * 设置当前线程的用户
     */
    public static void setCurrentUserInThread(User user) {
        currentUser.set(user);
    }

    /**
     * 清空当前线程的用户
     */
    public static void clearAcContext() {
        currentUser.remove();
    }
}
