/*
 * Runs after Spring Security accepts a login. It stores the login name in the session as userId
 * and attaches the matching User from UserManager as the authentication details. It then hands
 * over to the parent class, which redirects to the saved request or to the default target.
 */
package com.norsatec.framework.security;

import com.norsatec.framework.coreapp.orgmanage.UserManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.SavedRequestAwareAuthenticationSuccessHandler;

/*****************************************************
 * 内容摘要  登录成功后：会话中放入 userId（退出时 CustLogoutHandler 读取），
 * 认证的 details 放入 UserManager 取得的用户（RestContext.getCurrentUser 先读取）
 *****************************************************/
public class CustLoginSuccessHandler extends SavedRequestAwareAuthenticationSuccessHandler {

    @Override
    public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication) throws ServletException, IOException {
        // getSession() creates a session if none exists. The details set next are null when
        // FS_USER has no row for the name, and the cast fails for any token that is not an
        // AbstractAuthenticationToken.
        request.getSession().setAttribute("userId", authentication.getName());
        ((AbstractAuthenticationToken) authentication).setDetails(UserManager.getInstance().getUserByLoginNameFromNc(authentication.getName()));
        // The parent is called last because it sends the redirect, and both values must already be
        // in place by then.
        super.onAuthenticationSuccess(request, response, authentication);
    }
}
