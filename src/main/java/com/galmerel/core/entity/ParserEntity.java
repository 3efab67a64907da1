/*
 * Marker type that declares no methods of its own.
 */
package com.galmerel.core.entity;

public interface ParserEntity {
}
