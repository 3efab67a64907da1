/*
 * Declares no members, so it is a BuyHouseCustomerEntity under a different type name.
 */
package com.dalmevio.beaver.entity;

import com.dalmevio.beaver.entity.grab.BuyHouseCustomerEntity;

public class SaleHouseAgentEntity extends BuyHouseCustomerEntity {
}
