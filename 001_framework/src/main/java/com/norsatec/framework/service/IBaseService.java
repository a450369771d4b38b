package com.norsatec.framework.service;

/*****************************************************
 * 内容摘要  服务接口的基础接口
 *
 * @param <T> 实体类型
 * @param <PK> 主键类型
 *****************************************************/
public interface IBaseService<T, PK> {
}
