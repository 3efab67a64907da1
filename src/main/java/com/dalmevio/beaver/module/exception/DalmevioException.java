package com.dalmevio.beaver.module.exception;

/**
 * Eallcn自定义的异常类
 *
 */
public interface DalmevioException {

}
