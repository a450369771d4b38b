/*
 * Writes a logout line, with the user's account and the current time, through SLF4J at info level;
 * a null user throws NullPointerException.
 */
package com.norsatec.framework.log;

import com.norsatec.framework.common.User;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*****************************************************
 * 内容摘要  系统日志，记录用户的退出
 *****************************************************/
public class LogManager {

    private static Logger logger = LoggerFactory.getLogger(LogManager.class);

    /**
     * 记录用户退出：帐号和时间
     */
    public static void writeLogoutLog(User user) {
        // A new SimpleDateFormat is built on each call because that class is not safe to share
        // between threads.
        logger.info("用户 {} 于 {} 退出", user.getAccount(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }
}
