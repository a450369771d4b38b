/*
 * Declares the user-management service. It extends IBaseService over UserVO with String keys and
 * Spring Security's UserDetailsService, so an implementation must also serve loadUserByUsername
 * during authentication. It adds user listing from a parameter string, role lookups returned as
 * two-dimensional string arrays, granting one role to several users for an operator, and password
 * reset.
 */
package com.norsatec.framework.service;

import com.norsatec.framework.common.User;
import com.norsatec.framework.common.UserVO;

import org.springframework.security.core.userdetails.UserDetailsService;

/*****************************************************
 * 内容摘要  用户管理服务接口类
 *****************************************************/
public interface UserService extends IBaseService<UserVO, String>,UserDetailsService {

    /**
     * 得到用户列表
     * 
     * @throws Exception
     */
    public String queryUser(String params) throws Exception;

    /**
     * 得到企业的角色
     */
    public String [][] queryRole(String userId);
    
    /**
     * 得到人员机构的角色
     */
    public String [][] queryPersonRole(String userId);

    /**
     * 设置用户角色权限
     * 
     * @param userIds
     * @param roleId
     * @throws Exception
     */
    public void awardRoleToUser(String roleId, String[] userIds, User operator) throws Exception;

    /**
     * 重置密码
     * 
     * @param userId
     * @return String
     * @throws Exception
     */
    public String resetPw(String userId) throws Exception;
    
	/**
	 * Lookup by login name together with password, declared to throw any Exception.
	 */
	public User getUserByUsernameAndPassword(String name, String password)
			throws Exception;
}
