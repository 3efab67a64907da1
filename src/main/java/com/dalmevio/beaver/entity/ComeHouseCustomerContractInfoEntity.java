package com.dalmevio.beaver.entity;

/** 合同信息，同 ComeHouseCustomerContractInfoContentEntity */
public class ComeHouseCustomerContractInfoEntity extends ComeHouseCustomerContractInfoContentEntity {
}
