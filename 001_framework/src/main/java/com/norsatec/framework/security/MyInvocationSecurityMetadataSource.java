package com.norsatec.framework.security;

import com.norsatec.framework.service.MenuService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.access.SecurityConfig;
import org.springframework.security.web.FilterInvocation;
import org.springframework.security.web.access.intercept.FilterInvocationSecurityMetadataSource;
import org.springframework.security.web.util.AntPathRequestMatcher;
import org.springframework.security.web.util.RequestMatcher;

public class MyInvocationSecurityMetadataSource implements
		FilterInvocationSecurityMetadataSource {

	private static Logger logger = LoggerFactory.getLogger(MyInvocationSecurityMetadataSource.class.getName());

	private MenuService menuServiceImpl;
	
	// 在Web服务器开启时，提取系统中的所有权限。
	private static Map<String, Collection<ConfigAttribute>> resourceMap = null;

	@PostConstruct
	public boolean reflash(){
		// 只需要 Spring 容器启动既执行就可以了。
		return loadResourceDefine();
	}

	/**
	 * 加载资源与角色的对应关系
	 */
	private boolean loadResourceDefine() {
		// The map is built into a separate local map and swapped in at the end, so readers never
		// see a half-built map; on failure the previous map stays, and if no rule has been loaded
		// yet the failure is thrown, so the web app does not start with every URL unchecked.
		if (resourceMap == null) {
			resourceMap = new HashMap<String, Collection<ConfigAttribute>>();
		}
		try {
			Map<String, Collection<ConfigAttribute>> syncRes = new HashMap<String, Collection<ConfigAttribute>>();
			// 确定资源与角色的一一对应关系
			synchronized (syncRes) {
				// 从数据库获取到　menu
				List<Map<String, String>> list = menuServiceImpl.getAll();
				// 这里要遍历，每个menu都要匹配一堆 role
				for (Map<String, String> map : list) {
					// 对每个菜单要放入 url 到 role,user 的规则中
					if (StringUtils.isNotBlank(map.get("LOCATION"))) {
						// A LOCATION of "a/b.do" becomes pattern "/a/b.do*", so requests with
						// trailing text or parameters also match.
						String url = "/"+map.get("LOCATION")+"*"; // 这里 * 号 表示 url 带参切能匹配上。
						//loadRoleByMid, loadUserByMid 返回一个二维数组，其中的信息要综合到一个 ConfigAttribute Collection 中。角色和用户都要加。
						//===== 考虑角色
						String[][] rels = menuServiceImpl.loadRoleByMid(map.get("CODE"));
						if (rels != null) {
							for (String[] strings : rels) {
								// 这里可能也并不用区分大小写，id 应该都是小写
								SecurityConfig config = new SecurityConfig("ROLE_"+strings[1]);
								if (syncRes.containsKey(url)) {
									Collection<ConfigAttribute> value = syncRes.get(url);
									value.add(config);
									syncRes.put(url, value);
								} else {
									Collection<ConfigAttribute> atts = new ArrayList<ConfigAttribute>();
									atts.add(config);
									syncRes.put(url, atts);
								}
							}
						}
						//===== 考虑个人
						String[][] ums = menuServiceImpl.loadUserByMid(map.get("CODE"));
						if (ums != null) {
							for (String[] strings : ums) {
								// 这里或许并不用区分大小写，id 应该都是小写
								SecurityConfig config = new SecurityConfig("ROLE_"+strings[1]);
								System.err.println("============================================="+config+url);
								if (syncRes.containsKey(url)) {
									Collection<ConfigAttribute> value = syncRes.get(url);
									value.add(config);
									syncRes.put(url, value);
								} else {
									Collection<ConfigAttribute> atts = new ArrayList<ConfigAttribute>();
									atts.add(config);
									syncRes.put(url, atts);
								}
							}
						}
					}
				}
			}
			// syncRes 放 resourceMap
			resourceMap = syncRes;
		} catch (Exception e) {
			e.printStackTrace();
			if (resourceMap.isEmpty()) {
				throw new IllegalStateException("加载资源与角色的对应关系失败", e);
			}
			return false;
		}
		return true;
	}

	public static Map<String, Collection<ConfigAttribute>> getResourceMap() {
		return resourceMap;
	}

	public static void setResourceMap(Map<String, Collection<ConfigAttribute>> rMap) {
		resourceMap = rMap;
	}

	// 返回所请求资源所需要的权限
	public Collection<ConfigAttribute> getAttributes(Object object) throws IllegalArgumentException {
		String url = ((FilterInvocation) object).getRequestUrl();
		logger.debug("url ={}", url);
		// The trimmed url is only logged; matching below uses the raw request.
		int firstSlashIndex = url.indexOf("/");
		if (firstSlashIndex != -1) {
			url = url.substring(firstSlashIndex + 1);
		}
		// Returns the first matching pattern in HashMap order, so when patterns overlap, which one
		// applies is not fixed. Throws if the map has not been loaded yet.
		Iterator<String> ite = resourceMap.keySet().iterator();
		while (ite.hasNext()) {
			String resURL = ite.next(); // 要判断一下，只有资源与本次请求能匹配上，才允许通过
			// A new matcher is built per key on every request, in a local variable, so concurrent
			// requests do not overwrite each other's matcher.
			RequestMatcher pathMatcher = new AntPathRequestMatcher(resURL);
			if (pathMatcher.matches(((FilterInvocation) object).getRequest())) {
				return resourceMap.get(resURL);
			}
		}
		// Null means no attributes are required for this URL.
		return null;
	}

	/**
	 * Returns null, so no attributes are offered for checking at startup.
	 */
	public Collection<ConfigAttribute> getAllConfigAttributes() {
		return null;
	}

	public boolean supports(Class<?> clazz) {
		return true;
	}

	@Autowired
	public void setMenuServiceImpl(MenuService menuServiceImpl) {
		this.menuServiceImpl = menuServiceImpl;
	}

}
