/*
 * Declares no members, so it carries exactly the fields and accessors of CloseAgentEntity under
 * its own type.
 */
package com.dalmevio.beaver.entity;

public class InputAgentEntity extends CloseAgentEntity {
}
