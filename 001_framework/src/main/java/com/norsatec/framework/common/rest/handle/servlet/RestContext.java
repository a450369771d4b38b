/*
 * Holds the request, response, session and query-log flag in static ThreadLocals, so code on the
 * request thread can reach them without passing them along, and stores the logged-in user and
 * company values as session attributes. The request must first be bound through the
 * package-private setters. getCurrentSession then opens a session from that request and caches it.
 * clearContext must run when the thread's work ends, so nothing carries over to the next task on a
 * reused thread.
 */
package com.norsatec.framework.common.rest.handle.servlet;

import com.norsatec.framework.common.User;
import com.norsatec.framework.handle.ActionContext;
import com.norsatec.framework.util.RandomGUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/*****************************************************
 * 内容摘要 该类是应用程序的上下文实现类
 ****************************************************/
public class RestContext extends ActionContext {
    /**
     * Each thread sees only its own value, and these stay set until clearContext removes them.
     */
    static ThreadLocal<HttpServletRequest> currentRequest = new ThreadLocal<HttpServletRequest>();
    static ThreadLocal<HttpServletResponse> currentResponse = new ThreadLocal<HttpServletResponse>();
    static ThreadLocal<HttpSession> currentSession = new ThreadLocal<HttpSession>();
    static ThreadLocal<Boolean> queryLog = new ThreadLocal<Boolean>();
    /**
     * Session attribute name shared by setCurrentUser and both getCurrentUser methods.
     */
    public static final String userSessionKey = "SESSION.USERINFO";
    /**
     * Built once per class load from a new RandomGUID, so its value is not fixed from one load to
     * the next.
     */
    static final String logSessionKey = new RandomGUID().toString();
    public static final String userFgsSessionKey = "COMPANYID";//获得所属公司的编号
    public static final String userFgsNameSessionKey = "COMPANYNAME";
    public static final String userFgsFwrxSessionKey = "FWRXNUMBER";
    public static final String userCompanyKey = "USERCOMPANY";
    public static final String printSetKey = "PRINTSET";
    public RestContext() {
    }

    /**
     * 获取当前用户
     */
    public static User getCurrentUser() {
        // Lookup order is the inherited thread user, then the Spring Security authentication, then
        // the session attribute.
        User user = getCurrentUserInThread();
        if (user == null) {
            Authentication au = SecurityContextHolder.getContext().getAuthentication();
            if (au != null) {
                // When an authentication exists, the result comes from its details, or else from
                // its principal, and the session is never consulted.
                Object obj = au.getDetails();
                if (obj != null) {
                    // 如果有 Details 的话，那就先从 Details 中去取
                    return (User) obj;
                } else {
                    System.out.println("=== 没有 details ");
                }
                return (User) au.getPrincipal();
            }
        }
        // Only does work when there is neither a thread user nor an authentication.
        if (user == null) {
            HttpSession session = getCurrentSession();
            if (session != null) {
                user = (User) session.getAttribute(userSessionKey);
            }
        }
        return user;
    }

    /**
     * Reads only the session attribute, skipping the thread and Spring Security, and returns null
     * for a null session.
     */
    public static User getCurrentUser(HttpSession session) {
        if (session != null) {
            return (User) session.getAttribute(userSessionKey);
        }
        return null;
    }

    /**
     * 设置当前用户
     */
    public static void setCurrentUser(User user) {
        // Going through getCurrentSession creates a session if a request is bound. With neither a
        // request nor a session, the value is silently dropped, and the other setters below behave
        // the same way.
        HttpSession session = getCurrentSession();
        if (session == null) {
            return;
        }
        session.setAttribute(userSessionKey, user);
    }

    /**
     * 设置当前所属公司
     */
    public static void setCurrentUserFgs(String fgsId) {
        HttpSession session = getCurrentSession();
        if (session == null) {
            return;
        }
        session.setAttribute(userFgsSessionKey, fgsId);
    }

    /**
     * 获取当前所属公司
     */
    public static String getCurrentUserFgs() {
        // Requires a session or a bound request on this thread.
        HttpSession session = getCurrentSession();
        return (String) session.getAttribute(userFgsSessionKey);
    }

    /**
     * 设置当前所属公司的名字
     */
    public static void setCurrentUserFgsName(String fgsName) {
        HttpSession session = getCurrentSession();
        if (session == null) {
            return;
        }
        session.setAttribute(userFgsNameSessionKey, fgsName);
    }

    /**
     * 获得当前所属公司的名字
     */
    public static String getCurrentUserFgsName() {
        HttpSession session = getCurrentSession();
        return (String) session.getAttribute(userFgsNameSessionKey);
    }

    /**
     * 设置当前所属发文人员的单位代号
     */
    public static void setCurrentUserFgsFwrx(String fgsFwrx) {
        HttpSession session = getCurrentSession();
        if (session == null) {
            return;
        }
        session.setAttribute(userFgsFwrxSessionKey, fgsFwrx);
    }

    /**
     * 获得发文人员的单位代号
     */
    public static String getCurrentUserFgsFwrx() {
        HttpSession session = getCurrentSession();
        return (String) session.getAttribute(userFgsFwrxSessionKey);
    }


    /**
     * 设置当前请求
     */
    static void setCurrentRequest(HttpServletRequest req) {
        // Package-private, so only code in this package binds the request, and getCurrentSession
        // depends on it.
        currentRequest.set(req);
    }

    /**
     * 设置当前响应
     */
    static void setCurrentResponse(HttpServletResponse resp) {
        currentResponse.set(resp);
    }

    /**
     * 获取当前请求
     */
    public static HttpServletRequest getCurrentRequest() {
        return currentRequest.get();
    }

    /**
     * 获取当前响应
     */
    public static HttpServletResponse getCurrentResponse() {
        return currentResponse.get();
    }

    /**
     * 获取当前会话
     */
    public static HttpSession getCurrentSession() {
        // A cached session wins. Otherwise a session is obtained from the bound request with
        // getSession(true), which creates one if the client has none, and it is cached for later
        // calls on this thread.
        HttpSession session = currentSession.get();
        if (session == null) {
            HttpServletRequest req = currentRequest.get();
            if (req != null) {
                session = req.getSession(true);
                currentSession.set(session);
            }
        }
        return session;
    }

    /**
     * 设置当前会话
     */
    public static void setCurrentSession(HttpSession session) {
        currentSession.set(session);
    }

    /**
     * 清空当前环境（应该在方法结束后调用，以便释放内存）
     */
    public static void clearContext() {
        // Calling remove drops the entries from the thread's map, so a pooled thread reused for
        // another request does not see this one's request, session or flag.
        currentRequest.remove();
        currentResponse.remove();
        currentSession.remove();
        ActionContext.clearAcContext();
        queryLog.remove();
    }

    /**
     * 获得请求的字符集
     */
    public static String getAcceptCharset() {
        // Requires a request bound to this thread.
        String acceptCharset = getCurrentRequest().getHeader("Accept-Charset");
        // e.g: UTF-8,*,q=0.5
        if (acceptCharset != null) {
            // Takes the first listed charset: "UTF-8,*;q=0.5" splits on ';' to "UTF-8,*" and then
            // on ',' to "UTF-8", so quality values and later entries are ignored.
            acceptCharset = acceptCharset.split(";")[0].split(",")[0];
        } else {
            // Default when the client sends no Accept-Charset header.
            acceptCharset = "gb2312";
        }
        return acceptCharset;
    }

    /**
     * 设置是否需要记录查询日志
     */
    public static void setQueryLog(boolean needLog) {
        queryLog.set(needLog);
    }

    /**
     * 是否需要记录查询日志
     */
    public static boolean isQueryLog() {
        Boolean need = queryLog.get();
        // An unset value, meaning never set on this thread or removed by clearContext, counts as
        // false.
        return need == null ? false : need;
    }
}
