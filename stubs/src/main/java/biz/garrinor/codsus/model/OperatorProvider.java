package biz.garrinor.codsus.model;

import biz.garrinor.codsus.entity.Operator;

/**
 * Stand-in for the data provider interface of the maker's framework (biz.garrinor.codsus).
 */
public interface OperatorProvider {

    Operator getById(long operatorId);
}
