package com.solnevel.conductor.utils.taximetro.vo;

/**
 * C2H type
 */

public class C2hVo extends AbstractDataVo {
}
