/*
 * Empty model class with no fields or methods, holding no data.
 */
package com.mobile.bonrix.rechargezone.model;

public class BankBean {
}
