package com.solnevel.conductor.utils.taximetro.vo;

/**
 * C1H (vacant) and B4H (stop) type: the trip totals with the passenger's on-board and exit times.
 */
public class C1hB4hVo extends AbstractDataVo {
}
