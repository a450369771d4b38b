/*
 * On logout, looks up the user named by the session's userId attribute, writes a logout log entry
 * and clears that user's roles and allowed menus. Any failure is logged, and the logout itself is
 * never stopped.
 */
package com.norsatec.framework.security;

import com.norsatec.framework.common.User;
import com.norsatec.framework.coreapp.orgmanage.UserManager;
import com.norsatec.framework.log.LogManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.logout.LogoutHandler;

public class CustLogoutHandler implements LogoutHandler {

    private static Logger logger = LoggerFactory.getLogger(CustLogoutHandler.class);
    @Override
    public void logout(HttpServletRequest request, HttpServletResponse response, Authentication authentication) {
        // getSession() with no argument creates a session if none exists, so this test is on the
        // attribute, not the session.
        if(request.getSession().getAttribute("userId") != null) {
            try {
                User user = UserManager.getInstance().getUserByLoginNameFromNc((String) request.getSession().getAttribute("userId"));
                if (user != null) {
                    logger.info("--{} 退出--", user.getAccount());
                    LogManager.writeLogoutLog(user);//记录退出信息
                    // Clears role and menu data on the User object returned by the lookup.
                    user.setRoles(null);
                    user.setAllowedMenus(null);
                }
            } catch (Exception e) {
                logger.error("***退出出错!***", e);
            }
        }
    }
}
