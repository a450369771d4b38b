package com.norsatec.framework.service;

import java.util.List;
import java.util.Map;

/*****************************************************
 * 内容摘要  菜单服务接口
 *****************************************************/
public interface MenuService {

    /**
     * 得到全部菜单，每个菜单一个 Map，键为 CODE、NAME、LOCATION
     */
    public List<Map<String, String>> getAll();

    /**
     * 得到菜单的角色，每行为 {菜单编号, 角色编号}
     */
    public String[][] loadRoleByMid(String menuCode);

    /**
     * 得到单独授予菜单的人员，每行为 {菜单编号, 人员帐号}
     */
    public String[][] loadUserByMid(String menuCode);
}
