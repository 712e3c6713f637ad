/*
 * Declares no fields or methods, so an instance carries nothing but its type.
 */
package com.braratia.shesis.vo;

public class TitleReferEvent {
}
