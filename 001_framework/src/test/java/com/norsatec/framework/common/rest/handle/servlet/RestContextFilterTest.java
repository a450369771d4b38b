/*
 * Runs one request through RestContextFilter. While the chain runs, it checks what RestContext
 * exposes: request, response, two session attributes, Accept-Charset and the current user. After
 * the chain, it checks that the request, response, session, thread user and query-log flag are all
 * reset.
 */
package com.norsatec.framework.common.rest.handle.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.norsatec.framework.common.User;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * 请求经过 RestContextFilter 时 RestContext 的内容，以及请求结束后的清空
 */
public class RestContextFilterTest {

    @Test
    public void contextIsBoundDuringRequestAndClearedAfter() throws Exception {
        final MockHttpServletRequest request = new MockHttpServletRequest();
        // The test expects the first charset listed in this header, UTF-8, to come back from
        // getAcceptCharset.
        request.addHeader("Accept-Charset", "UTF-8,*;q=0.5");
        request.getSession().setAttribute(RestContext.userFgsSessionKey, "c01");
        request.getSession().setAttribute(RestContext.userFgsNameSessionKey, "总公司");
        final User sessionUser = new User();
        request.getSession().setAttribute(RestContext.userSessionKey, sessionUser);
        final User detailsUser = new User();
        final User threadUser = new User();
        new RestContextFilter().doFilter(request, new MockHttpServletResponse(), (req, resp) -> {
            assertSame(request, RestContext.getCurrentRequest());
            assertSame(resp, RestContext.getCurrentResponse());
            assertEquals("c01", RestContext.getCurrentUserFgs());
            assertEquals("总公司", RestContext.getCurrentUserFgsName());
            assertEquals("UTF-8", RestContext.getAcceptCharset());
            // 用户：先线程，再认证的 details，最后会话
            assertSame(sessionUser, RestContext.getCurrentUser());
            TestingAuthenticationToken authentication = new TestingAuthenticationToken("u", "p");
            authentication.setDetails(detailsUser);
            SecurityContextHolder.getContext().setAuthentication(authentication);
            assertSame(detailsUser, RestContext.getCurrentUser());
            // Once set, the thread user outranks the authentication details set just above.
            RestContext.setCurrentUserInThread(threadUser);
            assertSame(threadUser, RestContext.getCurrentUser());
            // The test clears the security context itself, so the authentication is not left on
            // the thread for later tests.
            SecurityContextHolder.clearContext();
            // The flag is set to true so that the assertion after the chain proves clearContext
            // resets it.
            RestContext.setQueryLog(true);
        });
        // By the time doFilter has returned, every value bound during the request has been reset.
        assertNull(RestContext.getCurrentRequest());
        assertNull(RestContext.getCurrentResponse());
        assertNull(RestContext.getCurrentSession());
        assertNull(RestContext.getCurrentUserInThread());
        assertFalse(RestContext.isQueryLog());

        // A request with no Accept-Charset header falls back to gb2312.
        new RestContextFilter().doFilter(new MockHttpServletRequest(), new MockHttpServletResponse(),
                (req, resp) -> assertEquals("gb2312", RestContext.getAcceptCharset()));
    }
}
