/*
 * Puts each servlet request and response into RestContext for as long as the filter chain runs, so
 * code on that thread can reach them without passing them along. Once the chain returns or throws,
 * it clears the context.
 */
package com.norsatec.framework.common.rest.handle.servlet;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*****************************************************
 * 内容摘要  把请求和响应绑定到 RestContext，请求结束后清空上下文
 *****************************************************/
public class RestContextFilter implements Filter {

    public void init(FilterConfig filterConfig) {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        RestContext.setCurrentRequest((HttpServletRequest) request);
        RestContext.setCurrentResponse((HttpServletResponse) response);
        try {
            chain.doFilter(request, response);
        } finally {
            // This runs even when the chain throws, so a pooled thread never carries one request's
            // context into the next.
            RestContext.clearContext();
        }
    }

    public void destroy() {
    }
}
