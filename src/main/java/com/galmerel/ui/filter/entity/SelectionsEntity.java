package com.galmerel.ui.filter.entity;

/**
 * ConditionEntity 中的一个选项，即 SelectionEntity。
 */
public class SelectionsEntity extends SelectionEntity {
}
