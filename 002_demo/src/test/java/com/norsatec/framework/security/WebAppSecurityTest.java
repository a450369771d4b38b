/*
 * Starts the demo Spring context from src/main/webapp and sends mock requests through
 * RestContextFilter and then springSecurityFilterChain. passedAs records who reached the end of
 * the chain. The tests cover three things: the URL-to-role rules that
 * MyInvocationSecurityMetadataSource builds from the menu tables, refusing to start without those
 * tables, and login, access denial and logout logging.
 */
package com.norsatec.framework.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norsatec.framework.common.rest.handle.servlet.RestContext;
import com.norsatec.framework.common.rest.handle.servlet.RestContextFilter;
import com.norsatec.framework.service.impl.MenuServiceImpl;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Map;

import javax.servlet.Filter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.FilterInvocation;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * 按 web.xml 的方式加载 WEB-INF/applicationContext.xml，请求经过 RestContextFilter 和 springSecurityFilterChain
 */
public class WebAppSecurityTest {

    /**
     * Started once and shared by all tests; the static resource map of
     * MyInvocationSecurityMetadataSource is shared as well, which is why the failing-start test
     * restores it.
     */
    private static XmlWebApplicationContext context;
    private static Filter springSecurityFilterChain;
    /** 通过安全检查的请求的用户（匿名为 "anonymous"），没通过为 null */
    private String passedAs;

    @BeforeClass
    public static void startWebApp() {
        context = new XmlWebApplicationContext();
        // Resources resolve from src/main/webapp on disk, so the tests must run with the demo
        // module as the working directory.
        context.setServletContext(new MockServletContext("src/main/webapp", new FileSystemResourceLoader()));
        context.setConfigLocation("/WEB-INF/applicationContext.xml");
        context.refresh();
        springSecurityFilterChain = context.getBean("springSecurityFilterChain", Filter.class);
    }

    @Test
    public void menuRolesComeFromMenuTables() {
        MyInvocationSecurityMetadataSource source = context.getBean(MyInvocationSecurityMetadataSource.class);
        // The request carries the query id=1 and still receives the menu's roles.
        Collection<ConfigAttribute> attributes = source.getAttributes(new FilterInvocation(null, "/user/list.do", null, "id=1", "GET"));
        // 菜单 m01 的角色 admin，以及单独授予 zhangsan 的权限
        assertEquals("[ROLE_admin, ROLE_zhangsan]", attributes.toString());
        // A URL that no menu lists gives null, and the anonymous /other.do request below shows
        // that such a request then passes without a role check.
        assertNull(source.getAttributes(new FilterInvocation("/other.do", "GET")));
        // LOCATION 为空的菜单 m03 不生成规则
        assertEquals(2, MyInvocationSecurityMetadataSource.getResourceMap().size());
    }

    @Test
    public void menuQueryFailingAtStartStopsTheStart() {
        // The map is saved first because setResourceMap changes static state that the running
        // context also uses.
        Map<String, Collection<ConfigAttribute>> loaded = MyInvocationSecurityMetadataSource.getResourceMap();
        MyInvocationSecurityMetadataSource.setResourceMap(null);
        MenuServiceImpl menus = new MenuServiceImpl();
        // An empty in-memory H2 database has no FS_MENU table, so getAll fails inside reflash.
        menus.setDataSource(new DriverManagerDataSource("jdbc:h2:mem:no_menu_tables"));
        MyInvocationSecurityMetadataSource source = new MyInvocationSecurityMetadataSource();
        source.setMenuServiceImpl(menus);
        try {
            source.reflash();
            fail("没有菜单表也启动了，所有 URL 都不检查");
        } catch (IllegalStateException expected) {
            // 启动失败，而不是以空规则放行
        } finally {
            // Restoring the map in finally keeps the rules loaded at startup in place for the
            // other tests.
            MyInvocationSecurityMetadataSource.setResourceMap(loaded);
        }
    }

    @Test
    public void securityChainAppliesMenuRolesAndRecordsLogout() throws Exception {
        // An anonymous request to a protected menu URL is redirected to the built-in login page.
        assertTrue(send(get("/user/list.do", null)).getRedirectedUrl().contains("spring_security_login"));
        // An unlisted URL reaches the end of the chain carrying an anonymous token.
        send(get("/other.do", null));
        assertEquals("anonymous", passedAs);

        MockHttpSession admin = login("admin");
        send(get("/user/list.do", admin));
        assertEquals("admin", passedAs);
        // lisi logs in but holds neither ROLE_admin nor ROLE_zhangsan, so the request is refused
        // with 403.
        assertEquals(403, send(get("/user/list.do", login("lisi"))).getStatus());

        // Logging out with the admin session writes the LogManager line for that account.
        assertTrue(logOf(get("/j_spring_security_logout", admin)).contains("用户 admin 于"));
        // Logging out without a session writes no LogManager line.
        assertFalse(logOf(get("/j_spring_security_logout", null)).contains("LogManager"));
    }

    private MockHttpServletRequest get(String servletPath, MockHttpSession session) {
        // The servlet path is set separately because the mock does not derive it from the URI, and
        // the security URL matching reads it.
        MockHttpServletRequest request = new MockHttpServletRequest("GET", servletPath);
        request.setServletPath(servletPath);
        request.setQueryString("id=1");
        if (session != null) {
            request.setSession(session);
        }
        return request;
    }

    /**
     * Posts the account as both name and password, and returns the session that holds the
     * resulting login.
     */
    private MockHttpSession login(String account) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/j_spring_security_check");
        request.setServletPath("/j_spring_security_check");
        request.addParameter("j_username", account);
        request.addParameter("j_password", account);
        send(request);
        return (MockHttpSession) request.getSession(false);
    }

    private MockHttpServletResponse send(MockHttpServletRequest request) throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // Reset before each send, so a request that security stops leaves passedAs null.
        passedAs = null;
        // The innermost chain runs only for requests that security lets through. It records either
        // anonymous or the account of RestContext.getCurrentUser, which comes from the details set
        // by CustLoginSuccessHandler.
        new RestContextFilter().doFilter(request, response, (req, resp) -> springSecurityFilterChain.doFilter(req, resp, (r, s) -> {
            boolean anonymous = SecurityContextHolder.getContext().getAuthentication() instanceof AnonymousAuthenticationToken;
            passedAs = anonymous ? "anonymous" : RestContext.getCurrentUser().getAccount();
        }));
        return response;
    }

    /** 发送请求，返回期间写到 System.err 的日志 */
    private String logOf(MockHttpServletRequest request) throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush and UTF-8 are used so the Chinese log text decodes correctly in toString
        // below.
        System.setErr(new PrintStream(log, true, "UTF-8"));
        try {
            send(request);
        } finally {
            // System.err is restored even when send throws, so later output is not lost into the
            // buffer.
            System.setErr(err);
        }
        return log.toString("UTF-8");
    }
}
